// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.base;

/**
 * An organisation maintained in an SDMX organisation scheme.
 */
public interface OrganisationBean {

    /** @return the organisation's URN */
    String getUrn();
}
