/*
 * Defines one shared sender ID value, "AuthenticationService".
 */
package io.sdmx.fusion.security.constant;

public class FusionSecurityConstants {

    public static final String SENDER_ID = "AuthenticationService";
}
