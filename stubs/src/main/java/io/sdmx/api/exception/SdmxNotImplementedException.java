// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * A feature that is not supported.
 */
public class SdmxNotImplementedException extends SdmxException {

    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SdmxNotImplementedException(String message) {
        super(message);
    }
}
