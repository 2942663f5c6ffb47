/*
 * Hands authentication to the servlet container and turns its result into an application token.
 * The incoming token must be a ServletAuthentication carrying the request and response, which are
 * used to call the container's authenticate. On success, the injected builder turns the container
 * principal into SecurityDetails. Those details are copied into an ExternalUserDetails so
 * SecurityRoleUtil can build an SdmxSecurityDetails, which is returned inside a pre-authenticated
 * token. Null comes back when the container does not authenticate or the builder gives no details,
 * and any exception is rethrown as InternalAuthenticationServiceException.
 */
package io.sdmx.fusion.security.authentication.userDetails;

import io.sdmx.api.security.ISecurityDetailsFromPrincipleBuilder;
import io.sdmx.api.security.SecurityDetails;
import io.sdmx.fusion.security.api.manager.ISecurityDetailsBuilderManager;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.manager.SecurityDetailsBuilderManager;
import io.sdmx.fusion.security.model.ExternalUserDetails;
import io.sdmx.fusion.security.model.ServletAuthentication;
import io.sdmx.fusion.security.util.SecurityRoleUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

public class FusionTomcatValveAuthenticationProvider implements AuthenticationProvider {

    /**
     * Each instance creates its own builder manager and passes it to SecurityRoleUtil when
     * building user details.
     */
    private ISecurityDetailsBuilderManager securityDetailsBuilder = new SecurityDetailsBuilderManager();

    private ISecurityDetailsFromPrincipleBuilder securityDetailsFromPrincipleBuilder;

    public FusionTomcatValveAuthenticationProvider(ISecurityDetailsFromPrincipleBuilder securityDetailsFromPrincipleBuilder){
        this.securityDetailsFromPrincipleBuilder = securityDetailsFromPrincipleBuilder;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The casts rely on supports admitting only ServletAuthentication tokens.
        HttpServletRequest req = (HttpServletRequest)((ServletAuthentication)authentication).getServletRequest();
        HttpServletResponse resp = (HttpServletResponse)((ServletAuthentication)authentication).getServletResponse();

        try{
            // HttpServletRequest.authenticate returns false when the container did not
            // authenticate the request.
            if(!req.authenticate(resp)){
                return null;
            }
            else {
                return buildAuthentication(req, resp);
            }
        }catch (Exception e){
            // Every failure is wrapped, including those thrown from buildAuthentication.
            throw new InternalAuthenticationServiceException("Valve authentication service might not be set up correctly!", e);
        }
    }

    private Authentication buildAuthentication(HttpServletRequest req, HttpServletResponse resp) {

        SecurityDetails sdFromService = securityDetailsFromPrincipleBuilder.convertToSecurityDetails(req.getUserPrincipal());

        if(sdFromService == null){
            return null;
        }
        else {
            // The username becomes the external user's id, with the display name and email copied
            // alongside it.
            SdmxSecurityDetails sd = SecurityRoleUtil.buildUserDetails(securityDetailsBuilder, (ExternalUserDetails externalUser) -> {

                externalUser.setId(sdFromService.getUsername());
                externalUser.setDisplayName(sdFromService.getName());
                externalUser.setEmail(sdFromService.getEmail());
            });

            // A pre-authenticated token carries no credentials, so null is passed.
            return new PreAuthenticatedAuthenticationToken(sd, null);
        }
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return ServletAuthentication.class.isAssignableFrom(authentication);
    }
}
