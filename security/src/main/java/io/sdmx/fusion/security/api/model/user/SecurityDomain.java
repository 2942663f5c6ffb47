/*
 * Links a Domain to the organisation beans that serve as its roles.
 */
package io.sdmx.fusion.security.api.model.user;

import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.api.security.Domain;

import java.util.List;

/**
 * The Interface SecurityDomain.
 */
public interface SecurityDomain {

    public Domain getDomain();

    public List<OrganisationBean> getDomainRoles();
}
