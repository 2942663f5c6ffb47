package io.sdmx.fusion.security.api.model.settings;

/**
 * The location of the fusion security service and the username and password used to call it.
 */
public interface IFusionSecuritySettings {
    
    /**
     * Gets the fusion security url.
     *
     * @return the fusion security url
     */
    public String getFusionSecurityUrl();
    
    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername();
    
    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword();
}
