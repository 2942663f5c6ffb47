// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.service.security;

/**
 * Helps users who forgot their username or password.
 */
public interface IForgottenDetailsService {

    /**
     * @param productName the product
     * @param username the user
     * @param redirectURL where the reset link leads
     */
    void emailResetPassword(String productName, String username, String redirectURL);

    /**
     * @param productName the product
     * @param email the user's email
     * @param redirectURL where the reset link leads
     */
    void emailResetPasswordGivenEmail(String productName, String email, String redirectURL);

    /**
     * @param productName the product
     * @param email the user's email
     */
    void emailUsername(String productName, String email);

    /**
     * @param verificationGuid the id from the reset link
     * @param newPassword the new password
     * @param passwordConfirm the new password again
     */
    void resetPassword(String verificationGuid, String newPassword, String passwordConfirm);
}
