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
        if (!ObjectUtil.validString(targetUrl)) {
            if(serverUrl == null) {
                serverUrl = "";
            }
            getRedirectStrategy().sendRedirect(request, response, serverUrl);
            return;
        } else {
            if(!targetUrl.startsWith("http")) {

                if(!targetUrl.startsWith("/")) {
                    targetUrl = "/" + targetUrl;
                }

                targetUrl = serverUrl + targetUrl;
            }

        }


        LOG.debug("Redirecting to Url: " + targetUrl);
        getRedirectStrategy().sendRedirect(request, response, targetUrl);
    }

}
