// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.reference;

/**
 * A reference to an item inside a maintainable structure.
 */
public interface IdentifiableReference {

    /** @return the item's id */
    String getId();
}
