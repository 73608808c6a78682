// Stand-in for a simple map of the collections library.
package q;

import java.util.LinkedHashMap;

public class i<K, V> extends LinkedHashMap<K, V> {
}
