// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * The unchecked base exception of the SDMX library.
 */
public class SdmxException extends RuntimeException implements ISdmxException {

    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SdmxException(String message) {
        super(message);
    }

    /**
     * @param cause the cause
     * @param message the message
     */
    public SdmxException(Throwable cause, String message) {
        super(message, cause);
    }
}
