package io.sdmx.fusion.security.constant;

/**
 * Valid types of user roles and associated agencies sources
 */
public final class RetrievalTypes {
    /**
     * The ldapAD, ldap and fusionsecurity values equal the same-named AuthTypes values.
     */
    public static final String LDAP_AD="ldapAD";
    public static final String LDAP="ldap";
    public static final String VALVE="valve";
    public static final String FUSIONSECURITY="fusionsecurity";
}
