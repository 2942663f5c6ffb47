// Stand-in for the host's structure store (not to be had here): it holds the organisations that a
// caller adds, in memory.
package stubs.structure;

import io.sdmx.api.sdmx.manager.structure.ISdmxBeanRetreivalContainer;
import io.sdmx.api.sdmx.manager.structure.SdmxBeanRetrievalManager;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-memory structure store, found by references to the organisations' URNs. A reference
 * without a version matches any version.
 */
public class InMemoryStructureStore implements ISdmxBeanRetreivalContainer, SdmxBeanRetrievalManager {

    private final List<OrganisationBean> organisations = new CopyOnWriteArrayList<>();

    /**
     * @param organisation the organisation to hold
     * @return this store
     */
    public InMemoryStructureStore add(OrganisationBean organisation) {
        organisations.add(organisation);
        return this;
    }

    @Override
    public SdmxBeanRetrievalManager getBeanRetrievalManager(boolean includeUnpublished) {
        return this;
    }

    @Override
    public AgencyBean getAgency(String id) {
        for (OrganisationBean org : organisations) {
            if (org instanceof AgencyBean && id.equals(new StructureReferenceBeanImpl(org.getUrn()).getFullId())) {
                return (AgencyBean) org;
            }
        }
        return null;
    }

    @Override
    public <T> T getIdentifiableBean(StructureReferenceBean ref, Class<T> type) {
        for (OrganisationBean org : organisations) {
            StructureReferenceBean held = new StructureReferenceBeanImpl(org.getUrn());
            if (type.isInstance(org) && held.getTargetReference() == ref.getTargetReference()
                    && held.getAgencyId().equals(ref.getAgencyId())
                    && held.getMaintainableId().equals(ref.getMaintainableId())
                    && (ref.getVersion() == null || ref.getVersion().equals(held.getVersion()))
                    && Objects.equals(held.getFullId(), ref.getFullId())) {
                return type.cast(org);
            }
        }
        return null;
    }
}
