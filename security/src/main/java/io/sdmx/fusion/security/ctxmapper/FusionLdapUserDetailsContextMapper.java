/*
 * Maps generic LDAP entries, using a configurable attribute for the display name. The constructor
 * rejects any attribute that ObjectUtil.validString does not accept, so a mapper always has an
 * attribute to read.
 */
package io.sdmx.fusion.security.ctxmapper;

import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.utils.core.object.ObjectUtil;

public class FusionLdapUserDetailsContextMapper extends AbstractFusionLdapUserDetailsContextMapper{

    private String userIdAttr;

    public FusionLdapUserDetailsContextMapper(ISecurityRoleMappingRetrievalManager rmRetriever, String userIdAttr) {
        super(rmRetriever);
        if(ObjectUtil.validString(userIdAttr)){
            this.userIdAttr = userIdAttr;
        } else {
            throw new IllegalArgumentException("UserId Attribute must be a valid string");
        }
    }

    @Override
    protected String getUserIdAttribute() {
        return userIdAttr;
    }
}
