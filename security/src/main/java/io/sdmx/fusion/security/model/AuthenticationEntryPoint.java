/*
 * Responds to an unauthenticated request by sending the forbidden status from HTTP_STATUS as an
 * error. The login URL passed in is handed to the parent class, but commence never reads it.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.http.HTTP_STATUS;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

public class AuthenticationEntryPoint extends LoginUrlAuthenticationEntryPoint {

	public AuthenticationEntryPoint(String loginUrl) {
		super(loginUrl);
	}

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException, ServletException {
		// Return a 403 instead of redirecting to the login page
		response.sendError(HTTP_STATUS.SC_FORBIDDEN.getHttpStatus());
	}
}
