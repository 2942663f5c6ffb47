// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.security;

import java.util.Set;

/**
 * The details of a user as the security module sees them.
 */
public interface SecurityDetails {

    /** @return true for the root user, who may do anything */
    boolean isRootUser();

    /** @return true for an administrator */
    boolean isAdmin();

    /** @return the login name */
    String getUsername();

    /** @return the user's roles */
    Set<String> getRoles();

    /** @return the (possibly encoded) password, or null */
    String getPassword();

    /** @return the display name */
    String getName();

    /** @return the email address */
    String getEmail();
}
