/*
 * Extends the LDAP connection with a domain, a search filter and reader manager credentials.
 */
package io.sdmx.fusion.security.api.model.ldap;

public interface IADConnection extends ILDAPConnection {

    String getDomain();

    String getSearchFilter();

    String getReaderManager();

    String getReaderManagerPwd();
}
