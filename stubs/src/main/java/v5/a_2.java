// Stand-in for Firebase's library version: a name and a version.
package v5;

public class a_2 {
    public final String a;
    public final String b;

    public a_2(String name, String version) {
        this.a = name;
        this.b = version;
    }
}
