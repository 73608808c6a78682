// Stand-in for Firebase's notification part of a message.
package c5;

import v5.c_2;

public class u_2 {
    public final c_2 a;

    public u_2(c_2 params) {
        this.a = params;
    }
}
