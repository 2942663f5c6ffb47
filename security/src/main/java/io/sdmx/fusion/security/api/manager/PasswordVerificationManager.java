package io.sdmx.fusion.security.api.manager;

import io.sdmx.fusion.security.api.model.user.PasswordRules;

import java.io.OutputStream;

/**
 * The Interface PasswordVerificationManager.
 */
public interface PasswordVerificationManager {

    /**
     * Verify password.
     *
     * @param password the password
     */
    public void verifyPassword(String password);
    
    /**
     * Write the password rules to an output stream.
     * @param os the output stream 
     */
    public void writePasswordRules(OutputStream os);
    
    /**
     * Get PasswordRules
     * @return password rules
     */
    public PasswordRules getPasswordRules();
}
