package io.sdmx.fusion.security.util;

import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;

import java.util.Map;

import org.springframework.ldap.core.support.LdapContextSource;

/**
 * Builds LDAP context sources and the names that Active Directory binds and searches with.
 */
public class FusionLdapUtils {

    /**
     * @param conn the OpenLDAP connection
     * @return a context source for its server and base DN that binds as its manager
     */
    public static LdapContextSource createContextSource(IOpenLDAPConnection conn) {
        LdapContextSource contextSource = new LdapContextSource();
        contextSource.setUrl(conn.getLdapServer());
        contextSource.setBase(conn.getBaseDn());
        contextSource.setUserDn(conn.getManagerDn());
        contextSource.setPassword(conn.getManagerPwd());
        contextSource.afterPropertiesSet();
        return contextSource;
    }

    /**
     * @param environment further JNDI environment properties
     * @param url the server URL
     * @param domain the Active Directory domain, or null
     * @param username the login name, with or without the domain
     * @param password the password
     * @return a context source for the server that binds as the user's bind principal
     */
    public static LdapContextSource createContextSource(Map<String, Object> environment, String url, String domain, String username, String password) {
        LdapContextSource contextSource = new LdapContextSource();
        contextSource.setUrl(url);
        contextSource.setUserDn(createBindPrincipal(username, domain));
        contextSource.setPassword(password);
        contextSource.setBaseEnvironmentProperties(environment);
        contextSource.afterPropertiesSet();
        return contextSource;
    }

    /**
     * @return "username@domain", or the username alone when there is no domain or it already
     *         ends with "@domain"
     */
    public static String createBindPrincipal(String username, String domain) {
        if (domain == null || username.toLowerCase().endsWith("@" + domain.toLowerCase())) {
            return username;
        }
        return username + "@" + domain;
    }

    /**
     * @return the root DN of the domain, e.g. "dc=corp,dc=example,dc=com" for "corp.example.com"
     */
    public static String rootDnFromDomain(String domain) {
        return "dc=" + String.join(",dc=", domain.split("\\."));
    }
}
