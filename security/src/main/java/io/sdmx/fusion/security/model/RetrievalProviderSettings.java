/*
 * Common base for the ways user details can be retrieved. When reading JSON, Jackson uses the
 * "retrievalType" value to choose one of four subclasses. Because the type id is an existing
 * property, Jackson writes no separate type field and relies on the value returned by
 * getRetrievalType.
 */
package io.sdmx.fusion.security.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.sdmx.fusion.security.api.model.settings.IRetrievalProviderSettings;
import io.sdmx.fusion.security.constant.RetrievalTypes;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "retrievalType")
@JsonSubTypes({
        @JsonSubTypes.Type(value = RegistryADConnection.class, name = RetrievalTypes.LDAP_AD),
        @JsonSubTypes.Type(value = RegistryOpenLdapConnection.class, name = RetrievalTypes.LDAP),
        @JsonSubTypes.Type(value = TomcatValveSettings.class, name = RetrievalTypes.VALVE),
        @JsonSubTypes.Type(value = FusionSecuritySettings.class, name = RetrievalTypes.FUSIONSECURITY)
})
public abstract class RetrievalProviderSettings implements IRetrievalProviderSettings {
    protected String retrievalType;

    public String getRetrievalType() {
        return retrievalType;
    }

    public void setRetrievalType(String retrievalType) {
        this.retrievalType = retrievalType;
    }
}
