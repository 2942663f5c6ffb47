/*
 * Holds an authentication type string with separate retrieval provider settings for user details
 * and for group details.
 */
package io.sdmx.fusion.security.api.model.settings;

import io.sdmx.fusion.security.model.RetrievalProviderSettings;

/**
 * The Interface IAccessControlSettings.
 */
public interface IAccessControlSettings {

    public String getAuthType();

    public RetrievalProviderSettings getUserDetailsConfig();

    public RetrievalProviderSettings getGroupDetailsConfig();
}
