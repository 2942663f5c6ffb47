package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.settings.ITomcatValveSettings;
import io.sdmx.fusion.security.constant.RetrievalTypes;

/**
 * Names the fields of the container's principal that hold the user object, and the fields of that
 * object that hold the user's details.
 */
public class TomcatValveSettings extends RetrievalProviderSettings implements ITomcatValveSettings {
    private String principalName;
    private String username;
    private String email;
    private String firstName;
    private String lastName;

    /**
     * This must match the "valve" name registered in RetrievalProviderSettings, which selects this
     * class from JSON.
     */
    public String getRetrievalType() {
        return RetrievalTypes.VALVE;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
