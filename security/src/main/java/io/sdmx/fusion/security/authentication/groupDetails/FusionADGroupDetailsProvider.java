package io.sdmx.fusion.security.authentication.groupDetails;

import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.ldap.IADConnection;
import io.sdmx.fusion.security.util.FusionLdapUtils;
import io.sdmx.utils.core.object.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.naming.ldap.LdapName;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.support.LdapUtils;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.util.StringUtils;

/**
 * Finds a user's groups in Active Directory, bound as the reader account: the user is found with
 * the connection's search filter ({0} the bind principal, {1} the login name) under the base DN,
 * or the root of the domain when there is none, and the cn of each memberOf group becomes an
 * authority.
 */
public class FusionADGroupDetailsProvider extends AbstractFusionGroupDetailsProvider {

    private final String domain;
    private final String rootDn;
    private final String searchFilter;
    private final SpringSecurityLdapTemplate template;

    /**
     * @param conn the Active Directory connection
     * @param roleMappingManager gives the mapping of groups to organisations
     */
    public FusionADGroupDetailsProvider(IADConnection conn, ISecurityRoleMappingRetrievalManager roleMappingManager) {
        super(roleMappingManager);
        this.domain = StringUtils.hasText(conn.getDomain()) ? conn.getDomain().toLowerCase() : null;
        this.rootDn = conn.getBaseDn();
        this.searchFilter = conn.getSearchFilter();
        this.template = new SpringSecurityLdapTemplate(FusionLdapUtils.createContextSource(new HashMap<>(), conn.getLdapServer(),
                domain, conn.getReaderManager(), conn.getReaderManagerPwd()));
    }

    @Override
    protected List<GrantedAuthority> findGroups(String username) {
        String bindPrincipal = FusionLdapUtils.createBindPrincipal(username, domain);
        String searchRoot = ObjectUtil.validString(rootDn) ? rootDn
                : FusionLdapUtils.rootDnFromDomain(bindPrincipal.substring(bindPrincipal.lastIndexOf('@') + 1));
        DirContextOperations user = template.searchForSingleEntry(searchRoot, searchFilter, new String[] { bindPrincipal, username });
        List<GrantedAuthority> groups = new ArrayList<>();
        String[] memberOf = user.getStringAttributes("memberOf");
        if (memberOf != null) {
            for (String groupDn : memberOf) {
                LdapName name = LdapUtils.newLdapName(groupDn);
                groups.add(new SimpleGrantedAuthority(name.getRdn(name.size() - 1).getValue().toString()));
            }
        }
        return groups;
    }
}
