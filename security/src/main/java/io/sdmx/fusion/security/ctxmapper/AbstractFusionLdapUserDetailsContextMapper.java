/*
 * Turns an authenticated LDAP entry into the application's own UserDetails. mapUserFromContext
 * first lets Spring's LdapUserDetailsMapper build standard LDAP details. It then passes the
 * granted authorities, the role mapping manager and the security details builder to
 * SecurityRoleUtil.buildUserDetails, together with a callback that fills the external user from
 * the LDAP entry. Subclasses decide only which attribute supplies the display name.
 */
package io.sdmx.fusion.security.ctxmapper;

import io.sdmx.fusion.security.api.manager.ISecurityDetailsBuilderManager;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.manager.SecurityDetailsBuilderManager;
import io.sdmx.fusion.security.util.SecurityRoleUtil;
import io.sdmx.utils.core.application.SingletonStore;
import io.sdmx.utils.core.object.ObjectUtil;

import java.util.Collection;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.LdapUserDetails;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;

public abstract class AbstractFusionLdapUserDetailsContextMapper extends LdapUserDetailsMapper {

    private ISecurityRoleMappingRetrievalManager roleMappingRetrieverManager;
    /**
     * Starts as a locally created builder; if SingletonStore reports a non-null manager through
     * the callback, that manager replaces it, while null notifications keep the current one.
     */
    private ISecurityDetailsBuilderManager securityDetailsBuilder = new SecurityDetailsBuilderManager();

    public AbstractFusionLdapUserDetailsContextMapper(ISecurityRoleMappingRetrievalManager rmRetriever) {
        roleMappingRetrieverManager = rmRetriever;
        SingletonStore.registerInterest(ISecurityDetailsBuilderManager.class, manager ->  {
            if (manager != null) {
                securityDetailsBuilder = manager;
            }
        });
    }

    /**
     * This method is invoked by the LDAP authentication process once the
     * user has been successfully authenticated.
     *
     * @return the UserDetails so that LDAP can write any additional attributes
     */
    @Override
    public UserDetails mapUserFromContext(DirContextOperations ctx, String username, Collection<? extends GrantedAuthority> authorities) {
        // The Spring mapping supplies the enabled and locked flags and the username; the cast
        // relies on LdapUserDetailsMapper returning LdapUserDetails.
        LdapUserDetails ud = (LdapUserDetails) super.mapUserFromContext(ctx, username, authorities);
        return SecurityRoleUtil.buildUserDetails(authorities, roleMappingRetrieverManager, securityDetailsBuilder,
                externalUser -> {
                    externalUser.setUserEnabled(ud.isEnabled());
                    // The display name comes from the subclass's attribute, such as sAMAccountName
                    // for Active Directory, not from the bind username.
                    externalUser.setDisplayName(ctx.getStringAttribute(getUserIdAttribute()));
                    externalUser.setId(ud.getUsername());
                    externalUser.setUserLocked(!ud.isAccountNonLocked());

                    String mail = ctx.getStringAttribute("mail");
                    // An entry with no usable mail attribute gets a placeholder address, so the
                    // email is never empty.
                    if (!ObjectUtil.validString(mail)) {
                        mail = "example@example.com";
                    }
                    externalUser.setEmail(mail);
                }
        );
    }

    protected abstract String getUserIdAttribute();
}
