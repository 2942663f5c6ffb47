// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.manager.security;

import io.sdmx.api.sdmx.model.beans.registry.ProvisionAgreementBean;

import java.util.Collection;

/**
 * Tells which provision agreements the current user may write data for.
 */
public interface IDataWriteAuthorisationManager {

    /** @return the agreements the current user is authorised for */
    Collection<ProvisionAgreementBean> getAuthorised();
}
