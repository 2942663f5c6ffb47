// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.collection;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Conversions of collections.
 */
public class CollectionUtil {

    /** @return a modifiable set of the array's elements, in their order */
    public static <T> Set<T> arrayToSet(T[] array) {
        return new LinkedHashSet<>(List.of(array));
    }

    /**
     * @param collection the values
     * @param separator what stands between two values
     * @param emptyValue what is returned for a null or empty collection
     * @return the values as strings, joined by the separator
     */
    public static String collectionToString(Collection<?> collection, String separator, String emptyValue) {
        if (collection == null || collection.isEmpty()) {
            return emptyValue;
        }
        return collection.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }
}
