package io.sdmx.fusion.security.authentication.groupDetails;

import io.sdmx.fusion.security.api.manager.IGroupDetailsProvider;
import io.sdmx.fusion.security.api.manager.ISecurityDetailsBuilderManager;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.manager.SecurityDetailsBuilderManager;
import io.sdmx.fusion.security.util.SecurityRoleUtil;
import io.sdmx.utils.core.application.SingletonStore;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

/**
 * Adds the groups a directory holds for a logged in user: the user's details are rebuilt with the
 * groups through the role mapping, in a token of the same kind as the one given.
 */
public abstract class AbstractFusionGroupDetailsProvider implements IGroupDetailsProvider {

    private final ISecurityRoleMappingRetrievalManager roleMappingManager;
    /**
     * Starts as a local default and is swapped for any non-null manager that SingletonStore
     * supplies, as the user details mappers do.
     */
    private ISecurityDetailsBuilderManager securityDetailsBuilder = new SecurityDetailsBuilderManager();

    /**
     * @param roleMappingManager gives the mapping of groups to organisations
     */
    protected AbstractFusionGroupDetailsProvider(ISecurityRoleMappingRetrievalManager roleMappingManager) {
        this.roleMappingManager = roleMappingManager;
        SingletonStore.registerInterest(ISecurityDetailsBuilderManager.class, manager -> {
            if (manager != null) {
                securityDetailsBuilder = manager;
            }
        });
    }

    /**
     * @param userauth the authenticated user, whose principal is an SdmxSecurityDetails; null when
     *        the login provider could not decide
     * @return the user with the directory's groups, or null for null
     */
    @Override
    public Authentication addGroups(Authentication userauth) {
        if (userauth == null) {
            return null;
        }
        SdmxSecurityDetails user = (SdmxSecurityDetails) userauth.getPrincipal();
        SdmxSecurityDetails details = SecurityRoleUtil.buildUserDetails(findGroups(user.getUsername()), roleMappingManager,
                securityDetailsBuilder, externalUser -> {
                    externalUser.setId(user.getUsername());
                    externalUser.setDisplayName(user.getName());
                    externalUser.setEmail(user.getEmail());
                    externalUser.setUserEnabled(user.isEnabled());
                    externalUser.setUserLocked(!user.isAccountNonLocked());
                });
        AbstractAuthenticationToken result = userauth instanceof PreAuthenticatedAuthenticationToken
                ? new PreAuthenticatedAuthenticationToken(details, userauth.getCredentials(), details.getAuthorities())
                : new UsernamePasswordAuthenticationToken(details, userauth.getCredentials(), details.getAuthorities());
        result.setDetails(userauth.getDetails());
        return result;
    }

    /**
     * @param username the user's login name
     * @return the user's groups in the directory
     */
    protected abstract Collection<? extends GrantedAuthority> findGroups(String username);
}
