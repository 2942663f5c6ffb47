// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.header;

import java.util.List;

/**
 * The header of an SDMX message.
 */
public interface HeaderBean {

    /** @return the sender, or null */
    PartyBean getSender();

    /** @return the receivers */
    List<PartyBean> getReceiver();
}
