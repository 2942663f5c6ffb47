// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.exception;

/**
 * Input that is not well formed.
 */
public class SdmxSyntaxException extends SdmxException {

    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SdmxSyntaxException(String message) {
        super(message);
    }
}
