/*
 * Converts an authenticated principal object from a Tomcat valve into SecurityDetails by reading
 * its fields reflectively. The settings give field names: one selects a nested user-details object
 * inside the principal, and four name the username, email, first-name and last-name fields on that
 * object. Each lookup walks up the superclasses until a declared field matches, so inherited
 * private fields are found. The result is an enabled, non-root, non-admin user with no roles and
 * no password, and any failure is logged and yields null.
 */
package io.sdmx.fusion.security.ctxmapper;

import io.sdmx.api.security.IPAddress;
import io.sdmx.api.security.ISecurityDetailsFromPrincipleBuilder;
import io.sdmx.api.security.SecurityDetails;
import io.sdmx.fusion.security.api.model.settings.ITomcatValveSettings;
import io.sdmx.utils.json.JsonModelConverter;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FusionTomcatValveUserDetailsMapper implements ISecurityDetailsFromPrincipleBuilder {

    /**
     * The five field names are read once from the settings at construction time.
     */
    private final String principalMapping;
    private final String usernameMapping;
    private final String emailMapping;
    private final String firstNameMapping;
    private final String lastNameMapping;

    private static final Logger LOG = LoggerFactory.getLogger(FusionTomcatValveUserDetailsMapper.class);

    public FusionTomcatValveUserDetailsMapper(ITomcatValveSettings tomcatValveSettings) {
        this.principalMapping = tomcatValveSettings.getPrincipalName();
        this.usernameMapping = tomcatValveSettings.getUsername();
        this.emailMapping = tomcatValveSettings.getEmail();
        this.firstNameMapping = tomcatValveSettings.getFirstName();
        this.lastNameMapping = tomcatValveSettings.getLastName();
    }

    @Override
    public SecurityDetails convertToSecurityDetails(Object principal) {
        try {
            // If no field matches, userDetails is null and the next lookup throws on getClass; the
            // catch then turns that into a null result.
            Object userDetails = getValue(principal, principalMapping);
            // A missing field gives a null value, but a field holding a non-String value throws
            // ClassCastException, which also makes the method return null.
            String username = getStringValue(userDetails, usernameMapping);
            String email = getStringValue(userDetails, emailMapping);
            String firstName = getStringValue(userDetails, firstNameMapping);
            String lastName = getStringValue(userDetails, lastNameMapping);

            // for debug
            JsonModelConverter<Object> converter = new JsonModelConverter<Object>(Object.class);
            String jsonString = converter.serialize(userDetails);
            LOG.debug("Received UserDetails Object: {}", jsonString);

            // The anonymous object captures the four values read above; every flag and collection
            // it reports is fixed.
            return new SecurityDetails() {

                @Override
                public boolean isRootUser() {
                    return false;
                }

                public boolean isEnabled() {
                    return true;
                }

                public boolean isCredentialsNonExpired() {
                    return true;
                }

                @Override
                public boolean isAdmin() {
                    return false;
                }

                public boolean isAccountNonLocked() {
                    return true;
                }

                public boolean isAccountNonExpired() {
                    return true;
                }

                @Override
                public String getUsername() {
                    return username;
                }

                @Override
                public Set<String> getRoles() {
                    return Collections.unmodifiableSet(new HashSet<>());
                }

                @Override
                public String getPassword() {
                    return null;
                }

                @Override
                public String getName() {
                    // Missing name parts appear as the text "null"; for example, first name "Ann"
                    // with no last name gives "Ann null".
                    return firstName + " " + lastName;
                }

                @Override
                public String getEmail() {
                    return email;
                }

                public Set<IPAddress> getAllowedIPs() {
                    return null;
                }
            };
        } catch (Exception e) {
            LOG.error("Could not retrieve user details from user principle!", e);
        }
        return null;
    }

    private String getStringValue(Object principle, String fieldName) {
        return (String) getValue(principle, fieldName);
    }

    private Object getValue(Object principle, String fieldName) {
        return getValue(principle, principle.getClass(), fieldName);
    }

    /**
     * Tries the field declared on the given class and, on any Throwable such as
     * NoSuchFieldException, retries on the superclass. For example, a private field declared on B
     * is found for an instance of C extends B on the second call. After Object the superclass is
     * null, so the lookup returns null, and a null field name returns null at once.
     */
    private Object getValue(Object instance, Class<?> clazDefinition, String fieldName) {
        if (clazDefinition != null && fieldName != null) {
            try {
                Field field = clazDefinition.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(instance);
            } catch (Throwable th) {
                return getValue(instance, clazDefinition.getSuperclass(), fieldName);
            }
        }
        return null;
    }
}
