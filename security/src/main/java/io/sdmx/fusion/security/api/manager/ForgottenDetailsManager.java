package io.sdmx.fusion.security.api.manager;

/**
 * The Interface ForgottenDetailsManager.
 */
public interface ForgottenDetailsManager {

    /**
     * Reset password.
     *
     * @param username the username
     * @param newPassword the new password
     * @param resetUrl the reset url
     */
    void resetPassword(String username, String newPassword, String resetUrl);
    
    /**
     * Email reset password.
     *
     * @param username the username
     * @param email the email
     * @param lang the language
     */
    void emailResetPassword(String username, String email, String lang);
    
    /**
     * Email reset password given email.
     *
     * @param email the email
     * @param subject the subject
     * @param lang the language
     */
    void emailResetPasswordGivenEmail(String email, String subject, String lang);
    
    /**
     * Email the username.
     *
     * @param email the email
     * @param lang the language
     */
    void emailUsername(String email, String lang);
}
