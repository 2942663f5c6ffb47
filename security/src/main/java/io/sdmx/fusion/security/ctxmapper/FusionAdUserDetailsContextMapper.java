/*
 * Maps Active Directory entries, taking the display name from the sAMAccountName attribute;
 * everything else is inherited.
 */
package io.sdmx.fusion.security.ctxmapper;

import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;

public class FusionAdUserDetailsContextMapper extends AbstractFusionLdapUserDetailsContextMapper {

    public FusionAdUserDetailsContextMapper(ISecurityRoleMappingRetrievalManager rmRetriever) {
        super(rmRetriever);
    }

    @Override
    protected String getUserIdAttribute() {
        return "sAMAccountName";
    }
}
