/*
 * Describes a provider connection as a connection string and its type string.
 */
package io.sdmx.fusion.security.api.model.user;

public interface FusionAuthProviderConnection {

    public String getConnection();

    public String getConnectionType();

}
