// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.http;

/**
 * The request of the client that the current thread serves.
 */
public interface ClientRequest {

    /** @return the client's IP address */
    String getClientIP();
}
