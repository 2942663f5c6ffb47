package io.sdmx.fusion.security.util;

import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.fusion.security.api.manager.ISecurityDetailsBuilderManager;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.user.FusionGrantedAuthority;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.model.ExternalUserDetails;
import io.sdmx.fusion.security.model.FusionGrantedAuthorityImpl;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.security.core.GrantedAuthority;

/**
 * Builds security details from the details an external source gives and from the user's
 * authorities.
 */
public class SecurityRoleUtil {

    /**
     * @param builder builds the security details
     * @param populator fills in what the external source knows of the user
     * @return the built details
     */
    public static SdmxSecurityDetails buildUserDetails(ISecurityDetailsBuilderManager builder, Consumer<ExternalUserDetails> populator) {
        ExternalUserDetails externalUser = new ExternalUserDetails();
        populator.accept(externalUser);
        return builder.processUserDetails(externalUser);
    }

    /**
     * Resolves the authorities through the role mapping: the user becomes admin when the mapping
     * says so, gets the authorities as roles and the URNs of the organisations they resolve to.
     *
     * @param authorities the user's authorities, such as directory groups
     * @param roleMappingManager gives the mapping of authorities to organisation URNs
     * @param builder builds the security details
     * @param populator fills in what the external source knows of the user
     * @return the built details
     */
    public static SdmxSecurityDetails buildUserDetails(Collection<? extends GrantedAuthority> authorities,
            ISecurityRoleMappingRetrievalManager roleMappingManager, ISecurityDetailsBuilderManager builder,
            Consumer<ExternalUserDetails> populator) {
        FusionGrantedAuthority granted = new FusionGrantedAuthorityImpl(authorities, roleMappingManager.getSecurityRoleMapping());
        return buildUserDetails(builder, externalUser -> {
            populator.accept(externalUser);
            externalUser.setUserAdmin(granted.isAdmin());
            externalUser.setRoles(granted.getRoles());
            externalUser.setDomainOrganisations(Stream.of(granted.getAgencies(), granted.getDataProviders(),
                    granted.getDataConsumers(), granted.getMetadataProviders())
                    .flatMap(List::stream).map(OrganisationBean::getUrn).collect(Collectors.toList()));
        });
    }
}
