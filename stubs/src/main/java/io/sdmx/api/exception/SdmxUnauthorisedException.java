// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * The caller may not do what it asked.
 */
public class SdmxUnauthorisedException extends SdmxException {

    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SdmxUnauthorisedException(String message) {
        super(message);
    }
}
