package io.sdmx.fusion.security.api.manager;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * Maps a directory login name to the Spring Security authorities granted to that user.
 */
public interface IAuthoritiesPopulator {
    /**
     * Obtains the authorities for the user who's directory login is 'userName'.
     *
     * @param userName the login name as retrieved from the directory.
     * @return the set of authorities for the user.
     */
    Collection<GrantedAuthority> getGrantedAuthorities(String userName);
}
