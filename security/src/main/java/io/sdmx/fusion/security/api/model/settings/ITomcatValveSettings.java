package io.sdmx.fusion.security.api.model.settings;

/**
 * The Interface ITomcatValveSettings.
 */
public interface ITomcatValveSettings {

    /**
     * Gets the principal name.
     *
     * @return the principal name
     */
    public String getPrincipalName();

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername();

    /**
     * Gets the email.
     *
     * @return the email
     */
    public String getEmail();

    /**
     * Gets the firstname.
     *
     * @return the firstname
     */
    public String getFirstName();

    /**
     * Gets the surname.
     *
     * @return the surname
     */
    public String getLastName();
}
