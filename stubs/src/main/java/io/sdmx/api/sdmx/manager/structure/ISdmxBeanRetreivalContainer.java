// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.manager.structure;

/**
 * Holds the structure store's retrieval manager.
 */
public interface ISdmxBeanRetreivalContainer {

    /**
     * @param includeUnpublished whether unpublished structures are seen too
     * @return the retrieval manager
     */
    SdmxBeanRetrievalManager getBeanRetrievalManager(boolean includeUnpublished);
}
