/*
 * Holds the settings for reaching an Active Directory server over LDAP: server, domain, base DN,
 * search filter and the reader manager's credentials. It is filled either through setters, for
 * instance by the Jackson subtype mapping in RetrievalProviderSettings, or from a connection
 * array. Two values are normalised: a "/" base DN becomes empty, and a missing search filter
 * becomes the ActiveDirectoryConstants default.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.ldap.IADConnection;
import io.sdmx.fusion.security.constant.ActiveDirectoryConstants;
import io.sdmx.fusion.security.constant.RetrievalTypes;
import io.sdmx.utils.core.object.ObjectUtil;

public class RegistryADConnection extends RetrievalProviderSettings implements IADConnection {
    private String ldapServer;
    private String domain;
    private String baseDn;
    private String searchFilter;
    private String readerManager;
    private String readerManagerPwd;

    public RegistryADConnection() {

    }

    /**
     * conn needs at least two elements: the server at index 0, the domain at index 1, and an
     * optional base DN at index 2. For {"srv","dom","/"} the base DN is empty, as it is for
     * {"srv","dom"}.
     */
    public RegistryADConnection(String[] conn, String searchString) {
        this.ldapServer = conn[0];
        this.domain = conn[1];
        String base;
        if (conn.length > 2) {
            base = conn[2];
            if (base.equals("/")) {
				base = "";
			}
		} else {
            base = "";
        }
        this.baseDn = base;
        setSearchFilter(searchString);
    }


    public String getRetrievalType() {
        // Ignores the inherited retrievalType field and always reports LDAP_AD, which keeps the
        // Jackson type name in step with this class.
        return RetrievalTypes.LDAP_AD;
    }


    public String getLdapServer() {
        return ldapServer;
    }

    public void setLdapServer(String ldapServer) {
        this.ldapServer = ldapServer;
    }

    public String getSearchFilter() {
        // Also supplies the default when the field was never set, as after the no-argument
        // constructor, and stores it so later calls return the same value.
        if (!ObjectUtil.validString(searchFilter)) {
            searchFilter = ActiveDirectoryConstants.DEFAULT_SEARCH_FILTER;
        }
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        if (ObjectUtil.validString(searchFilter)) {
            this.searchFilter = searchFilter;
        } else {
            this.searchFilter = ActiveDirectoryConstants.DEFAULT_SEARCH_FILTER;
        }
    }


    public String getReaderManager() {
        return readerManager;
    }

    public void setReaderManager(String readerManager) {
        this.readerManager = readerManager;
    }


    public String getReaderManagerPwd() {
        return readerManagerPwd;
    }

    public void setReaderManagerPwd(String readerManagerPwd) {
        this.readerManagerPwd = readerManagerPwd;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    public String getBaseDn() {
        if ("/".equals(this.baseDn)) {
            this.baseDn = "";
        }
        return baseDn;
    }

    public void setBaseDn(String baseDn) {
        this.baseDn = "/".equals(baseDn) ? "" : baseDn;
    }

}
