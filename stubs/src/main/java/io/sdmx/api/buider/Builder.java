// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.buider;

import io.sdmx.api.exception.SdmxException;

/**
 * Builds an object of type T from an object of type F.
 *
 * @param <T> what is built
 * @param <F> what it is built from
 */
public interface Builder<T, F> {

    /**
     * @param buildFrom the source
     * @return the built object
     * @throws SdmxException when it cannot be built
     */
    T build(F buildFrom) throws SdmxException;
}
