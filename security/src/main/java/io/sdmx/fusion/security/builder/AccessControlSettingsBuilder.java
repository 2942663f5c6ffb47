/*
 * Parses a JSON provider string into AccessControlSettings with a lenient Jackson mapper, and
 * returns null instead of throwing when the text cannot be parsed.
 */
package io.sdmx.fusion.security.builder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.sdmx.fusion.security.model.AccessControlSettings;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccessControlSettingsBuilder {
    private static final Log logger = LogFactory.getLog(AccessControlSettingsBuilder.class);

    public static AccessControlSettings buildFromProviderString(String authProvider) {
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON properties and unresolvable subtypes are tolerated, so extra or unexpected
        // fields in the provider string do not stop parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        mapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE,false);

        AccessControlSettings settings = null;
        try {
            settings = mapper.readValue(authProvider, AccessControlSettings.class);
        } catch (JsonProcessingException e) {
            // Malformed or mismatched JSON leaves settings null, so callers must treat a null
            // result as "no settings".
            logger.info("No authentication settings found.");
        }
        return settings;
    }
}
