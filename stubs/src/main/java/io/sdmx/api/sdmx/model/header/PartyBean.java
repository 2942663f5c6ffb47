// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.header;

import io.sdmx.api.sdmx.model.beans.base.ContactBean;
import io.sdmx.api.sdmx.model.beans.base.TextValue;

import java.util.List;

/**
 * The sender or a receiver of an SDMX message.
 */
public interface PartyBean {

    /** @return the party's id */
    String getId();

    /** @return the party's names */
    List<TextValue> getName();

    /** @return the party's contacts */
    List<ContactBean> getContacts();
}
