/*
 * Turns an LDAP connection description into a fully wired Spring Security
 * LdapAuthenticationProvider. build creates one context source that binds as the manager account
 * and shares it with the user search, the bind authenticator and the group-based authorities
 * populator. It then adds a prefixing authority mapper and a Fusion user-details mapper that
 * receives the injected role mapping manager. Each component is validated with afterPropertiesSet
 * before use, and checked failures are rethrown unchecked, so a bad connection aborts the whole
 * build.
 */
package io.sdmx.fusion.security.builder;

import io.sdmx.api.buider.Builder;
import io.sdmx.api.exception.SdmxException;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;
import io.sdmx.fusion.security.ctxmapper.FusionLdapUserDetailsContextMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.mapping.SimpleAuthorityMapper;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Builds LdapAuthenticationProviders from LDAP connection details
 */
public class LDAPDataProviderBuilder implements Builder<LdapAuthenticationProvider, IOpenLDAPConnection> {

    /**
     * Injected by Spring and handed unchanged to the context mapper in build, so it must be set
     * before build is called.
     */
    @Autowired
    private ISecurityRoleMappingRetrievalManager roleMappingManager;

    @Override
    public LdapAuthenticationProvider build(IOpenLDAPConnection buildFrom) throws SdmxException {
        
        //Setup context source
        DefaultSpringSecurityContextSource contextSource = new DefaultSpringSecurityContextSource(buildFrom.getLdapServer());
        contextSource.setBase(buildFrom.getBaseDn());
        contextSource.setUserDn(buildFrom.getManagerDn());
        contextSource.setPassword(buildFrom.getManagerPwd());
        // With anonymous read-only off, searches also bind with the manager DN and password rather
        // than anonymously.
        contextSource.setAnonymousReadOnly(false);
        try {
            // The context source is not managed by a container here, so it must be initialised by
            // hand before use; a failure is wrapped in RuntimeException and no further components
            // are built.
            contextSource.afterPropertiesSet();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //Setup ldapUserSearch
        FilterBasedLdapUserSearch userSearch = new FilterBasedLdapUserSearch(buildFrom.getUserSearchBase(), buildFrom.getUserSearchFilter(), contextSource);

        //BindAuthenticator
        BindAuthenticator authenticator = new BindAuthenticator(contextSource);
        // The DN pattern is the search filter joined to the search base, e.g. "uid={0}" and
        // "ou=people" give "uid={0},ou=people". BindAuthenticator tries the patterns first and
        // falls back to the user search. A filter in parentheses, such as "(uid={0})", is search
        // syntax and no part of a DN: such a user is found by the search alone.
        String userDn = buildFrom.getUserSearchFilter() + "," + buildFrom.getUserSearchBase();
        String[] dnPattern = new String[]{userDn};
        if (!userDn.startsWith("(")) {
            authenticator.setUserDnPatterns(dnPattern);
        }
        authenticator.setUserSearch(userSearch);

        try {
            // BindAuthenticator requires a DN pattern or a user search, and the search is always
            // set just above, so this check passes even when the pattern was skipped.
            authenticator.afterPropertiesSet();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //Authorities
        DefaultLdapAuthoritiesPopulator authoritiesPopulator = new DefaultLdapAuthoritiesPopulator(contextSource, buildFrom.getGroupSearchBase());
        authoritiesPopulator.setGroupSearchFilter(buildFrom.getGroupSearchFilter());
        authoritiesPopulator.setRolePrefix(buildFrom.getRolePrefix());
        authoritiesPopulator.setConvertToUpperCase(false);

        LdapAuthenticationProvider auth = new LdapAuthenticationProvider(authenticator, authoritiesPopulator);

        //Authority Mapper
        SimpleAuthorityMapper authorityMapper = new SimpleAuthorityMapper();
        // SimpleAuthorityMapper prepends the prefix only to names that lack it, so names the
        // populator already prefixed pass through unchanged.
        authorityMapper.setPrefix(buildFrom.getRolePrefix());
        try {
            authorityMapper.afterPropertiesSet();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        auth.setAuthoritiesMapper(authorityMapper);

        //Userdetails
        UserDetailsContextMapper ldapMapper = new FusionLdapUserDetailsContextMapper(roleMappingManager, buildFrom.getUserID());
        auth.setUserDetailsContextMapper(ldapMapper);

        return auth;
    }
}
