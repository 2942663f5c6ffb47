/*
 * Pairs a Domain with its organisation roles, both required to be non-null at construction.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.api.security.Domain;
import io.sdmx.fusion.security.api.model.user.SecurityDomain;

import java.util.List;

import org.springframework.util.Assert;

public class SecurityDomainImpl implements SecurityDomain {

	/**
	 * The domain
	 */
	private Domain domain;
	
	/**
	 * The list of domain roles
	 */
	private List<OrganisationBean> domainRoles;

	public SecurityDomainImpl(Domain domain, List<OrganisationBean> domainRoles) {
		super();
		
		// Assert.notNull throws IllegalArgumentException with the given message; the list is kept
		// as passed, so later changes by the caller show through getDomainRoles.
		Assert.notNull(domain, "Domain can not be null");
		Assert.notNull(domainRoles, "Domain Roles can not be null");
		
		this.domain = domain;
		this.domainRoles =domainRoles;
	}

	@Override
	public Domain getDomain() {
		return domain;
	}

	@Override
	public List<OrganisationBean> getDomainRoles() {
		return domainRoles;
	}
	
}
