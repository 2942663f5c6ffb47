package io.sdmx.fusion.security.api.manager;

import org.springframework.security.core.Authentication;

/**
 * Takes an already authenticated user and returns an Authentication with group details added.
 */
public interface IGroupDetailsProvider {
    /**
     * Adds the groups.
     *
     * @param userauth the current auth details obtained for the user
     * @return the user details with added groups applied
     */
    public Authentication addGroups(Authentication userauth);
}
