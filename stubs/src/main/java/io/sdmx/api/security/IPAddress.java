// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.security;

import java.io.Serializable;

/**
 * An IP address, or the start of a range of them.
 */
public interface IPAddress extends Serializable {

    /** @return the parts of the (first) address */
    Integer[] getIpAddressFrom();
}
