/*
 * Checks how granted authorities turn into agencies, data providers, data consumers and metadata
 * providers, and how user details are read from an authentication service's answer. An in-memory
 * structure store, registered once before all tests, holds the four organisations the lookups can
 * find; references to anything else are dropped. Authorities map to organisations either through
 * an explicit role-to-URN map or through group names that follow prefix templates such as AGENCY_
 * or DATAPROVIDER_ with an "@agency" suffix. Small records implement the SDMX header, party,
 * contact and beans interfaces, so an answer can be built without parsing any message.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.sdmx.api.exception.SdmxSyntaxException;
import io.sdmx.api.sdmx.manager.structure.ISdmxBeanRetreivalContainer;
import io.sdmx.api.sdmx.model.beans.SdmxBeans;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.ContactBean;
import io.sdmx.api.sdmx.model.beans.base.DataConsumerBean;
import io.sdmx.api.sdmx.model.beans.base.DataProviderBean;
import io.sdmx.api.sdmx.model.beans.base.IMetadataProviderBean;
import io.sdmx.api.sdmx.model.beans.base.ItemSchemeBean;
import io.sdmx.api.sdmx.model.beans.base.OrganisationBean;
import io.sdmx.api.sdmx.model.beans.base.TextValue;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.sdmx.model.header.HeaderBean;
import io.sdmx.api.sdmx.model.header.PartyBean;
import io.sdmx.fusion.security.exception.NoRolesException;
import io.sdmx.fusion.security.model.FusionGrantedAuthorityImpl;
import io.sdmx.fusion.security.model.ReadOnlySecurityDetails;
import io.sdmx.utils.core.application.SingletonStore;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.authority.AuthorityUtils;

import stubs.structure.InMemoryStructureStore;

/**
 * Organisations resolved from authorities, and user details from the authentication service.
 */
class OrganisationsTest {

    /**
     * This URN prefix is shared by all organisation types; each constant adds the type, the owning
     * scheme and the item id.
     */
    static final String BASE = "urn:sdmx:org.sdmx.infomodel.base.";
    static final String ECB = BASE + "Agency=SDMX:AGENCIES(1.0).ECB";
    static final String DP1 = BASE + "DataProvider=ECB:DATA_PROVIDERS(1.0).DP1";
    static final String DC1 = BASE + "DataConsumer=ECB:DATA_CONSUMERS(1.0).DC1";
    static final String MP1 = BASE + "MetadataProvider=ECB:METADATA_PROVIDERS(1.0).MP1";

    /**
     * Record component names match the interface getters, so each component implements its getter
     * directly.
     */
    record Header(PartyBean getSender, List<PartyBean> getReceiver) implements HeaderBean {
    }

    record Party(String getId, List<TextValue> getName, List<ContactBean> getContacts) implements PartyBean {
    }

    record Contact(List<TextValue> getRole, List<String> getEmail) implements ContactBean {
    }

    /**
     * Stands for the authentication service's answer: a header plus agency, data provider and data
     * consumer schemes.
     */
    record Beans(HeaderBean getHeader, Set<ItemSchemeBean<AgencyBean>> getAgenciesSchemes,
            Set<ItemSchemeBean<DataProviderBean>> getDataProviderSchemes,
            Set<ItemSchemeBean<DataConsumerBean>> getDataConsumerSchemes) implements SdmxBeans {
    }

    @BeforeAll
    static void registerStructureStore() {
        // Registered in the shared SingletonStore so that lookups of ISdmxBeanRetreivalContainer
        // find these four organisations; each organisation is a lambda that returns only its URN.
        SingletonStore.registerSingleton(ISdmxBeanRetreivalContainer.class, new InMemoryStructureStore()
                .add((AgencyBean) () -> ECB).add((DataProviderBean) () -> DP1)
                .add((DataConsumerBean) () -> DC1).add((IMetadataProviderBean) () -> MP1));
    }

    /**
     * Keeps the results in a list, so the assertions also check their order.
     */
    static List<String> urns(Collection<? extends OrganisationBean> organisations) {
        return organisations.stream().map(OrganisationBean::getUrn).collect(Collectors.toList());
    }

    @Test
    void organisationsFromRoleMapping() {
        // ROLE_admins maps to "Administrator", which makes the user an admin. ROLE_ecb also names
        // an agency MISSING that is absent from the store and is dropped. ROLE_other has no
        // mapping and adds no organisation.
        FusionGrantedAuthorityImpl granted = new FusionGrantedAuthorityImpl(
                AuthorityUtils.createAuthorityList("ROLE_admins", "ROLE_ecb", "ROLE_consumer", "ROLE_other"),
                Map.of("ROLE_admins", Set.of("Administrator"),
                        "ROLE_ecb", Set.of(ECB, DP1, BASE + "Agency=SDMX:AGENCIES(1.0).MISSING"),
                        // Not in the consumer scheme's form: found again as DC1 in ECB's DATA_CONSUMERS.
                        "ROLE_consumer", Set.of(BASE + "DataConsumer=ECB:DC1")));
        assertTrue(granted.isAdmin());
        // Roles keep their given order, and the single authority string joins them with
        // semicolons.
        assertEquals(List.of("ROLE_admins", "ROLE_ecb", "ROLE_consumer", "ROLE_other"), granted.getRoles());
        assertEquals("ROLE_admins;ROLE_ecb;ROLE_consumer;ROLE_other", granted.getAuthority());
        assertEquals(List.of(ECB), urns(granted.getAgencies()));
        assertEquals(List.of(DP1), urns(granted.getDataProviders()));
        assertEquals(List.of(DC1), urns(granted.getDataConsumers()));
    }

    @Test
    void organisationsFromGroupNames() {
        // ACY_MISSING and DATAPROVIDER_DP9@ECB name organisations absent from the store, so both
        // are dropped, and "Analysts" matches no template; all six still count as roles.
        FusionGrantedAuthorityImpl granted = new FusionGrantedAuthorityImpl(AuthorityUtils.createAuthorityList(
                "AGENCY_ECB", "DATAPROVIDER_DP1@ECB", "METADATAPROVIDER_MP1@ECB", "ACY_MISSING", "DATAPROVIDER_DP9@ECB", "Analysts"), Map.of());
        assertFalse(granted.isAdmin());
        assertEquals(6, granted.getRoles().size());
        assertEquals(List.of(ECB), urns(granted.getAgencies()));
        assertEquals(List.of(DP1), urns(granted.getDataProviders()));
        assertEquals(List.of(MP1), urns(granted.getMetadataProviders()));
    }

    @Test
    void groupNameTemplates() {
        // The agency template keeps everything after the prefix as the id, underscores included,
        // under the SDMX AGENCIES scheme; ACY_ is a second prefix that gives the same agency URN.
        assertEquals(BASE + "Agency=SDMX:AGENCIES(1.0).A_B", FusionGrantedAuthorityImpl.processGroupId("AGENCY_A_B").getTargetUrn());
        assertEquals(ECB, FusionGrantedAuthorityImpl.processGroupId("ACY_ECB").getTargetUrn());
        assertEquals(MP1, FusionGrantedAuthorityImpl.processGroupId("METADATAPROVIDER_MP1@ECB").getTargetUrn());
        // A name that matches no template, and a null name, both give null rather than an
        // exception.
        assertNull(FusionGrantedAuthorityImpl.processGroupId("Analysts"));
        assertNull(FusionGrantedAuthorityImpl.processGroupId(null));
    }

    /**
     * Builds an answer whose sole receiver is user "alice": one contact has the role ADMIN and no
     * email, the other supplies the email, and the schemes hold ECB, DP1 and DC1.
     */
    static Beans answer(PartyBean sender) {
        Party receiver = new Party("alice", List.of(() -> "Alice Smith"), List.of(
                new Contact(List.of(() -> "ADMIN"), List.of()), new Contact(List.of(), List.of("alice@sdmx.org"))));
        return new Beans(new Header(sender, List.of(receiver)), Set.of(() -> List.of((AgencyBean) () -> ECB)),
                Set.of(() -> List.of((DataProviderBean) () -> DP1)), Set.of(() -> List.of((DataConsumerBean) () -> DC1)));
    }

    @Test
    void userDetailsFromTheAuthenticationService() {
        // The sender is named AuthenticationService, which is what lets this answer be accepted.
        ReadOnlySecurityDetails alice = new ReadOnlySecurityDetails(answer(new Party("AuthenticationService", List.of(), List.of())));
        assertEquals("alice", alice.getUsername());
        assertEquals("Alice Smith", alice.getName());
        assertEquals("alice@sdmx.org", alice.getEmail());
        // The ADMIN contact role makes her an admin and the email comes from the other contact.
        // Every organisation in the schemes becomes a role URN, but getAgencies reports only the
        // agency.
        assertTrue(alice.isAdmin());
        assertFalse(alice.isRootUser());
        assertEquals(List.of(ECB), alice.getAgencies().stream().map(StructureReferenceBean::getTargetUrn).collect(Collectors.toList()));
        assertEquals(Set.of(ECB, DP1, DC1), alice.getRoles());
    }

    @Test
    void authenticationServiceAnswerIsChecked() {
        // An answer with no header and no schemes gives NoRolesException; a missing sender, or one
        // with another name, gives SdmxSyntaxException.
        assertThrows(NoRolesException.class, () -> new ReadOnlySecurityDetails(new Beans(null, Set.of(), Set.of(), Set.of())));
        assertThrows(SdmxSyntaxException.class, () -> new ReadOnlySecurityDetails(answer(null)));
        assertThrows(SdmxSyntaxException.class, () -> new ReadOnlySecurityDetails(answer(new Party("Impostor", List.of(), List.of()))));
    }
}
