// Stand-in for androidx.core's colour state list cache.
package ressupport;

import android.util.TypedValue;

import java.util.WeakHashMap;

public class ColorStateListCache {
    public static final Object LOCK = new Object();
    public static final WeakHashMap CACHE = new WeakHashMap<>();
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
}
