// Stand-in for the Kotlin runtime's listOf.
package lists;

import java.util.Collections;
import java.util.List;

public class RequestLists {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
