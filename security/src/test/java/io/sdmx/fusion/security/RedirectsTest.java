/*
 * Checks where the login success and failure handlers send the browser, using a small Spring
 * context whose product information bean supplies the application URL. The success handler
 * resolves a "redirect" parameter against the application URL and keeps absolute targets on the
 * application's host. It falls back to the application URL for a foreign host or a missing target.
 * The failure handler prefers "failredirect", then "redirect", then its default failure URL, and
 * appends an error_code chosen from the exception type; for a wrapping SDMX exception it looks at
 * the cause. Without an application URL, targets resolve against the request's context path.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.sdmx.api.application.FusionProductInformationRetrievalManager;
import io.sdmx.api.exception.ISdmxException;
import io.sdmx.fusion.security.exception.InvalidDomainException;
import io.sdmx.fusion.security.exception.NoRolesException;
import io.sdmx.fusion.security.manager.AuthenticationFailureHandlerManager;
import io.sdmx.fusion.security.manager.AuthenticationSuccessHandlerManager;
import io.sdmx.fusion.security.manager.AuthenticationSuccessHandlerManagerNoFlex;
import io.sdmx.fusion.security.manager.AuthenticationSuccessHandlerManagerSimple;
import io.sdmx.fusion.security.model.AuthenticationEntryPoint;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * Where the browser is sent after a login, a failed login and an unauthenticated request.
 */
class RedirectsTest {

    /**
     * Application URL handed to the handlers by the context; expected redirects are built from it.
     */
    static final String APP = "http://127.0.0.1:8080/app";

    /** An exception of the SDMX library that wraps the real login failure. */
    static class WrappedLoginFailure extends AuthenticationException implements ISdmxException {
        /**
         * Passing the cause up lets the failure handler find the LockedException inside and give
         * it code 2.
         */
        WrappedLoginFailure(Throwable cause) {
            super("wrapped", cause);
        }
    }

    static AnnotationConfigApplicationContext host(String applicationUrl) {
        AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext();
        // Nested lambdas build the product information bean down to a supplier that returns
        // applicationUrl, which may be null.
        host.registerBean(FusionProductInformationRetrievalManager.class, () -> () -> () -> applicationUrl);
        host.registerBean(AuthenticationSuccessHandlerManager.class);
        host.registerBean(AuthenticationFailureHandlerManager.class);
        // Refresh comes after every bean is registered; each caller closes the context with
        // try-with-resources.
        host.refresh();
        return host;
    }

    /**
     * Parameters come as name and value pairs, so the count must be even.
     */
    static MockHttpServletRequest request(String... parameters) {
        // The context path "/app" is what relative targets resolve against when no application URL
        // is set.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/login");
        request.setContextPath("/app");
        for (int i = 0; i < parameters.length; i += 2) {
            request.setParameter(parameters[i], parameters[i + 1]);
        }
        return request;
    }

    static String loginSucceeded(AuthenticationSuccessHandler handler, String... parameters) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        handler.onAuthenticationSuccess(request(parameters), response, new TestingAuthenticationToken("alice", null));
        // Gives the redirect target, or null if the handler did not redirect.
        return response.getRedirectedUrl();
    }

    static String loginFailed(AuthenticationFailureHandlerManager handler, AuthenticationException failure, String... parameters) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        handler.onAuthenticationFailure(request(parameters), response, failure);
        return response.getRedirectedUrl();
    }

    @Test
    void redirectAfterLogin() throws Exception {
        try (AnnotationConfigApplicationContext host = host(APP)) {
            AuthenticationSuccessHandlerManager handler = host.getBean(AuthenticationSuccessHandlerManager.class);
            // Both "data.html" and "/data.html" join the application URL with a single slash.
            assertEquals(APP + "/data.html", loginSucceeded(handler, "redirect", "data.html"));
            assertEquals(APP + "/data.html", loginSucceeded(handler, "redirect", "/data.html"));
            // A different scheme and port on the same host is kept as given.
            assertEquals("https://127.0.0.1/other", loginSucceeded(handler, "redirect", "https://127.0.0.1/other"));
            // A target on another host falls back to the application URL itself, as does a missing
            // redirect parameter.
            assertEquals(APP, loginSucceeded(handler, "redirect", "https://www.example.org/"));
            assertEquals(APP, loginSucceeded(handler));
        }
        AuthenticationSuccessHandlerManagerSimple simple = new AuthenticationSuccessHandlerManagerSimple();
        // Doubled slashes are collapsed and the context path is prefixed, so "//home//index.html"
        // becomes "/app/home/index.html".
        simple.setDefaultTargetUrl("//home//index.html");
        assertEquals("/app/home/index.html", loginSucceeded(simple));
        AuthenticationSuccessHandlerManagerNoFlex noFlex = new AuthenticationSuccessHandlerManagerNoFlex();
        // Doubled slashes in the path are collapsed, while the "//" after the scheme is kept.
        noFlex.setDefaultTargetUrl("http://127.0.0.1//app//home");
        assertEquals("http://127.0.0.1/app/home", loginSucceeded(noFlex));
    }

    @Test
    void redirectAfterFailedLogin() throws Exception {
        try (AnnotationConfigApplicationContext host = host(APP)) {
            AuthenticationFailureHandlerManager handler = host.getBean(AuthenticationFailureHandlerManager.class);
            handler.setDefaultFailureUrl("login.html");
            BadCredentialsException bad = new BadCredentialsException("bad");
            // failredirect wins over redirect, and bad credentials give error_code=1.
            assertEquals(APP + "/failed.html?error_code=1", loginFailed(handler, bad, "failredirect", "failed.html", "redirect", "data.html"));
            // A target that already has a query gets "&error_code" appended rather than
            // "?error_code".
            assertEquals(APP + "/data.html?lang=en&error_code=1", loginFailed(handler, bad, "redirect", "data.html?lang=en"));
            // With neither parameter, the default "login.html" is resolved against the application
            // URL.
            assertEquals(APP + "/login.html?error_code=1", loginFailed(handler, bad));
        }
    }

    @Test
    void errorCodeByException() throws Exception {
        try (AnnotationConfigApplicationContext host = host(APP)) {
            AuthenticationFailureHandlerManager handler = host.getBean(AuthenticationFailureHandlerManager.class);
            // Codes by type: 1 bad credentials, 2 locked, 3 disabled, 4 service failure, 5 no
            // roles, 6 invalid domain, and 0 for any other type. The wrapped locked exception also
            // gives 2 because its cause is examined.
            Map<AuthenticationException, String> codes = Map.of(
                    new BadCredentialsException("bad"), "1",
                    new LockedException("locked"), "2",
                    new DisabledException("disabled"), "3",
                    new AuthenticationServiceException("down"), "4",
                    new NoRolesException(), "5",
                    new InvalidDomainException(), "6",
                    new InsufficientAuthenticationException("other"), "0",
                    new WrappedLoginFailure(new LockedException("locked")), "2");
            for (Map.Entry<AuthenticationException, String> code : codes.entrySet()) {
                assertEquals(APP + "/failed.html?error_code=" + code.getValue(),
                        loginFailed(handler, code.getKey(), "failredirect", "/failed.html"), code.getKey().toString());
            }
        }
    }

    @Test
    void failedLoginWithoutApplicationUrlAndWithLineBreaks() throws Exception {
        try (AnnotationConfigApplicationContext host = host(null)) {
            AuthenticationFailureHandlerManager handler = host.getBean(AuthenticationFailureHandlerManager.class);
            BadCredentialsException bad = new BadCredentialsException("bad");
            // With no application URL the target gets only the context path.
            assertEquals("/app/failed.html?error_code=1", loginFailed(handler, bad, "failredirect", "/failed.html"));
            // A target containing a CR LF line break gives an empty redirect, so the break never
            // reaches the Location header.
            assertEquals("", loginFailed(handler, bad, "failredirect", "/failed.html\r\nSet-Cookie: session=stolen"));
        }
    }

    @Test
    void redirectsWithoutApplicationUrlStayOnTheSite() throws Exception {
        try (AnnotationConfigApplicationContext host = host(null)) {
            AuthenticationSuccessHandlerManager success = host.getBean(AuthenticationSuccessHandlerManager.class);
            assertEquals("/app/data.html", loginSucceeded(success, "redirect", "data.html"));
            // An absolute target on the request's own host is kept; the mock request's default
            // server name is localhost.
            assertEquals("http://localhost/app/data.html", loginSucceeded(success, "redirect", "http://localhost/app/data.html"));
            // A foreign host falls back to the bare context path "/app".
            assertEquals("/app", loginSucceeded(success, "redirect", "https://www.example.org/"));
            AuthenticationFailureHandlerManager failure = host.getBean(AuthenticationFailureHandlerManager.class);
            failure.setDefaultFailureUrl("/login.html");
            assertEquals("http://localhost/app/failed.html?error_code=1",
                    loginFailed(failure, new BadCredentialsException("bad"), "failredirect", "http://localhost/app/failed.html"));
            // A foreign failredirect falls back to the default failure URL under the context path.
            assertEquals("/app/login.html?error_code=1", loginFailed(failure, new BadCredentialsException("bad"), "failredirect", "https://www.example.org/"));
        }
    }

    @Test
    void unauthenticatedRequestIsRefused() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The entry point answers an unauthenticated request with status 403.
        new AuthenticationEntryPoint("/login").commence(request(), response, new InsufficientAuthenticationException("nobody"));
        assertEquals(403, response.getStatus());
    }
}
