package io.sdmx.fusion.security.authentication.groupDetails;

import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.ldap.IOpenLDAPConnection;
import io.sdmx.fusion.security.util.FusionLdapUtils;

import java.util.Collection;

import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;

/**
 * Finds a user's groups in an OpenLDAP directory, bound as the manager: the user is found with the
 * user search, and the groups under the group search base with the group search filter ({0} the
 * user's DN, {1} the login name). Each group's cn, with the role prefix, becomes an authority.
 */
public class FusionLDAPGroupDetailsProvider extends AbstractFusionGroupDetailsProvider {

    private final FilterBasedLdapUserSearch userSearch;
    private final DefaultLdapAuthoritiesPopulator groupSearch;

    /**
     * @param conn the OpenLDAP connection
     * @param roleMappingManager gives the mapping of groups to organisations
     */
    public FusionLDAPGroupDetailsProvider(IOpenLDAPConnection conn, ISecurityRoleMappingRetrievalManager roleMappingManager) {
        super(roleMappingManager);
        LdapContextSource contextSource = FusionLdapUtils.createContextSource(conn);
        userSearch = new FilterBasedLdapUserSearch(conn.getUserSearchBase(), conn.getUserSearchFilter(), contextSource);
        groupSearch = new DefaultLdapAuthoritiesPopulator(contextSource, conn.getGroupSearchBase());
        groupSearch.setGroupSearchFilter(conn.getGroupSearchFilter());
        groupSearch.setRolePrefix(conn.getRolePrefix());
        // Group names keep their directory case, as in LDAPDataProviderBuilder.
        groupSearch.setConvertToUpperCase(false);
    }

    @Override
    protected Collection<? extends GrantedAuthority> findGroups(String username) {
        return groupSearch.getGrantedAuthorities(userSearch.searchForUser(username), username);
    }
}
