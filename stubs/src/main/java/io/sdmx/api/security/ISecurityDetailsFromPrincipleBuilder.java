// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.security;

/**
 * Converts a principal, as a container hands it over, into security details.
 */
public interface ISecurityDetailsFromPrincipleBuilder {

    /**
     * @param principal the container's principal
     * @return the details, or null when the principal cannot be converted
     */
    SecurityDetails convertToSecurityDetails(Object principal);
}
