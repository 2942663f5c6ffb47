/*
 * Checks that AccessControlSettingsBuilder gives each nested config the class its retrievalType
 * names and copies the given fields into it. It also checks that unparseable JSON yields null
 * rather than an exception.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.sdmx.fusion.security.builder.AccessControlSettingsBuilder;
import io.sdmx.fusion.security.model.AccessControlSettings;
import io.sdmx.fusion.security.model.FusionSecuritySettings;
import io.sdmx.fusion.security.model.RegistryADConnection;
import io.sdmx.fusion.security.model.RegistryOpenLdapConnection;
import io.sdmx.fusion.security.model.TomcatValveSettings;

import org.junit.jupiter.api.Test;

/**
 * Access-control settings read from JSON.
 */
class AccessControlSettingsTest {

    @Test
    void settingsAreTypedByRetrievalType() {
        // Here "ldap" selects RegistryOpenLdapConnection and "ldapAD" selects
        // RegistryADConnection, within the same settings.
        AccessControlSettings ldap = AccessControlSettingsBuilder.buildFromProviderString("{\"authType\":\"ldap\","
                + "\"userDetailsConfig\":{\"retrievalType\":\"ldap\",\"ldapServer\":\"ldap://127.0.0.1:10389\",\"userID\":\"cn\"},"
                + "\"groupDetailsConfig\":{\"retrievalType\":\"ldapAD\",\"domain\":\"corp.example.com\",\"baseDn\":\"/\"}}");
        assertEquals("ldap", ldap.getAuthType());
        assertEquals("cn", assertInstanceOf(RegistryOpenLdapConnection.class, ldap.getUserDetailsConfig()).getUserID());
        RegistryADConnection ad = assertInstanceOf(RegistryADConnection.class, ldap.getGroupDetailsConfig());
        assertEquals("corp.example.com", ad.getDomain());
        // A baseDn of "/" in JSON comes back as the empty string.
        assertEquals("", ad.getBaseDn());

        // The extra top-level key "unknown" must not stop the settings from being read.
        AccessControlSettings custom = AccessControlSettingsBuilder.buildFromProviderString("{\"authType\":\"custom\",\"unknown\":1,"
                + "\"userDetailsConfig\":{\"retrievalType\":\"valve\",\"principalName\":\"user\",\"lastName\":\"sn\"},"
                + "\"groupDetailsConfig\":{\"retrievalType\":\"fusionsecurity\",\"fusionSecurityUrl\":\"http://127.0.0.1/security\"}}");
        TomcatValveSettings valve = assertInstanceOf(TomcatValveSettings.class, custom.getUserDetailsConfig());
        assertEquals("user", valve.getPrincipalName());
        assertEquals("sn", valve.getLastName());
        // getRetrievalType returns the constant that matches the JSON name, so a config can be
        // written back with the same type.
        assertEquals("valve", valve.getRetrievalType());
        FusionSecuritySettings service = assertInstanceOf(FusionSecuritySettings.class, custom.getGroupDetailsConfig());
        assertEquals("http://127.0.0.1/security", service.getFusionSecurityUrl());
        assertEquals("fusionsecurity", service.getRetrievalType());

        // The JSON is cut off after "authType":, and the builder answers with null.
        assertNull(AccessControlSettingsBuilder.buildFromProviderString("{\"authType\":"));
    }
}
