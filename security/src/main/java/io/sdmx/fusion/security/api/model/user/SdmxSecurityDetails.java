package io.sdmx.fusion.security.api.model.user;

import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.security.SecurityDetails;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * The Interface SdmxSecurityDetails.
 */
public interface SdmxSecurityDetails extends SecurityDetails, UserDetails {

    /**
     * Sets the organisation filter.
     *
     * @param orgRef filter
     */
    public void setOrganisationFilter(StructureReferenceBean orgRef);

    /**
     * Gets the organisation filter.
     *
     * @return the organisation filter
     */
    public StructureReferenceBean getOrganisationFilter();

    /**
     * Gets the organisation references.
     *
     * @return the organisation references
     */
    public List<StructureReferenceBean> getOrganisationReferences();

    /**
     * Gets the roles as the target URNs of the organisation references.
     *
     * @return the roles
     */
    @Override
    default Set<String> getRoles() {
        // Roles are the target URNs of the organisation references. Duplicate URNs collapse, so
        // three references naming two distinct URNs yield two roles, and list order is lost. An
        // empty reference list gives an empty set.
        return getOrganisationReferences().stream().map(e -> e.getTargetUrn()).collect(Collectors.toSet());
    }

    /**
     * Gets the data providers.
     *
     * @return the data providers
     */
    public List<StructureReferenceBean> getDataProviders();

    /**
     * Gets the data consumers.
     *
     * @return the data consumers
     */
    public List<StructureReferenceBean> getDataConsumers();

    /**
     * Gets the agencies.
     *
     * @return the agencies
     */
    public List<StructureReferenceBean> getAgencies();

}
