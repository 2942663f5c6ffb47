/*
 * Extends Spring Security's GrantedAuthority with an admin flag, role names and lists of SDMX
 * agencies, data providers, metadata providers and data consumers.
 */
package io.sdmx.fusion.security.api.model.user;

import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.DataConsumerBean;
import io.sdmx.api.sdmx.model.beans.base.DataProviderBean;
import io.sdmx.api.sdmx.model.beans.base.IMetadataProviderBean;

import java.util.List;

import org.springframework.security.core.GrantedAuthority;

public interface FusionGrantedAuthority extends GrantedAuthority  {
    public boolean isAdmin();

    /**
     * Roles are plain strings, while the organisation lists hold SDMX beans.
     */
    public List<String> getRoles();

    public List<AgencyBean> getAgencies();

    public List<DataProviderBean> getDataProviders();

    public List<IMetadataProviderBean> getMetadataProviders();

    public List<DataConsumerBean> getDataConsumers();
}
