// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.base;

import java.util.List;

/**
 * A scheme of items, such as an agency scheme.
 *
 * @param <T> the type of its items
 */
public interface ItemSchemeBean<T> {

    /** @return the items of the scheme */
    List<T> getItems();
}
