/*
 * Mutable holder for two registry security settings: whether HTTPS is used and the URL of the
 * authentication service; they start as false and null until set.
 */
package io.sdmx.fusion.security.model;

public class RegistrySecuritySettings {
    private boolean usingHttps;
    private String authenticationServiceURL;

    public boolean isUsingHttps() {
        return usingHttps;
    }

    public void setUsingHttps(boolean usingHttps) {
        this.usingHttps = usingHttps;
    }

    public String getAuthenticationServiceURL() {
        return authenticationServiceURL;
    }

    public void setAuthenticationServiceURL(String authenticationServiceURL) {
        this.authenticationServiceURL = authenticationServiceURL;
    }
}
