/*
 * Handles a failed login by turning the exception into a numeric error code, choosing a redirect
 * target and sending the browser there with that code appended as error_code. The target comes
 * from the failredirect parameter, then redirect, then the configured default failure url. It is
 * then placed under the configured application URL, or replaced by the default when it points at
 * another host. The inner redirect strategy set in the constructor prefixes relative targets with
 * the servlet context path, and it sends an empty redirect when the final url holds a CR or LF.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.api.application.FusionProductInformationRetrievalManager;
import io.sdmx.api.exception.ISdmxException;
import io.sdmx.fusion.security.exception.InvalidDomainException;
import io.sdmx.fusion.security.exception.NoRolesException;
import io.sdmx.utils.core.object.ObjectUtil;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.security.web.util.UrlUtils;

public class AuthenticationFailureHandlerManager extends SimpleUrlAuthenticationFailureHandler {

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Internal Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(AuthenticationFailureHandlerManager.class);

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private String defaultFailureUrl;
    /**
     * Supplies the application URL that each failure redirect is anchored to or checked against.
     */
    @Autowired
    private FusionProductInformationRetrievalManager productInformationRetrievalManager;

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public AuthenticationFailureHandlerManager() {
        // Installing the strategy here makes getRedirectStrategy() in onAuthenticationFailure
        // return the inner CustomRedirectStrategy rather than Spring's default one.
        super.setRedirectStrategy(new CustomRedirectStrategy());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // Stores the exception through the Spring base class so the login page can read it after
        // the redirect.
        saveException(request, exception);
        Throwable th;
        // An ISdmxException wrapper is unwrapped so its cause decides the code; a wrapper with no
        // cause leaves th null and the code at 0.
        if (exception instanceof ISdmxException) {
            th = exception.getCause();
        } else {
            th = exception;
        }
        // 0 means none of the listed types matched, and the first matching instanceof wins: a
        // LockedException gives 2, while a plain AuthenticationException gives 0.
        int errorCode = 0;
        if (th instanceof BadCredentialsException) {
            errorCode = 1;
        } else if (th instanceof LockedException) {
            errorCode = 2;
        } else if (th instanceof DisabledException) {
            errorCode = 3;
        } else if (th instanceof AuthenticationServiceException) {
            errorCode = 4;
        } else if (th instanceof NoRolesException) {
            errorCode = 5;
        } else if (th instanceof InvalidDomainException) {
            errorCode = 6;
        }
        // failredirect takes precedence over redirect, and both take precedence over the default.
        // The result must be non-null below, so the default failure url needs to be set whenever
        // neither parameter is sent.
        String redirectUrl = request.getParameter("failredirect");

        if (redirectUrl == null) {
            redirectUrl = request.getParameter("redirect");
        }

        if (redirectUrl == null) {
            redirectUrl = this.defaultFailureUrl;
        }
        String serverUrl = productInformationRetrievalManager.getFusionProductInformation().getApplicationURL();

        if(ObjectUtil.validString(serverUrl)) {

            if(!redirectUrl.startsWith("/")) {
                redirectUrl = "/" + redirectUrl;
            }


            redirectUrl = serverUrl + redirectUrl;
        } else if (AuthenticationSuccessHandlerManager.isForeignUrl(redirectUrl, serverUrl, request)) {
            redirectUrl = this.defaultFailureUrl;
        }

        // The number itself is appended at the redirect, so the parameter name must end the url:
        // login gives login?error_code=, and login?lang=en gives login?lang=en&error_code=.
        if (!redirectUrl.contains("error_code=")) {
            if (redirectUrl.contains("?")) {
                redirectUrl += "&error_code=";
            } else {
                redirectUrl += "?error_code=";
            }
        }
        LOG.debug("Redirecting to Url: " + redirectUrl);
        // For a BadCredentialsException the final target is, for example, login?error_code=1.
        getRedirectStrategy().sendRedirect(request, response, redirectUrl + errorCode);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setDefaultFailureUrl(String defaultFailureUrl) {
        // Used both as the last fallback target and as the replacement for a foreign-host target.
        this.defaultFailureUrl = defaultFailureUrl;
    }

    /**
     * Redirect strategy that resolves the url against the context path and refuses urls containing CR or LF
     */
    private class CustomRedirectStrategy implements RedirectStrategy {

        /**
         * Matches a carriage return or line feed anywhere in the url.
         */
        private final Pattern CR_OR_LF = Pattern.compile("\\r|\\n");

        /**
         * Starts false, so relative urls get the context path prefixed and absolute urls pass
         * through unchanged. True would instead strip absolute urls down to the part after the
         * context path.
         */
        private boolean contextRelative = false;

        @Override
        public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
            // Encoding comes after the context path is applied and before the CR/LF check, so the
            // check sees the exact string that is sent.
            String redirectUrl = calculateRedirectUrl(request.getContextPath(), url);
            redirectUrl = response.encodeRedirectURL(redirectUrl);
            // logger is the one inherited from Spring's failure handler base class, not the LOG
            // field of the outer class.
            if (logger.isDebugEnabled()) {
                logger.debug("Redirecting to '" + redirectUrl + "'");
            }

            // prevent Http Response Splitting.
            if (CR_OR_LF.matcher(redirectUrl).find()) {
                // An empty redirect is sent in place of a url holding line breaks, which could
                // otherwise inject extra response headers.
                redirectUrl = "";
            }

            response.sendRedirect(redirectUrl);
        }

        private String calculateRedirectUrl(String contextPath, String url) {
            // With context path /fusion, url /login becomes /fusion/login; a url already made
            // absolute by the application URL is not prefixed.
            if (!UrlUtils.isAbsoluteUrl(url)) {
                if (contextRelative) {
                    return url;
                } else {
                    return contextPath + url;
                }
            }

            // Full URL, including http(s)://

            if (!contextRelative) {
                return url;
            }

            // Calculate the relative URL from the fully qualified URL, minus the scheme and
            // base context.
            url = url.substring(url.indexOf("://") + 3); // strip off scheme
            // Drops everything up to and including the first occurrence of the context path, so
            // host/fusion/login with /fusion leaves /login.
            url = url.substring(url.indexOf(contextPath) + contextPath.length());

            // A leading slash is removed unless the url is a single character, so /login becomes
            // login and / stays /.
            if ((url.length() > 1) && (url.charAt(0) == '/')) {
                url = url.substring(1);
            }

            return url;
        }
    }

}
