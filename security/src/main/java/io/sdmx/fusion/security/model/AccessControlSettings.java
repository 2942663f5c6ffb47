/*
 * Mutable holder for access control configuration: an authentication type string, plus two
 * RetrievalProviderSettings, one for user details and one for group details. Setters store what
 * they are given without checks, so each getter returns null until its setter has been called.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.settings.IAccessControlSettings;

public class AccessControlSettings implements IAccessControlSettings{

	private String authType;
	private RetrievalProviderSettings userDetailsConfig;
	private RetrievalProviderSettings groupDetailsConfig;
	
	@Override
	public String getAuthType() {
		return authType;
	}
	

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	@Override
	public RetrievalProviderSettings getUserDetailsConfig() {
		return userDetailsConfig;
	}


	public void setUserDetailsConfig(RetrievalProviderSettings userDetailsConfig) {
		this.userDetailsConfig =  userDetailsConfig;
	}


	@Override
	public RetrievalProviderSettings getGroupDetailsConfig() {
		return groupDetailsConfig;
	}


	public void setGroupDetailsConfig(RetrievalProviderSettings groupDetailsConfig) {
		this.groupDetailsConfig = groupDetailsConfig;
	}

}
