package io.sdmx.fusion.security.api.manager;

import io.sdmx.fusion.security.api.model.ldap.ILDAPConnection;
import io.sdmx.fusion.security.api.model.settings.ITomcatValveSettings;

/**
 * Builds plugin authentication providers from an LDAP connection, optionally with a second base
 * domain connection. It can also build them from Tomcat valve settings paired with an LDAP
 * connection for external authentication.
 */
public interface IAuthenticationProviderManager {
    
    /**
     * Creates an authentication provider.
     *
     * @param config the config
     * @return the authentication provider
     */
    public IPluginAuthenticationProvider createAuthenticationProvider(ILDAPConnection config);
    
    /**
     * Creates an authentication provider.
     *
     * @param config the config
     * @param baseDomain the base domain
     * @return the authentication provider
     */
    public IPluginAuthenticationProvider createAuthenticationProvider(ILDAPConnection config, ILDAPConnection baseDomain);

    /**
     * Creates a external authentication provider.
     *
     * @param config the config
     * @param ldapConfig the ldap config
     * @return the authentication provider
     */
    public IPluginAuthenticationProvider createAuthenticationProvider(ITomcatValveSettings config, ILDAPConnection ldapConfig);     
}
