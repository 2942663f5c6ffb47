// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * A service that cannot be reached or gave an unusable answer.
 */
public class SdmxServiceUnavailableException extends SdmxException {

    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SdmxServiceUnavailableException(String message) {
        super(message);
    }
}
