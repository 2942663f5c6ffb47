/*
 * Turns external user details into the security details object by wrapping them in a new
 * SecurityDetailsImpl on each call, with no other processing here.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.fusion.security.api.manager.ISecurityDetailsBuilderManager;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.model.ExternalUserDetails;
import io.sdmx.fusion.security.model.SecurityDetailsImpl;

public class SecurityDetailsBuilderManager implements ISecurityDetailsBuilderManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public SdmxSecurityDetails processUserDetails(ExternalUserDetails exu) {

        return new SecurityDetailsImpl(exu);
    }

}
