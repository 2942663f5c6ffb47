/*
 * Extends the LDAP connection with user and group search bases and filters, a role prefix, a user
 * ID and manager credentials.
 */
package io.sdmx.fusion.security.api.model.ldap;

public interface IOpenLDAPConnection extends ILDAPConnection {
    public String getUserSearchBase();

    public String getUserSearchFilter();

    public String getGroupSearchBase();

    public String getGroupSearchFilter();

    public String getRolePrefix();

    public String getUserID();

    public String getManagerDn();

    public String getManagerPwd();
}
