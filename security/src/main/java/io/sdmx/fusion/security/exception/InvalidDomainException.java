/*
 * Authentication failure raised for an invalid domain; the failure handler maps it to error code 6
 * in its redirect.
 */
package io.sdmx.fusion.security.exception;

import org.springframework.security.core.AuthenticationException;

public class InvalidDomainException extends AuthenticationException {

    private static final long serialVersionUID = -7798384959760236757L;

    public InvalidDomainException() {
        super("Invalid Domain");
    }

}
