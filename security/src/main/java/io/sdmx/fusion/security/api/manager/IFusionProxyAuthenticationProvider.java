package io.sdmx.fusion.security.api.manager;

import java.util.List;

import org.springframework.security.authentication.AuthenticationProvider;

/**
 * The Interface IFusionProxyAuthenticationProvider.
 */
public interface IFusionProxyAuthenticationProvider extends
        AuthenticationProvider {

    /**
     * Adds the provider.
     *
     * @param auth the auth
     * @param isDefault the is default
     */
    public void addProvider(IPluginAuthenticationProvider auth,
            boolean isDefault);

    /**
     * Removes the provider.
     *
     * @param id the id
     */
    public void removeProvider(String id);

    /**
     * Sets the plugin auth managers.
     *
     * @param authProviders the new plugin auth managers
     */
    public void setPluginAuthManagers(List<IPluginAuthenticationProvider> authProviders);

}
