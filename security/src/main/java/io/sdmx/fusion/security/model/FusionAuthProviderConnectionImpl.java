/*
 * Pairs a connection string with its authentication type. Both values are set only in the
 * constructor, with no checks, and are returned unchanged.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.fusion.security.api.model.user.FusionAuthProviderConnection;

public class FusionAuthProviderConnectionImpl implements FusionAuthProviderConnection {

	private String conn;
	private String authType;
	public FusionAuthProviderConnectionImpl(String conn, String authType) {
		this.conn = conn;
		this.authType = authType;
	}

	@Override
	public String getConnection() {
		return this.conn;
	}

	@Override
	public String getConnectionType() {
		return this.authType;
	}
}
