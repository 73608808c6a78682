// Stand-in for material's cut corner treatment.
package s4;

public class e_2 extends i2.f_2 {
}
