package io.sdmx.fusion.security.util;

import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.model.PublicUser;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Gives the user of the current request from Spring's security context.
 */
public class SdmxSecurityContext {

    /**
     * @return the details of the logged in user, or PublicUser.INSTANCE when nobody is logged in
     */
    public static SdmxSecurityDetails getCurrentUser() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (auth != null && auth.getPrincipal() instanceof SdmxSecurityDetails) {
            return (SdmxSecurityDetails) auth.getPrincipal();
        }
        return PublicUser.INSTANCE;
    }
}
