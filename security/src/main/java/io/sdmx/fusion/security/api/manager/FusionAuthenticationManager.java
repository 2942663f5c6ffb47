/*
 * Declares one operation that logs a user in from a username, password and servlet request.
 */
package io.sdmx.fusion.security.api.manager;

import javax.servlet.http.HttpServletRequest;

/**
 * The Interface FusionAuthenticationManager.
 */
public interface FusionAuthenticationManager {

    void doAutoLogin(String username, String password, HttpServletRequest request);
}
