// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.base;

/**
 * A text, such as a name or a role.
 */
public interface TextValue {

    /** @return the text */
    String getValue();
}
