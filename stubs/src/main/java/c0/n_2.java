// Stand-in for androidx.core's big text notification style.
package c0;

public class n_2 {
    public CharSequence b;
}
