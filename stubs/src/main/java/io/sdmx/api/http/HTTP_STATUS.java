// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.http;

/**
 * HTTP status codes.
 */
public enum HTTP_STATUS {
    SC_FORBIDDEN(403);

    private final int httpStatus;

    HTTP_STATUS(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /** @return the numeric status */
    public int getHttpStatus() {
        return httpStatus;
    }
}
