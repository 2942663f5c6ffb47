// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * Marks an exception of the SDMX library; its cause is the underlying fault.
 */
public interface ISdmxException {
}
