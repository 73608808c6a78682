// Stand-in for WorkManager's Data: the worker's input values.
package work;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class InputData {
    public final Map<String, Object> values;

    public InputData(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
