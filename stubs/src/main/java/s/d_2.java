// Stand-in for a library type that is only named, never used.
package s;

public class d_2 {
}
