// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.manager.structure;

import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;

/**
 * Finds structures in a structure store.
 */
public interface SdmxBeanRetrievalManager {

    /**
     * @param id the agency's full id
     * @return the agency, or null
     */
    AgencyBean getAgency(String id);

    /**
     * @param ref the reference
     * @param type the expected class
     * @param <T> the expected type
     * @return the structure, or null
     */
    <T> T getIdentifiableBean(StructureReferenceBean ref, Class<T> type);
}
