package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.settings.IFusionSecuritySettings;
import io.sdmx.fusion.security.constant.RetrievalTypes;

/**
 * Where the security service is, and the account used to call it.
 */
public class FusionSecuritySettings extends RetrievalProviderSettings implements IFusionSecuritySettings {
    private String fusionSecurityUrl;
    private String username;
    private String password;

    /**
     * This must match the "fusionsecurity" name registered in RetrievalProviderSettings, which
     * selects this class from JSON.
     */
    public String getRetrievalType() {
        return RetrievalTypes.FUSIONSECURITY;
    }

    public String getFusionSecurityUrl() {
        return fusionSecurityUrl;
    }

    public void setFusionSecurityUrl(String fusionSecurityUrl) {
        this.fusionSecurityUrl = fusionSecurityUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
