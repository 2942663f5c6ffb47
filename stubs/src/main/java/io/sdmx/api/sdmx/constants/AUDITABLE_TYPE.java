// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.constants;

/**
 * Events that are audited.
 */
public enum AUDITABLE_TYPE {
    SECURITY_LOGIN_SUCCESS
}
