package io.sdmx.fusion.security.api.manager;

import org.springframework.security.authentication.AuthenticationProvider;

/**
 * The Interface IPluginAuthenticationProvider.
 */
public interface IPluginAuthenticationProvider extends AuthenticationProvider {
    
    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId();
}
