/*
 * Authenticates by asking a list of plugin providers in order and returning the first non-null
 * result. The list can be set, appended to, replaced or filtered by id. Each change publishes a
 * new unmodifiable list instead of editing the old one, so a loop already running keeps the list
 * it started with.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.fusion.security.api.manager.IFusionProxyAuthenticationProvider;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class FusionProxyAuthenticationProvider implements IFusionProxyAuthenticationProvider {


    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private List<IPluginAuthenticationProvider> pluginAuthManagers = Collections.emptyList();

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // Providers that do not support the token's class are skipped.
        for (IPluginAuthenticationProvider currentPluginProvider : pluginAuthManagers) {
            if (currentPluginProvider.supports(authentication.getClass())) {
                try {
                    Authentication principle = currentPluginProvider.authenticate(authentication);
                    // A null result means the provider abstains, so the next one is tried.
                    if (principle == null)
                        continue;
                    return principle;
                } catch (Throwable th) {
                    System.out.println(th);
                }
            }
        }
        // Also thrown for an empty list, or when no provider supports the token.
        throw new BadCredentialsException("Authentication Failed");
    }

    @Override
    public void addProvider(IPluginAuthenticationProvider provider, boolean replace) {
        List<IPluginAuthenticationProvider> providersNew = new ArrayList<>();
        // With replace true, every existing provider is dropped and the new one becomes the only
        // entry; otherwise the new one is added last.
        if (!replace) {
            providersNew.addAll(pluginAuthManagers);
        }
        providersNew.add(provider);

        this.pluginAuthManagers = Collections.unmodifiableList(providersNew);
    }

    @Override
    public void removeProvider(String id) {
        List<IPluginAuthenticationProvider> providersNew = new ArrayList<>();
        for (IPluginAuthenticationProvider currentPluginProvider : pluginAuthManagers) {
            // Every provider with a matching id is removed; an unknown id leaves the same
            // providers in a new list.
            if (!currentPluginProvider.getId().equals(id)) {
                providersNew.add(currentPluginProvider);
            }
        }
        this.pluginAuthManagers = Collections.unmodifiableList(providersNew);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        for (IPluginAuthenticationProvider currentPluginProvider : pluginAuthManagers) {
            if (currentPluginProvider.supports(authentication)) {
                return true;
            }
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setPluginAuthManagers(List<IPluginAuthenticationProvider> pluginAuthManagers) {
        if (pluginAuthManagers == null) {
            this.pluginAuthManagers = Collections.emptyList();
        } else {
            // The unmodifiable view wraps the caller's list, so any later changes the caller makes
            // to that list still show through.
            this.pluginAuthManagers = Collections.unmodifiableList(pluginAuthManagers);
        }
    }
}
