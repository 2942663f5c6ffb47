/*
 * Wraps another Spring AuthenticationProvider so that its authentication result is passed through
 * a group details provider before being returned. Support checks go straight to the wrapped
 * provider. Each instance carries a random UUID string as its plugin id, fixed when the object is
 * created.
 */
package io.sdmx.fusion.security.authentication;

import io.sdmx.fusion.security.api.manager.IGroupDetailsProvider;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;

import java.util.UUID;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * The Class FusionAuthenticationProvider.
 */
public class FusionAuthenticationProvider implements AuthenticationProvider, IPluginAuthenticationProvider {

    /** The authenticator. */
    private AuthenticationProvider authenticator;
    
    /** The group details provider. */
    private IGroupDetailsProvider groupDetailsProvider; 
    
    /** The id. */
    private String id = UUID.randomUUID().toString();    
    
    /**
     * Instantiates a new fusion authentication provider.
     *
     * @param provider the decorated provider
     * @param groupDetailsProvider external retrieval details provider
     */
    public FusionAuthenticationProvider(AuthenticationProvider provider, 
            IGroupDetailsProvider groupDetailsProvider) {
        this.authenticator = provider;
        this.groupDetailsProvider = groupDetailsProvider;
    }

    /* (non-Javadoc)
     * @see io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider#getId()
     */
    @Override
    public String getId() {
        // The id is generated once per instance, so two wrappers around the same provider still
        // get different ids.
        return id;
    }
    

    /* (non-Javadoc)
     * @see org.springframework.security.authentication.AuthenticationProvider#authenticate(org.springframework.security.core.Authentication)
     */
    @Override
    public Authentication authenticate(Authentication auth) throws AuthenticationException {
      // A failure in the wrapped provider surfaces as an AuthenticationException before any group
      // lookup runs.
      Authentication user = authenticator.authenticate(auth);
      // The wrapped provider's result, including null, goes to addGroups as is.
      return groupDetailsProvider.addGroups(user);
    }

    /* (non-Javadoc)
     * @see org.springframework.security.authentication.AuthenticationProvider#supports(java.lang.Class)
     */
    @Override
    public boolean supports(Class<?> authType) {
        // Support is decided only by the wrapped provider.
        return authenticator.supports(authType);
    }
}
