package io.sdmx.fusion.security.manager;

import org.slf4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;

/**
 * Turns the failures of an Active Directory login into the exception that the login provider
 * throws.
 */
public class ActiveDirectoryErrorHandler {

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private final Logger log;

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param log the provider's logger, to which the failures are written
     */
    public ActiveDirectoryErrorHandler(Logger log) {
        this.log = log;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return the exception for a login refused without a further cause
     */
    public AuthenticationException badCredentials() {
        return badCredentials(null);
    }

    /**
     * @param cause why the login was refused
     * @return the exception for the refused login
     */
    public AuthenticationException badCredentials(Throwable cause) {
        log.debug("Active Directory login refused", cause);
        return new BadCredentialsException("Bad credentials", cause);
    }
}
