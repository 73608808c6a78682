// Stand-in for an activity result; only passed along here.
package e;

public class a_2 {
}
