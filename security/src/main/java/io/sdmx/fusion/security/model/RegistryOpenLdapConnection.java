/*
 * Holds OpenLDAP connection settings as plain properties. They are filled either through the
 * setters, for example when Jackson reads JSON whose retrievalType selects this class, or from a
 * positional string array through the deprecated constructor. Getters return the stored values
 * unchanged, with no defaults or validation, so any field never set stays null.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;
import io.sdmx.fusion.security.constant.RetrievalTypes;

public class RegistryOpenLdapConnection extends RetrievalProviderSettings implements IOpenLDAPConnection {
    private String ldapServer;
    private String baseDn;
    private String managerDn;
    private String managerPwd;
    private String userSearchBase;
    private String userSearchFilter;
    private String groupSearchBase;
    private String groupSearchFilter;
    private String rolePrefix;
    private String userID;


    public RegistryOpenLdapConnection() {

    }

    /**
     * The array must hold at least ten elements in this fixed order: server, base DN, user search
     * base, user search filter, group search base, group search filter, role prefix, user ID,
     * manager DN and manager password. Fewer elements raise ArrayIndexOutOfBoundsException before
     * any later field is assigned.
     */
    @Deprecated
    public RegistryOpenLdapConnection(String[] conn) {
        ldapServer = conn[0];
        baseDn = conn[1];
        userSearchBase = conn[2];
        userSearchFilter = conn[3];
        groupSearchBase = conn[4];
        groupSearchFilter = conn[5];
        rolePrefix = conn[6];
        userID = conn[7];
        managerDn = conn[8];
        managerPwd = conn[9];

        // Rejoin a password that itself contained semicolons
        if (conn.length > 10) {
            // Elements from index 10 onward go back onto the password, because indexes 0 to 9 are
            // already assigned. With exactly ten elements the guard skips the loop and the
            // password is conn[9] alone.
            for (int i = 10; i < conn.length; i++) {
                // For example, elements 9 to 11 holding "pa", "ss", "wd" give the password
                // "pa;ss;wd".
                managerPwd += ";" + conn[i];
            }
        }
    }


    /**
     * This must match the "ldap" name registered in RetrievalProviderSettings. It is the property
     * Jackson reads to pick this class.
     */
    public String getRetrievalType() {
        // Because this is a constant, calling the inherited setRetrievalType changes the parent
        // field but never what this getter reports.
        return RetrievalTypes.LDAP;
    }

    public String getLdapServer() {
        return ldapServer;
    }

    public void setLdapServer(String ldapServer) {
        this.ldapServer = ldapServer;
    }


    public String getBaseDn() {
        return baseDn;
    }

    public void setBaseDn(String baseDn) {
        this.baseDn = baseDn;
    }


    public String getManagerDn() {
        return managerDn;
    }

    public void setManagerDn(String managerDn) {
        this.managerDn = managerDn;
    }


    /**
     * Returns the password as stored, including any semicolons the deprecated constructor put
     * back.
     */
    public String getManagerPwd() {
        return managerPwd;
    }

    public void setManagerPwd(String managerPwd) {
        this.managerPwd = managerPwd;
    }


    public String getUserSearchBase() {
        return userSearchBase;
    }

    public void setUserSearchBase(String userSearchBase) {
        this.userSearchBase = userSearchBase;
    }


    public String getUserSearchFilter() {
        return userSearchFilter;
    }

    public void setUserSearchFilter(String userSearchFilter) {
        this.userSearchFilter = userSearchFilter;
    }


    public String getGroupSearchBase() {
        return groupSearchBase;
    }

    public void setGroupSearchBase(String groupSearchBase) {
        this.groupSearchBase = groupSearchBase;
    }


    public String getGroupSearchFilter() {
        return groupSearchFilter;
    }

    public void setGroupSearchFilter(String groupSearchFilter) {
        this.groupSearchFilter = groupSearchFilter;
    }


    public String getRolePrefix() {
        return rolePrefix;
    }

    public void setRolePrefix(String rolePrefix) {
        this.rolePrefix = rolePrefix;
    }


    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
}
