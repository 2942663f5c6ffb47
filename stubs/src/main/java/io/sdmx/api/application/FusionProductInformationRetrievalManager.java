// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.application;

/**
 * Gives the information about the running application; the host supplies it.
 */
public interface FusionProductInformationRetrievalManager {

    /** @return the application's information */
    FusionProductInformation getFusionProductInformation();
}
