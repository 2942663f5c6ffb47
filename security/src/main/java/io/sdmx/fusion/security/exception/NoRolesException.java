/*
 * Authentication failure raised when a user has no roles; the failure handler maps it to error
 * code 5 in its redirect.
 */
package io.sdmx.fusion.security.exception;

import org.springframework.security.core.AuthenticationException;

public class NoRolesException extends AuthenticationException {

    private static final long serialVersionUID = 4938368896266895251L;

    public NoRolesException() {
        super("No Roles For User");
    }

}
