// Stand-in for WorkManager's Data size check.
package limits;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import work.InputData;

public class DataLimits {
    public static final int MAX_DATA_BYTES = 10240;

    public static void check(InputData data) {
        // Counts UTF-8 text; WorkManager measures Data's serialized bytes instead.
        int size = 0;
        for (Map.Entry<String, Object> entry : data.values.entrySet()) {
            size += entry.getKey().getBytes(StandardCharsets.UTF_8).length;
            size += String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8).length;
        }
        if (size > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + MAX_DATA_BYTES + " bytes when serialized");
        }
    }
}
