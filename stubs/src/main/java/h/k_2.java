// Stand-in for a value that the splash screen keeps pending; only passed along here.
package h;

public class k_2 {
}
