/*
 * Base for SDMX user details that turns the organisation references supplied by a subclass into
 * Spring Security authorities and lists of organisations by type. getAuthorities builds a new set
 * on every call, and isRootUser and validate both read from it, so each check reflects the current
 * references. Subclasses supply getOrganisationReferences and isAdmin; this class itself keeps
 * only an optional organisation filter.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.constant.SECURITY_CONSTANTS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public abstract class AbstractUser implements SdmxSecurityDetails {

    private static final long serialVersionUID = 1L;

    private StructureReferenceBean filter;

    private static final GrantedAuthority ROLE_ROOT = new SimpleGrantedAuthority("ROLE_ROOT");
    private static final GrantedAuthority ROLE_ADMIN = new SimpleGrantedAuthority("ROLE_ADMIN");
    
    @Override
    public Collection<GrantedAuthority> getAuthorities() {
        Collection<GrantedAuthority> auth = new HashSet<GrantedAuthority>();
        for (StructureReferenceBean sRef : getOrganisationReferences()) {
            if(sRef!=null){
            	// A reference equal to the root constant grants both root and admin instead of a
            	// role derived from its class.
            	if(sRef.equals(SECURITY_CONSTANTS.ROOT_USER)){
            		auth.add(ROLE_ROOT);
            		auth.add(ROLE_ADMIN);
            	} else {
	            	// For example, a target whose URN class is Agency yields ROLE_AGENCY. Repeats
	            	// collapse because the set is a HashSet.
	            	String authority = "ROLE_" + sRef.getTargetReference().getUrnClass().toUpperCase();
	                auth.add(new SimpleGrantedAuthority(authority));
            	}
            }
        }
        // Added unconditionally, so even a user with no organisation references ends up with
        // ROLE_USER.
        auth.add(new SimpleGrantedAuthority("ROLE_USER"));
        if (this.isAdmin()) {
            auth.add(ROLE_ADMIN);
        }
        return auth;
    }

    @Override
    public boolean isRootUser() {
		return this.getAuthorities().contains(ROLE_ROOT);
	}

	/**
	 * Removing from the returned set does not change the user, because getAuthorities builds a new
	 * one each call. ROLE_USER always remains, so a root user holding only the root reference
	 * leaves one entry and passes, while any other organisation reference adds a second role and
	 * throws.
	 */
	protected void validate() {
    	if(isRootUser()){
    		Collection<GrantedAuthority> auths = getAuthorities();
    		auths.remove(ROLE_ROOT);
    		auths.remove(ROLE_ADMIN);
    		if(auths.size()>1){
    			throw new SecurityException("Root user can not have more then one role");
    		}
    	}
    }
    
    @Override
    public void setOrganisationFilter(StructureReferenceBean sRef) {
        filter = sRef;
    }

    @Override
    public StructureReferenceBean getOrganisationFilter() {
        return filter;
    }
    
    @Override
    public List<StructureReferenceBean> getDataProviders() {
        return getSubOrglist(SDMX_STRUCTURE_TYPE.DATA_PROVIDER);
    }    

    @Override
    public List<StructureReferenceBean> getDataConsumers() {
        return getSubOrglist(SDMX_STRUCTURE_TYPE.DATA_CONSUMER);
    }
    @Override
    public List<StructureReferenceBean> getAgencies() {
        return getSubOrglist(SDMX_STRUCTURE_TYPE.AGENCY);
    }
    
    private List<StructureReferenceBean> getSubOrglist(SDMX_STRUCTURE_TYPE type) {
        List<StructureReferenceBean> returnList = new ArrayList<StructureReferenceBean>();
        for (StructureReferenceBean currentOrg : getOrganisationReferences()) {
            // An identity comparison is enough because SDMX_STRUCTURE_TYPE is an enum. The result
            // keeps the order of getOrganisationReferences.
            if (currentOrg.getTargetReference() == type) {
                returnList.add(currentOrg);
            }
        }
        return returnList;
    }
}
