// Stand-in for an array map of the collections library.
package q;

public class e_2<K, V> extends i<K, V> {
}
