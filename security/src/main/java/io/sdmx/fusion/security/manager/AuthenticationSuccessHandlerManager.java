/*
 * Handles a successful login by redirecting to the redirect request parameter, kept on the
 * configured application URL's host. With no parameter the user goes to the application URL
 * itself. A relative parameter is prefixed with that URL, and a target on another host is replaced
 * by it. isForeignUrl is shared with the failure handler for the same host check.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.api.application.FusionProductInformationRetrievalManager;
import io.sdmx.utils.core.object.ObjectUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.web.util.UriComponentsBuilder;

public class AuthenticationSuccessHandlerManager extends SavedRequestAwareAuthenticationSuccessHandler {

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Internal Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(AuthenticationSuccessHandlerManager.class);

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Autowired
    protected FusionProductInformationRetrievalManager productInformationRetrievalManager;

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication auth) throws ServletException, IOException {
        String targetUrl = request.getParameter("redirect");
        String serverUrl = productInformationRetrievalManager.getFusionProductInformation().getApplicationURL();
        // A missing application URL becomes empty, so relative targets stay relative and the host
        // check falls back to the request's server name.
        if(serverUrl == null) {
            serverUrl = "";
        }
        if (!ObjectUtil.validString(targetUrl)) {
            // The saved-request logic of the base class is not used here; without a target the
            // user lands on the application URL.
            getRedirectStrategy().sendRedirect(request, response, serverUrl);
            return;
        } else {
            // Anything starting with http counts as absolute and is left unprefixed, while a
            // target of page gives serverUrl plus /page.
            if(!targetUrl.startsWith("http")) {

                if(!targetUrl.startsWith("/")) {
                    targetUrl = "/" + targetUrl;
                }

                targetUrl = serverUrl + targetUrl;
            }
            if (isForeignUrl(targetUrl, serverUrl, request)) {
                targetUrl = serverUrl;
            }

        }


        LOG.debug("Redirecting to Url: " + targetUrl);
        getRedirectStrategy().sendRedirect(request, response, targetUrl);
    }

    /**
     * Whether the url leads to another host than the application's: the host of the application URL,
     * or of the request where the application URL names none. A relative url leads to no host.
     */
    static boolean isForeignUrl(String url, String applicationUrl, HttpServletRequest request) {
        String host = UriComponentsBuilder.fromUriString(url).build().getHost();
        String applicationHost = applicationUrl == null ? null : UriComponentsBuilder.fromUriString(applicationUrl).build().getHost();
        return host != null && !host.equalsIgnoreCase(applicationHost != null ? applicationHost : request.getServerName());
    }

}
