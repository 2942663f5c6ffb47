/*
 * Spring's simple success handler, except that the default target url is passed through
 * URLUtil.sanitiseSlashesInUrl before it is stored, so redirects use the cleaned value.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.utils.core.io.URLUtil;

import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;

public class AuthenticationSuccessHandlerManagerNoFlex extends SimpleUrlAuthenticationSuccessHandler {

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setDefaultTargetUrl(String defaultTargetUrl) {
        String localTargetUrl = URLUtil.sanitiseSlashesInUrl(defaultTargetUrl);
        super.setDefaultTargetUrl(localTargetUrl);
    }

}
