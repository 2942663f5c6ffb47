/*
 * Turns a collection of Spring granted authorities into SDMX organisations: agencies, data
 * providers, data consumers and metadata providers. The constructor takes a retrieval manager from
 * SingletonStore and, when no usable role mapping is given, parses each authority name as a group
 * id. Otherwise it looks up the URNs that each authority maps to. Both paths end in populate,
 * which resolves each reference and adds the bean to the list for its type. Afterwards the lists
 * are frozen, and getAuthority reports the collected role names as one string.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;
import io.sdmx.api.sdmx.manager.structure.ISdmxBeanRetreivalContainer;
import io.sdmx.api.sdmx.manager.structure.SdmxBeanRetrievalManager;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.DataConsumerBean;
import io.sdmx.api.sdmx.model.beans.base.DataProviderBean;
import io.sdmx.api.sdmx.model.beans.base.IMetadataProviderBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.fusion.security.api.model.user.FusionGrantedAuthority;
import io.sdmx.utils.core.application.SingletonStore;
import io.sdmx.utils.core.collection.CollectionUtil;
import io.sdmx.utils.core.object.ObjectUtil;
import io.sdmx.utils.sdmx.structure.AgencyUtil;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;

public class FusionGrantedAuthorityImpl implements FusionGrantedAuthority {

	private static final Logger LOG = LoggerFactory.getLogger(FusionGrantedAuthorityImpl.class);
	private static final long serialVersionUID = -6469969554075099677L;

	private List<String> roles;
	private List<AgencyBean> agencies;
	private List<DataProviderBean> dps;
	private List<DataConsumerBean> dcs;
	private List<IMetadataProviderBean> mdp;
	/**
	 * Set only on the role-mapping path, when a mapped value is "Administrator"; the template path
	 * leaves it false.
	 */
	private boolean isAdmin;
	/**
	 * Stays null when SingletonStore holds no retrieval container.
	 */
	private SdmxBeanRetrievalManager beanRetrievalManager;
	private Collection<? extends GrantedAuthority> internalAuthorities;
	

	public FusionGrantedAuthorityImpl(Collection<? extends GrantedAuthority> authorities, Map<String, Set<String>> roleMapping) {
		// Start the processing
		ISdmxBeanRetreivalContainer beanRetrievalContainer = SingletonStore.getSingleton(ISdmxBeanRetreivalContainer.class);
		if (beanRetrievalContainer != null) {
			beanRetrievalManager = beanRetrievalContainer.getBeanRetrievalManager(false);
		}
		// The lists start mutable so that derivation can add to them. They are wrapped as
		// unmodifiable only after deriveSdmxOrganisations, because wrapping first would make every
		// add throw UnsupportedOperationException.
		this.roles = new ArrayList<String>();
		this.dps = new ArrayList<DataProviderBean>();
		this.agencies = new ArrayList<AgencyBean>();
		this.dcs = new ArrayList<DataConsumerBean>();
		this.mdp= new ArrayList<IMetadataProviderBean>();
		// Must be assigned before derivation, because both build methods iterate
		// internalAuthorities. The collection is stored as given.
		this.internalAuthorities = authorities;
		deriveSdmxOrganisations(roleMapping);
		this.roles = Collections.unmodifiableList(this.roles); 
		this.dps = Collections.unmodifiableList(this.dps); 
		this.agencies = Collections.unmodifiableList(this.agencies); 
		this.dcs = Collections.unmodifiableList(this.dcs); 
		this.mdp = Collections.unmodifiableList(this.mdp);
	}

	private void deriveSdmxOrganisations(Map<String, Set<String>> roleMapping) {
		if(!ObjectUtil.validMap(roleMapping)) {
			buildOrganisationsUsingTemplateMapping();
		} else {
			buildOrganisationsUsingRoleMapping(roleMapping);
		}
	}
	
	private void buildOrganisationsUsingRoleMapping(Map<String, Set<String>> roleMapping) {
		for (GrantedAuthority role : internalAuthorities) {
			String authority = role.getAuthority();
			// Every authority is recorded as a role, whether or not the mapping has an entry for
			// it.
			roles.add(authority);
			Set<String> urnSet = roleMapping.get(authority);
			if (urnSet != null) {
				for (String urn : urnSet) {
					if (urn == null) {
						LOG.info("No mapped authority for: " + authority + " ignoring...");
						continue;
					} 					
					// The "Administrator" marker only grants admin and is never parsed as a URN.
					if(urn.equals("Administrator")) {
						isAdmin=true;
						continue;
					}
					
					// Parsing the URN happens outside the try, so a failure there propagates to
					// the caller. Only IllegalArgumentException thrown by populate is caught. It
					// is logged when its message names a non-maintainable target and otherwise
					// dropped, and the loop continues either way.
					StructureReferenceBean strucRef = new StructureReferenceBeanImpl(urn);
					try {
						populate(strucRef);
					} catch (IllegalArgumentException e) {
						if(e.getMessage().contains("target structure is not maintainable")) {
							LOG.info("No structure exists in the registry that represents :"+strucRef.getMaintainableId());
						}
					}
					
				}
			}

		}
	}

	/**
	 * Resolves one reference and files the bean by target type. A null reference, such as
	 * processGroupId returns for an unrecognised name, is ignored. Beans that cannot be found are
	 * logged and skipped, so one bad permission never stops the others.
	 */
	private void populate(StructureReferenceBean strucRef) {
		if (strucRef == null) {
			return;
		}
		SDMX_STRUCTURE_TYPE strucType = strucRef.getTargetReference();
		switch (strucType) {
		case AGENCY:
			// Uses the full id, falling back to the child reference id when the full id is null.
			String id = strucRef.getFullId();
			if(id==null) {
				id = strucRef.getChildReference().getId();
			}		
			AgencyBean agencyBean = beanRetrievalManager.getAgency(id);
			if(agencyBean==null) {
				LOG.warn("User permisssion maps to missing Agency: "+id);
				break;
			}	
			agencies.add(agencyBean);
			break;
		case DATA_PROVIDER:
			DataProviderBean dpBean = beanRetrievalManager.getIdentifiableBean(strucRef,DataProviderBean.class);
			
			if(dpBean==null) {
				// Second attempt: the reference is rebuilt as a provider in the agency's
				// DATA_PROVIDERS scheme, with a null version and the original maintainable id as
				// the provider id. For example, agency A with maintainable id P becomes provider P
				// in A:DATA_PROVIDERS.
				strucRef=new StructureReferenceBeanImpl(strucRef.getAgencyId(), "DATA_PROVIDERS", null, SDMX_STRUCTURE_TYPE.DATA_PROVIDER, new String[] {strucRef.getMaintainableId() });

				dpBean = beanRetrievalManager.getIdentifiableBean(strucRef,DataProviderBean.class);
				if(dpBean==null) {
					LOG.warn("User permisssion maps to missing Data Provider: "+strucRef.getTargetUrn());
					break;
				}
			}		
			dps.add(dpBean);
			break;
		case DATA_CONSUMER:
			DataConsumerBean dcBean = beanRetrievalManager.getIdentifiableBean(strucRef,DataConsumerBean.class);
			
			if(dcBean==null) {
				// Same fallback as for data providers, rebuilt in the agency's DATA_CONSUMERS
				// scheme.
				strucRef=new StructureReferenceBeanImpl(strucRef.getAgencyId(), "DATA_CONSUMERS", null, SDMX_STRUCTURE_TYPE.DATA_CONSUMER, new String[] {strucRef.getMaintainableId() });

				dcBean = beanRetrievalManager.getIdentifiableBean(strucRef,DataConsumerBean.class);
				if(dcBean==null) {
					LOG.warn("User permisssion maps to missing Data Consumer: "+strucRef.getTargetUrn());
					break;
				}
			}		
			dcs.add(dcBean);	
			break;
		case METADATA_PROVIDER:
			IMetadataProviderBean mdpBean = beanRetrievalManager.getIdentifiableBean(strucRef, IMetadataProviderBean.class);
			if(mdpBean==null) {
				// Same fallback, rebuilt in the agency's METADATA_PROVIDERS scheme.
				strucRef=new StructureReferenceBeanImpl(strucRef.getAgencyId(), "METADATA_PROVIDERS", null, SDMX_STRUCTURE_TYPE.METADATA_PROVIDER, new String[] {strucRef.getMaintainableId() });
				mdpBean = beanRetrievalManager.getIdentifiableBean(strucRef,IMetadataProviderBean.class);
				if(mdpBean==null) {
					LOG.warn("User permisssion maps to missing Metadata Provider: "+strucRef.getTargetUrn());
					break;
				}
			}	
			mdp.add(mdpBean);
			break;
		default:
			LOG.info("Authority does not exist for: " + strucType.toString() + " ignoring...");
		}
	}
	
	/**
	 * "AGENCY_X" or "ACY_X" splits at the first underscore only, so "AGENCY_A_B" gives agency
	 * "A_B". "DATAPROVIDER_P@A" gives provider P in A:DATA_PROVIDERS at version 1.0, and
	 * METADATAPROVIDER_ works the same way. A provider name without "@" throws
	 * ArrayIndexOutOfBoundsException. Null or any other prefix returns null.
	 */
	public static StructureReferenceBean processGroupId(String groupID) {
		if(groupID==null) {
			return null;
		}
		
		if(groupID.startsWith("AGENCY_") || groupID.startsWith("ACY_")) {
			String agencyId = groupID.split("_",2)[1];
			return AgencyUtil.toRef(agencyId);
		}   else if(groupID.startsWith("DATAPROVIDER_")) {
			String[] idAtAcy = groupID.split("_",2)[1].split("@");
			return  new StructureReferenceBeanImpl(idAtAcy[1], "DATA_PROVIDERS", "1.0",SDMX_STRUCTURE_TYPE.DATA_PROVIDER, new String[] {idAtAcy[0] });
		} else if(groupID.startsWith("METADATAPROVIDER_")) {
			String[] idAtAcy = groupID.split("_",2)[1].split("@");
			return  new StructureReferenceBeanImpl(idAtAcy[1], "METADATA_PROVIDERS", "1.0",SDMX_STRUCTURE_TYPE.METADATA_PROVIDER, new String[] {idAtAcy[0] });
		}
		return null;
	}

	/**
	 * Used when no usable role mapping is given. Each authority name is both a role and a group
	 * id, and isAdmin is never set on this path.
	 */
	private void buildOrganisationsUsingTemplateMapping() {
		for (GrantedAuthority role : internalAuthorities) {
			// Authority will be denoted by the role
			this.roles.add(role.getAuthority());
			StructureReferenceBean strucRef = processGroupId(role.getAuthority());
			populate(strucRef);
		}

	}

	@Override
	public List<String> getRoles() {
		return roles;
	}

	@Override
	public String getAuthority() {
		// Joins the frozen role list with ";" using CollectionUtil.
		return CollectionUtil.collectionToString(this.roles, ";", "");
	}

	@Override
	public List<AgencyBean> getAgencies() {
		return agencies;
	}

	@Override
	public List<DataProviderBean> getDataProviders() {
		return dps;
	}

	@Override
	public List<DataConsumerBean> getDataConsumers() {
		return dcs;
	}

	@Override
	public List<IMetadataProviderBean> getMetadataProviders() {
		return mdp;
	}

	@Override
	public boolean isAdmin() {
		return isAdmin;
	}

	
}
