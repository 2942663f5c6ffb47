/*
 * Authenticates a username and password against Active Directory by searching for the user's entry
 * through a template whose context source is built from the supplied credentials. The search must
 * return exactly one entry. doAuthentication builds a fresh template for each call and hands it to
 * searchForUser. searchForUser forms a bind principal from the username and the configured domain,
 * and searches from the configured base DN or, failing that, from a root derived from the
 * principal's domain part. Naming errors and zero-match searches become bad-credentials exceptions
 * through the error handler, and the base class receives no authorities from loadUserAuthorities.
 */
package io.sdmx.fusion.security.authentication.userDetails;

import io.sdmx.fusion.security.api.model.ldap.IADConnection;
import io.sdmx.fusion.security.manager.ActiveDirectoryErrorHandler;
import io.sdmx.fusion.security.util.FusionLdapUtils;
import io.sdmx.utils.core.object.ObjectUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.authentication.AbstractLdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Class that handles authentication using an Active Directory server.
 * <p>
 * Uses a custom error handler to manage errors.
 */
public class FusionADAuthenticationProvider extends AbstractLdapAuthenticationProvider implements AuthenticationProvider{

    private static final Logger           LOG = LoggerFactory.getLogger(FusionADAuthenticationProvider.class);
    /**
     * Lower-cased at construction, or null when the connection gives no domain text.
     */
    private       String domain;
    /**
     * Used as the search root only when it is a valid string; otherwise the root comes from the
     * bind principal.
     */
    private       String rootDn;
    private        String                  url              = null;
    private        String                  searchFilter;
    /**
     * Passed to every context source built for a login; setContextEnvironmentProperties replaces
     * it with a Hashtable copy.
     */
    private        Map<String, Object> contextEnvironmentProperties = new HashMap<String, Object>();
    private final  ActiveDirectoryErrorHandler    errorHandler     = new ActiveDirectoryErrorHandler(LOG);

    /**
     * @param conn        AD Connection
     * @param ldapMapper  Details Mapper
     */
    public FusionADAuthenticationProvider(IADConnection conn, UserDetailsContextMapper ldapMapper) {
        // A blank server URL fails construction with an IllegalArgumentException.
        Assert.isTrue(StringUtils.hasText(conn.getLdapServer()), "Url cannot be empty");
        // For example, "Corp.Local" is stored as "corp.local"; a blank or null domain is stored as
        // null.
        this.domain = StringUtils.hasText(conn.getDomain()) ? conn.getDomain().toLowerCase() : null;
        this.url = conn.getLdapServer();
        this.rootDn = conn.getBaseDn();
        // The filter is filled with {bindPrincipal, username}, so it can use {0} for the principal
        // and {1} for the plain username.
        this.setSearchFilter(conn.getSearchFilter());
        this.setUserDetailsContextMapper(ldapMapper);
    }

    @Override
    protected DirContextOperations doAuthentication(UsernamePasswordAuthenticationToken auth) {
        String username = auth.getName();
        // The cast needs String credentials; any other credential type throws ClassCastException
        // here.
        String password = (String) auth.getCredentials();
        // A new template per call means the search runs with the credentials of the user being
        // authenticated.
        SpringSecurityLdapTemplate template = createLdapTemplate(username, password);
        try {
            return searchForUser(template, username);
        } catch (NamingException nex) {
            LOG.error("Failed to locate directory entry for authenticated user: " + username, nex);
            // A directory naming failure is reported as bad credentials, with the cause kept.
            throw errorHandler.badCredentials(nex);
        }
    }

    @Override
    protected Collection<? extends GrantedAuthority> loadUserAuthorities(DirContextOperations userData, String username, String password) {
        // No roles are taken from the directory here, so the base class receives an empty
        // authority collection.
        return AuthorityUtils.NO_AUTHORITIES;
    }

    private SpringSecurityLdapTemplate createLdapTemplate(String username, String password) {
        LdapContextSource contextSource = FusionLdapUtils.createContextSource(contextEnvironmentProperties, url, domain, username, password);
        return new SpringSecurityLdapTemplate(contextSource);
    }

    private DirContextOperations searchForUser(SpringSecurityLdapTemplate template, String username) throws NamingException {
        String bindPrincipal = FusionLdapUtils.createBindPrincipal(username, domain);
        String searchRoot = ObjectUtil.validString(rootDn) ? rootDn : searchRootFromPrincipal(bindPrincipal);
        try {
            // searchForSingleEntry throws IncorrectResultSizeDataAccessException unless exactly
            // one entry matches.
            return template.searchForSingleEntry(searchRoot, searchFilter, new String[] { bindPrincipal, username });
        } catch (IncorrectResultSizeDataAccessException incorrectResults) {
            // More than one match is rethrown unchanged, and only zero matches becomes a
            // bad-credentials failure.
            if (incorrectResults.getActualSize() != 0) {
                throw incorrectResults;
            }
            UsernameNotFoundException userNameNotFoundException = new UsernameNotFoundException("User " + username + " not found in directory.", incorrectResults);
            throw errorHandler.badCredentials(userNameNotFoundException);
        }
    }

    /**
     * Derives the search root from the domain part of the bind principal.
     */
    private String searchRootFromPrincipal(String bindPrincipal) {
        int atChar = bindPrincipal.lastIndexOf('@');
        if (atChar < 0) {
            LOG.debug("User principal '" + bindPrincipal + "' does not contain the domain, and no domain has been configured");
            // A principal with no '@' leaves no domain to derive a root from, so the login fails.
            throw errorHandler.badCredentials();
        }
        return FusionLdapUtils.rootDnFromDomain(bindPrincipal.substring(atChar + 1, bindPrincipal.length()));
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }
    
    public void setContextEnvironmentProperties(Map<String, Object> environment) {
        // A null or empty map is rejected, and the Hashtable copy keeps later changes to the
        // caller's map out of this provider.
        Assert.notEmpty(environment, "environment must not be empty");
        this.contextEnvironmentProperties = new Hashtable<String, Object>(environment);
    }
}
