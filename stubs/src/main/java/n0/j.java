// Stand-in for the splash screen view provider handed to an exit animation.
package n0;

public class j {
}
