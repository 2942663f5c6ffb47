package io.sdmx.fusion.security.api.manager;

import io.sdmx.api.security.Domain;

import java.util.Set;

/**
 * The Interface DomainRetrievalManager.
 */
public interface DomainRetrievalManager {

    /**
     * Gets the domains.
     *
     * @return the domains
     */
    public Set<Domain> getDomains();
    
}
