package io.sdmx.fusion.security.model;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * A login request that the servlet container decides: it carries the request and response, and
 * no credentials of its own. The host's filter creates it.
 */
public class ServletAuthentication extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 1L;

    private final transient ServletRequest servletRequest;
    private final transient ServletResponse servletResponse;

    /**
     * @param servletRequest the request to authenticate
     * @param servletResponse its response
     */
    public ServletAuthentication(ServletRequest servletRequest, ServletResponse servletResponse) {
        super(null);
        this.servletRequest = servletRequest;
        this.servletResponse = servletResponse;
    }

    /** @return the request */
    public ServletRequest getServletRequest() {
        return servletRequest;
    }

    /** @return the response */
    public ServletResponse getServletResponse() {
        return servletResponse;
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getPrincipal() {
        return null;
    }
}
