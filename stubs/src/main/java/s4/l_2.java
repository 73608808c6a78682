// Stand-in for material's rounded corner treatment.
package s4;

public class l_2 extends i2.f_2 {
}
