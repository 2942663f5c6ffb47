// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.base;

import java.util.List;

/**
 * A contact of a party.
 */
public interface ContactBean {

    /** @return the contact's roles */
    List<TextValue> getRole();

    /** @return the contact's email addresses */
    List<String> getEmail();
}
