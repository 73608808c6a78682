// Stand-in for appcompat's TintTypedArray.
package i2;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class m_2 {
    public final TypedArray i_2;

    public m_2(TypedArray typedArray) {
        this.i_2 = typedArray;
    }

    /**
     * Skips appcompat's resource-id colour lookup.
     */
    public ColorStateList q(int index) {
        return i_2.getColorStateList(index);
    }
}
