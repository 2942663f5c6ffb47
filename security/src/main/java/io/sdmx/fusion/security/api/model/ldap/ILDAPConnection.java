/*
 * Describes an LDAP connection by its server and its base DN, both as strings.
 */
package io.sdmx.fusion.security.api.model.ldap;

public interface ILDAPConnection {
    public String getLdapServer();

    public String getBaseDn();
}
