package io.sdmx.fusion.security.constant;

/**
 * Types of authentication supported
 */
public class AuthTypes {

    /**
     * Access not allowed
     */
    public static final String NONE = "none";


    /**
     * Security is taken care of by local registry
     */
    public static final String REGISTRY = "registry";

    /**
     * Security is taken care of by fusion-security
     */
    public static final String FUSIONSECURITY = "fusionsecurity";

    /**
     * LDAP Active Directory
     */
    public static final String LDAP_AD = "ldapAD";

    /**
     * LDAP authentication
     */
    public static final String LDAP = "ldap";

    /**
     * Security is managed by tomcat valve
     */
    public static final String CUSTOM = "custom";
}
