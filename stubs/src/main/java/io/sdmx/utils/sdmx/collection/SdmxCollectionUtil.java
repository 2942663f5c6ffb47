// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.sdmx.collection;

import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Conversions of collections of SDMX structures.
 */
public class SdmxCollectionUtil {

    /** @return the references of the organisations, in their order */
    public static List<StructureReferenceBean> sRefs(Collection<? extends OrganisationBean> organisations) {
        return organisations.stream().map(org -> new StructureReferenceBeanImpl(org.getUrn())).collect(Collectors.toList());
    }
}
