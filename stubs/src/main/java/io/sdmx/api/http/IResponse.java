// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.http;

/**
 * The response to an SDMX REST request.
 */
public interface IResponse {
}
