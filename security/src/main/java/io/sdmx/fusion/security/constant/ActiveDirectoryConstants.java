/*
 * Supplies the default Active Directory filter matching users by userPrincipalName.
 */
package io.sdmx.fusion.security.constant;

/**
 * Active Directory Constants
 */
public class ActiveDirectoryConstants {
    public static final String DEFAULT_SEARCH_FILTER = "(&(objectClass=user)(userPrincipalName={0}))";
}
