package io.sdmx.fusion.security.constant;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

/**
 * Constants for Security feature
 */
public class SECURITY_CONSTANTS {
    /**
     * The agency ID that root users belong to.  Note that this may be unlike
     * normal SDMX agency IDs in having an underscore or special characters.
     */
    public static final String SECURITY_AGENCY = "SECURITY_ADMIN";
    
    /**
     * CodeList ID for codes for assigning data providers and consumers to certain entities
     */
    public static final String SECURITY_CODELIST_ID = "CL_SECURITY";
    
    /**
     * The ID of certain security-related groups
     */
    public static final String SECURITY_GROUP_ID = "SECURITY_GROUP";
    
    
    /**
     * The default group that normal users belong to
     */
    public static final String DEFAULT_GROUP = "ANONYMOUS";

    /**
     * The default username that any requests not containing explicit user credentials will use
     */
    public static final String ANONYMOUS_USER = "ANONYMOUS";
        
    /**
     * The structure reference to describe a "root" user - i.e. one which can access anything 
     */
    public static final StructureReferenceBean ROOT_USER = 
                    new StructureReferenceBeanImpl(
                        "SDMX",
                        "AGENCIES", 
                        "1.0", 
                        SDMX_STRUCTURE_TYPE.AGENCY, 
                        new String[] { SECURITY_AGENCY });
    
    public static final String SECURITY_PROPERTIES = "SecurityProperties";
    
    
    
}
