// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans.registry;

/**
 * A provision agreement.
 */
public interface ProvisionAgreementBean {

    /** @return the agreement's URN */
    String getUrn();
}
