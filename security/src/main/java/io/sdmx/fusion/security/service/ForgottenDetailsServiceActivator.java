package io.sdmx.fusion.security.service;

import io.sdmx.api.service.security.IForgottenDetailsService;
import io.sdmx.fusion.security.api.manager.ForgottenDetailsManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Forgotten credentials service
 */
@Service
public class ForgottenDetailsServiceActivator implements IForgottenDetailsService {
	
	/**
	 * Every method passes its arguments unchanged to this manager and adds no checks of its own.
	 */
	@Autowired
	private ForgottenDetailsManager forgottenDetailsManager;
	
	/**
	 * Sends the user an email to reset the password 
	 * @param productName
	 * @param username
	 * @param redirectURL
	 */
	public void emailResetPassword(String productName, String username, String redirectURL) {
		forgottenDetailsManager.emailResetPassword(productName, username, redirectURL);
	}
	

	/**
	 * Sends an email containing a link to reset the password
	 * @param productName
	 * @param email
	 * @param redirectURL
	 */
	public void emailResetPasswordGivenEmail(String productName, String email, String redirectURL){
		forgottenDetailsManager.emailResetPasswordGivenEmail(productName, email, redirectURL);
	}

	
	
	/**
	 * Sends the user an email with his username
	 * @param productName
	 * @param email
	 */
	public void emailUsername(String productName, String email) {
		forgottenDetailsManager.emailUsername(productName, email);
	}
	
	/**
	 * Reset the password (called from a valid link generated from the email) 
	 * @param verificationGuid
	 * @param newPassword
	 * @param passwordConfirm
	 */
	public void resetPassword(String verificationGuid, String newPassword, String passwordConfirm) {
		forgottenDetailsManager.resetPassword(verificationGuid, newPassword, passwordConfirm);
	}
	
}
