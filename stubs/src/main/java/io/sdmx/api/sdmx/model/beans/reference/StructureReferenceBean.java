// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.reference;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;

/**
 * A reference to an identifiable SDMX structure inside a maintainable one.
 */
public interface StructureReferenceBean {

    /** @return the URN of the referenced structure */
    String getTargetUrn();

    /** @return the type of the referenced structure */
    SDMX_STRUCTURE_TYPE getTargetReference();

    /** @return the agency that maintains the scheme */
    String getAgencyId();

    /** @return the id of the maintainable scheme */
    String getMaintainableId();

    /** @return the version of the scheme, or null for any version */
    String getVersion();

    /** @return the ids inside the scheme joined by ".", or null when there are none */
    String getFullId();

    /** @return the reference to the first id inside the scheme, or null when there is none */
    IdentifiableReference getChildReference();
}
