/*
 * Builds plugin authentication providers. Each one pairs a provider that checks the user's login
 * with a group details provider that looks up the user's groups. The login side is chosen by
 * connection type, OpenLDAP or Active Directory, or is a Tomcat valve provider. The group side is
 * always chosen from an LDAP connection by the same type test. The injected role mapping manager
 * is handed to every mapper and group provider built, so all of them share it.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.api.exception.SdmxNotImplementedException;
import io.sdmx.fusion.security.api.manager.IAuthenticationProviderManager;
import io.sdmx.fusion.security.api.manager.IGroupDetailsProvider;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.ldap.IADConnection;
import io.sdmx.fusion.security.api.model.ldap.ILDAPConnection;
import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;
import io.sdmx.fusion.security.api.model.settings.ITomcatValveSettings;
import io.sdmx.fusion.security.authentication.FusionAuthenticationProvider;
import io.sdmx.fusion.security.authentication.groupDetails.FusionADGroupDetailsProvider;
import io.sdmx.fusion.security.authentication.groupDetails.FusionLDAPGroupDetailsProvider;
import io.sdmx.fusion.security.authentication.userDetails.FusionADAuthenticationProvider;
import io.sdmx.fusion.security.authentication.userDetails.FusionLDAPAuthenticationProvider;
import io.sdmx.fusion.security.authentication.userDetails.FusionTomcatValveAuthenticationProvider;
import io.sdmx.fusion.security.ctxmapper.FusionAdUserDetailsContextMapper;
import io.sdmx.fusion.security.ctxmapper.FusionLdapUserDetailsContextMapper;
import io.sdmx.fusion.security.ctxmapper.FusionTomcatValveUserDetailsMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Input: based on the LDAPConnection it will create an AuthenticationProvider instance, using the parameters
 * inside the object LDAPConnection
 */
public class FusionAuthenticationProviderManager implements IAuthenticationProviderManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Autowired
    private ISecurityRoleMappingRetrievalManager roleMappingManager;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public IPluginAuthenticationProvider createAuthenticationProvider(ILDAPConnection ldapConnection) {
        // One connection serves both login and group lookup.
        return new FusionAuthenticationProvider(getLdapAuthenticationProvider(ldapConnection), getLdapGroupDetailsProvider(ldapConnection));
    }

    @Override
    public IPluginAuthenticationProvider createAuthenticationProvider(ILDAPConnection ldapConnectionUserDetails, ILDAPConnection ldapConnectionGroupRetrieval) {
        // Login and group lookup may use different connections, even of different kinds, such as
        // AD for users and OpenLDAP for groups.
        return new FusionAuthenticationProvider(getLdapAuthenticationProvider(ldapConnectionUserDetails), getLdapGroupDetailsProvider(ldapConnectionGroupRetrieval));
    }

    @Override
    public IPluginAuthenticationProvider createAuthenticationProvider(ITomcatValveSettings tomcatValveSettings, ILDAPConnection ldapConnection) {
        // The valve settings drive the login side; LDAP is used here only to find the user's
        // groups.
        AuthenticationProvider authenticationProvider = new FusionTomcatValveAuthenticationProvider(new FusionTomcatValveUserDetailsMapper(tomcatValveSettings));
        return new FusionAuthenticationProvider(authenticationProvider, getLdapGroupDetailsProvider(ldapConnection));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private AuthenticationProvider getLdapAuthenticationProvider(ILDAPConnection ldapConnection) {
        AuthenticationProvider authenticationProvider;
        // OpenLDAP is tested before AD, so a connection implementing both is treated as OpenLDAP.
        if (ldapConnection instanceof IOpenLDAPConnection) {
            // Only the OpenLDAP mapper receives the connection's getUserID() value; the AD mapper
            // gets only the role mapping manager.
            UserDetailsContextMapper ldapMapper = new FusionLdapUserDetailsContextMapper(roleMappingManager, ((IOpenLDAPConnection) ldapConnection).getUserID());
            authenticationProvider = new FusionLDAPAuthenticationProvider((IOpenLDAPConnection) ldapConnection, ldapMapper);
        } else if (ldapConnection instanceof IADConnection) {
            UserDetailsContextMapper ldapMapper = new FusionAdUserDetailsContextMapper(roleMappingManager);
            authenticationProvider = new FusionADAuthenticationProvider((IADConnection) ldapConnection, ldapMapper);
        } else {
            // Any other connection type is rejected with SdmxNotImplementedException; a null
            // connection instead fails at getClass() with a NullPointerException.
            throw new SdmxNotImplementedException("Support for LDAP authentication connection of type:" + ldapConnection.getClass().getCanonicalName());
        }
        // Never null, because every path either assigns a provider or throws.
        return authenticationProvider;
    }


    /**
     * Uses the same type dispatch and order as the login side, so both halves built from one
     * connection are of matching kind.
     */
    private IGroupDetailsProvider getLdapGroupDetailsProvider(ILDAPConnection ldapConnection) {
        if (ldapConnection instanceof IOpenLDAPConnection) {
            return new FusionLDAPGroupDetailsProvider((IOpenLDAPConnection) ldapConnection, roleMappingManager);
        } else if (ldapConnection instanceof IADConnection) {
            return new FusionADGroupDetailsProvider((IADConnection) ldapConnection, roleMappingManager);
        } else {
            // The message says authorization, which tells a group lookup failure apart from a
            // login one.
            throw new SdmxNotImplementedException("Support for LDAP authorization connection of type:" + ldapConnection.getClass().getCanonicalName());
        }
    }


}
