// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.sdmx.structure;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

/**
 * Helps with agencies.
 */
public class AgencyUtil {

    /** @return the reference to the agency in the SDMX:AGENCIES(1.0) scheme */
    public static StructureReferenceBean toRef(String agencyId) {
        return new StructureReferenceBeanImpl("SDMX", "AGENCIES", "1.0", SDMX_STRUCTURE_TYPE.AGENCY, agencyId);
    }
}
