package io.sdmx.fusion.security.api.model.settings;

/**
 * Carries only the retrieval type string of a provider.
 */
public interface IRetrievalProviderSettings {
    
    /**
     * Gets the retrieval type.
     *
     * @return the retrieval type
     */
    public String getRetrievalType();
}
