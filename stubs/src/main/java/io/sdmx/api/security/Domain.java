// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.security;

/**
 * A security domain: an alias and the URI it stands for.
 */
public interface Domain {

    /** @return the alias */
    String getAlias();

    /** @return the URI */
    String getUri();
}
