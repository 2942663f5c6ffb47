// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.model.beans;

import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.DataConsumerBean;
import io.sdmx.api.sdmx.model.beans.base.DataProviderBean;
import io.sdmx.api.sdmx.model.beans.base.ItemSchemeBean;
import io.sdmx.api.sdmx.model.header.HeaderBean;

import java.util.Set;

/**
 * The structures and header that an SDMX message carries.
 */
public interface SdmxBeans {

    /** @return the header, or null */
    HeaderBean getHeader();

    /** @return the agency schemes */
    Set<ItemSchemeBean<AgencyBean>> getAgenciesSchemes();

    /** @return the data provider schemes */
    Set<ItemSchemeBean<DataProviderBean>> getDataProviderSchemes();

    /** @return the data consumer schemes */
    Set<ItemSchemeBean<DataConsumerBean>> getDataConsumerSchemes();
}
