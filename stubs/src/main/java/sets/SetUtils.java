// Stand-in for the Kotlin runtime's toSet: a read-only copy in the same order.
package sets;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetUtils {
    public static <T> Set<T> toSet(Set<T> set) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }
}
