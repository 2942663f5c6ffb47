package io.sdmx.fusion.security.api.manager;

import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.model.ExternalUserDetails;

/**
 * The Interface SecurityDetailsBuilderManager.
 */
public interface ISecurityDetailsBuilderManager {
    
    /**
     * Process user details.
     *
     * @param userdetailsBean the userdetails bean
     * @return the sdmx security details
     */
    public SdmxSecurityDetails processUserDetails(ExternalUserDetails userdetailsBean);
}
