// Stand-in for androidx.core's IconCompat: an icon from a drawable resource.
package androidx.core.graphics.drawable;

public class IconCompat {
    public final int resId;

    private IconCompat(int resId) {
        this.resId = resId;
    }

    public static IconCompat b(int resId) {
        return new IconCompat(resId);
    }
}
