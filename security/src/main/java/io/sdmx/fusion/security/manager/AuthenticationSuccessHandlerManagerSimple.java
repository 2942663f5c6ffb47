/*
 * Spring's simple success handler, with the default target url passed through
 * URLUtil.sanitiseSlashesInUrl before it is stored.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.utils.core.io.URLUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;

public class AuthenticationSuccessHandlerManagerSimple extends SimpleUrlAuthenticationSuccessHandler {

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication auth) throws ServletException, IOException {
        // Delegates unchanged, so redirects follow the base class rules and use the sanitised
        // default target.
        super.onAuthenticationSuccess(request, response, auth);
    }

    @Override
    public void setDefaultTargetUrl(String defaultTargetUrl) {
        // Sanitising happens once, when the target is configured, rather than on each redirect.
        String localTargetUrl = URLUtil.sanitiseSlashesInUrl(defaultTargetUrl);
        super.setDefaultTargetUrl(localTargetUrl);
    }

}
