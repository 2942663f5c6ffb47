/*
 * Mutable holder for four settings: the kbIni and keyTab strings, a service principal name and an
 * LDAP connection held as a FusionAuthProviderConnection. Setters store values as given without
 * checks, so any value not yet set reads back as null.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.user.FusionAuthProviderConnection;

public class KbConfig {

	private String kbIni;
	private FusionAuthProviderConnection ldapConnection;
	private String keyTab;
	private String servicePrincipal;
	
	
	public String getServicePrincipal() {
		return servicePrincipal;
	}
	public void setServicePrincipal(String servicePrincipal) {
		this.servicePrincipal = servicePrincipal;
	}
	public String getKbIni() {
		return kbIni;
	}
	public void setKbIni(String kbIni) {
		this.kbIni = kbIni;
	}
	public FusionAuthProviderConnection getLdapConnection() {
		return ldapConnection;
	}
	public void setLdapConnection(FusionAuthProviderConnection ldapConnection) {
		this.ldapConnection = ldapConnection;
	}
	public String getKeyTab() {
		return keyTab;
	}
	public void setKeyTab(String keyTab) {
		this.keyTab = keyTab;
	}
	
}
