// Stand-in for material's MaterialShapeDrawable: applies its state's elevation.
package s4;

public class j {
    public final h_2 h = new h_2();
    public float appliedElevation;

    public void s() {
        appliedElevation = h.m;
    }
}
