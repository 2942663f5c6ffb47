package io.sdmx.fusion.security.authentication.userDetails;

import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;
import io.sdmx.fusion.security.util.FusionLdapUtils;
import io.sdmx.utils.core.object.ObjectUtil;

import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.mapping.SimpleAuthorityMapper;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Fusion class that handles authentication using a OpenLDAP connection. Uses the spring {@link LdapAuthenticationProvider}
 * class.
 */
public class FusionLDAPAuthenticationProvider implements AuthenticationProvider{

    private LdapAuthenticationProvider ldapAuthenticationProvider;
    private LdapAuthenticator authenticator;

    /**
     * @param conn  OpenLDAP connection
     * @param ldapMapper   Details mapper
     */
    public FusionLDAPAuthenticationProvider(IOpenLDAPConnection conn,
                                            UserDetailsContextMapper ldapMapper){
        // The context source is shared by the user search and the bind authenticator below.
        LdapContextSource contextSource = FusionLdapUtils.createContextSource(conn);

        setAuthenticator(conn, contextSource);

        // The authenticator must be set before this line, because the provider takes it in its
        // constructor.
        ldapAuthenticationProvider
                = new LdapAuthenticationProvider(authenticator);

        SimpleAuthorityMapper authorityMapper = new SimpleAuthorityMapper();
        authorityMapper.setPrefix(conn.getRolePrefix());
        try {
            // This checked exception is rethrown unchecked, so a bad role prefix fails
            // construction.
            authorityMapper.afterPropertiesSet();
        }catch(Exception e){throw new RuntimeException(e);}

        ldapAuthenticationProvider.setAuthoritiesMapper(authorityMapper);

        ldapAuthenticationProvider.setUserDetailsContextMapper(ldapMapper);

    }

    /**
     * Set the authenticator used to authenticate against the OpenLDAP connection
     */
    private void setAuthenticator(IOpenLDAPConnection conn, LdapContextSource contextSource) {
        FilterBasedLdapUserSearch userSearch = new FilterBasedLdapUserSearch(conn.getUserSearchBase(), conn.getUserSearchFilter(), contextSource);

        BindAuthenticator bindAuthenticator  = new BindAuthenticator(contextSource);

        // This builds one DN pattern: filter, then base, with a comma only when both are present.
        // With filter "uid={0}" and base "ou=people" the pattern is "uid={0},ou=people". With only
        // a base, the pattern is the base alone. A filter in parentheses, such as "(uid={0})", is
        // search syntax and no part of a DN: such a user is found by the search alone.
        String filter = "";
        String comma = "";
        if(ObjectUtil.validString(conn.getUserSearchFilter())){
            filter+=conn.getUserSearchFilter();
            comma = ",";
        }
        if(ObjectUtil.validString(conn.getUserSearchBase())){
            filter+=comma+conn.getUserSearchBase();
        }

        if(!filter.startsWith("(")){
            bindAuthenticator.setUserDnPatterns(new String[]{filter});
        }

        // The search built from the same base and filter is also given to the authenticator.
        bindAuthenticator.setUserSearch(userSearch);
        try {
            // This validates the authenticator setup. Any failure aborts construction as a
            // RuntimeException.
            bindAuthenticator.afterPropertiesSet();
        } catch (Exception e) {throw new RuntimeException(e);}

        this.authenticator = bindAuthenticator;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        return ldapAuthenticationProvider.authenticate(authentication);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return ldapAuthenticationProvider.supports(authentication);
    }
}
