package io.sdmx.fusion.security.api.manager;

import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.security.Domain;

import java.util.Set;

/**
 * The Interface DomainManager.
 */
public interface DomainManager extends DomainRetrievalManager {

    /**
     * Gets the domain.
     *
     * @param ref the ref
     * @return the domain
     */
    public Set<Domain> getDomain(StructureReferenceBean ref);

    /**
     * Gets the domains by alias.
     *
     * @param alias the alias
     * @return the domains by alias
     */
    public Domain getDomainsByAlias(String alias);

    /**
     * Sets the domain by alias.
     *
     * @param domain the new domain by alias
     */
    public void setDomainByAlias(String domain);

    /**
     * Sets the domain.
     *
     * @param domain the new domain
     */
    public void setDomain(Domain domain);
    
    /**
     * Gets the current domain.
     *
     * @return the current domain
     */
    public String getCurrentDomain();
    
    /**
     * Clear domain.
     */
    public void clearDomain();
}
