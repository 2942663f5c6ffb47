/*
 * Exposes the location of a security service as a java.net.URL.
 */
package io.sdmx.fusion.security.api.manager;

import java.net.URL;

/**
 * The Interface FusionSecurityAuthenticationServiceManager.
 */
public interface FusionSecurityAuthenticationServiceManager {

    public URL getFusionSecurityServiceURL();

}
