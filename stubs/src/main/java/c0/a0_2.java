// Stand-in for androidx.core's remote input type; only named here.
package c0;

public class a0_2 {
}
