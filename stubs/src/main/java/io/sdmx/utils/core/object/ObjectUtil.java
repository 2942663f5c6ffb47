// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.object;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe checks of values.
 */
public class ObjectUtil {

    /** @return true when the string is not null and not blank */
    public static boolean validString(String str) {
        return str != null && !str.isBlank();
    }

    /** @return true when the collection is not null and not empty */
    public static boolean validCollection(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** @return true when the map is not null and not empty */
    public static boolean validMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** @return true when both are null or they are equal */
    public static boolean equivalent(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
