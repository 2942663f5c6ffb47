/*
 * Runs logins against an in-memory LDAP server that is started once for the whole class. The
 * providers come from a Spring context built the way LoginExample builds it, with
 * LDAPDataProviderBuilder added. All tests share that server, the context and the one-agency
 * structure store in SingletonStore. Helpers build OpenLDAP and Active Directory connections to
 * the server and log in with a username and password token, reading back the SdmxSecurityDetails
 * principal. Logins through OpenLDAP, Active Directory, the servlet container and the builder are
 * covered, as are the custom user search and the bind-principal helpers.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.sdmx.api.sdmx.manager.structure.ISdmxBeanRetreivalContainer;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.authentication.userDetails.FusionADAuthenticationProvider;
import io.sdmx.fusion.security.builder.LDAPDataProviderBuilder;
import io.sdmx.fusion.security.ctxmapper.FusionAdUserDetailsContextMapper;
import io.sdmx.fusion.security.manager.FusionAuthenticationProviderManager;
import io.sdmx.fusion.security.model.CustomLdapSearch;
import io.sdmx.fusion.security.model.RegistryADConnection;
import io.sdmx.fusion.security.model.RegistryOpenLdapConnection;
import io.sdmx.fusion.security.model.ServletAuthentication;
import io.sdmx.fusion.security.model.TomcatValveSettings;
import io.sdmx.fusion.security.util.FusionLdapUtils;
import io.sdmx.utils.core.application.SingletonStore;

import java.security.Principal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import stubs.directory.DirectoryServer;
import stubs.structure.InMemoryStructureStore;

/**
 * Logins against the directory stand-in, with the classes created as the host creates them.
 */
class DirectoryLoginTest {

    static final String ECB = "urn:sdmx:org.sdmx.infomodel.base.Agency=SDMX:AGENCIES(1.0).ECB";
    /**
     * "ROLE_admins" makes a user admin. The prefixed keys match OpenLDAP groups, which get the
     * "ROLE_" prefix, while "Analysts" matches an Active Directory group name, which carries no
     * prefix.
     */
    static final Map<String, Set<String>> ROLE_MAPPING = Map.of(
            "ROLE_admins", Set.of("Administrator"), "ROLE_ecb", Set.of(ECB), "Analysts", Set.of(ECB));

    static InMemoryDirectoryServer directory;
    static String url;
    static AnnotationConfigApplicationContext host;
    static FusionAuthenticationProviderManager providers;

    /**
     * The component names are the field names that the valve settings in
     * containerLoginAddsDirectoryGroups point at.
     */
    record ContainerUser(String login, String mail, String givenName, String surname) {
    }

    /**
     * The component is named getName so that its accessor implements Principal.getName.
     */
    record ContainerPrincipal(String getName, Object user) implements Principal {
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the server choose a free port, and the URL is built from the port it
        // actually listens on.
        directory = DirectoryServer.start(0);
        url = "ldap://127.0.0.1:" + directory.getListenPort();
        // The store is registered before the context exists, so it is in place for every provider
        // created afterwards.
        SingletonStore.registerSingleton(ISdmxBeanRetreivalContainer.class, new InMemoryStructureStore().add((AgencyBean) () -> ECB));
        host = new AnnotationConfigApplicationContext();
        host.registerBean(ISecurityRoleMappingRetrievalManager.class, () -> () -> ROLE_MAPPING);
        host.registerBean(FusionAuthenticationProviderManager.class);
        host.registerBean(LDAPDataProviderBuilder.class);
        host.refresh();
        providers = host.getBean(FusionAuthenticationProviderManager.class);
    }

    @AfterAll
    static void stop() {
        // The context is closed before the directory is shut down; shutDown(true) also closes any
        // open connections.
        host.close();
        directory.shutDown(true);
    }

    static RegistryOpenLdapConnection openLdap() {
        RegistryOpenLdapConnection conn = new RegistryOpenLdapConnection();
        conn.setLdapServer(url);
        conn.setBaseDn("dc=sdmx,dc=org");
        conn.setManagerDn("cn=manager,dc=sdmx,dc=org");
        conn.setManagerPwd("managerpw");
        conn.setUserSearchBase("ou=people");
        conn.setUserSearchFilter("uid={0}");
        conn.setGroupSearchBase("ou=groups");
        conn.setGroupSearchFilter("(member={0})");
        conn.setRolePrefix("ROLE_");
        conn.setUserID("cn");
        return conn;
    }

    static RegistryADConnection activeDirectory(String baseDn, String searchFilter) {
        // The array holds the server URL, the domain and the base DN, in that order.
        RegistryADConnection conn = new RegistryADConnection(new String[] { url, "corp.example.com", baseDn }, searchFilter);
        conn.setReaderManager("reader");
        conn.setReaderManagerPwd("readerpw");
        return conn;
    }

    static SdmxSecurityDetails login(IPluginAuthenticationProvider provider, String username, String password) {
        // The cast assumes every provider used here puts an SdmxSecurityDetails in the principal.
        return (SdmxSecurityDetails) provider.authenticate(new UsernamePasswordAuthenticationToken(username, password)).getPrincipal();
    }

    static List<String> agencies(SdmxSecurityDetails user) {
        // Agencies are compared by their target URNs, so they can be checked against ECB.
        return user.getAgencies().stream().map(StructureReferenceBean::getTargetUrn).collect(Collectors.toList());
    }

    @Test
    void openLdapLoginAddsTheUsersGroups() {
        IPluginAuthenticationProvider provider = providers.createAuthenticationProvider(openLdap());
        SdmxSecurityDetails alice = login(provider, "alice", "alicepw");
        assertEquals("alice", alice.getUsername());
        assertEquals("Alice Smith", alice.getName());
        assertEquals("alice@sdmx.org", alice.getEmail());
        // alice's groups become "ROLE_admins" and "ROLE_ecb"; the first maps to Administrator,
        // which gives isAdmin, and the second resolves to the ECB agency.
        assertEquals(Set.of("PUBLIC", "ROLE_admins", "ROLE_ecb"), alice.getRoles());
        assertTrue(alice.isAdmin());
        assertEquals(List.of(ECB), agencies(alice));
        // A wrong password is refused with Spring Security's BadCredentialsException.
        assertThrows(BadCredentialsException.class, () -> login(provider, "alice", "wrong"));
        RegistryOpenLdapConnection compoundFilter = openLdap();
        // A compound filter must find the same entry as the plain "uid={0}" filter.
        compoundFilter.setUserSearchFilter("(&(objectClass=inetOrgPerson)(uid={0}))");
        assertEquals("Alice Smith", login(providers.createAuthenticationProvider(compoundFilter), "alice", "alicepw").getName());
    }

    @Test
    void activeDirectoryLoginTakesGroupsFromMemberOf() {
        IPluginAuthenticationProvider provider = providers.createAuthenticationProvider(activeDirectory("/", null));
        for (String username : List.of("carol", "carol@corp.example.com")) {
            SdmxSecurityDetails carol = login(provider, username, "carolpw");
            assertEquals(username, carol.getUsername());
            assertEquals("carol", carol.getName());
            assertEquals("carol@corp.example.com", carol.getEmail());
            // Active Directory groups keep their plain cn, so "Analysts" matches the mapping key
            // with no prefix.
            assertEquals(Set.of("PUBLIC", "Analysts", "AGENCY_ECB"), carol.getRoles());
            assertEquals(List.of(ECB), agencies(carol));
        }
        IPluginAuthenticationProvider withGroupConnection = providers.createAuthenticationProvider(
                activeDirectory("/", null), activeDirectory("cn=Users,dc=corp,dc=example,dc=com", "(sAMAccountName={1})"));
        assertEquals(Set.of("PUBLIC", "Analysts", "AGENCY_ECB"), login(withGroupConnection, "carol", "carolpw").getRoles());
    }

    @Test
    void activeDirectoryRefusals() {
        IPluginAuthenticationProvider provider = providers.createAuthenticationProvider(activeDirectory("/", null));
        // A wrong password and an unknown user both fail at the bind, with Spring LDAP's
        // AuthenticationException and not Spring Security's.
        assertThrows(org.springframework.ldap.AuthenticationException.class, () -> login(provider, "carol", "wrong"));
        assertThrows(org.springframework.ldap.AuthenticationException.class, () -> login(provider, "dave", "davepw"));
        // Bound, but the search filter finds nobody.
        IPluginAuthenticationProvider noMatch = providers.createAuthenticationProvider(
                activeDirectory("/", "(&(objectClass=person)(userPrincipalName={0}))"));
        // The bind succeeds, but the search finds no entry, and the refusal keeps the
        // UsernameNotFoundException as its cause.
        BadCredentialsException notFound = assertThrows(BadCredentialsException.class, () -> login(noMatch, "carol", "carolpw"));
        assertInstanceOf(UsernameNotFoundException.class, notFound.getCause());
        // A DN binds, but without a domain in it or configured no search root can be found.
        RegistryADConnection noDomain = activeDirectory("/", null);
        // With no domain, neither a bind principal suffix nor a root DN can be derived.
        noDomain.setDomain(null);
        assertThrows(BadCredentialsException.class, () -> login(providers.createAuthenticationProvider(noDomain),
                "cn=Carol Jones,cn=Users,dc=corp,dc=example,dc=com", "carolpw"));
    }

    @Test
    void activeDirectoryLoginWithEnvironmentProperties() {
        FusionADAuthenticationProvider provider = new FusionADAuthenticationProvider(activeDirectory("/", null),
                new FusionAdUserDetailsContextMapper(() -> ROLE_MAPPING));
        // These JNDI properties go to the context, here a 5000 ms connect timeout.
        provider.setContextEnvironmentProperties(Map.of("com.sun.jndi.ldap.connect.timeout", "5000"));
        Authentication result = provider.authenticate(new UsernamePasswordAuthenticationToken("carol", "carolpw"));
        assertEquals("carol", ((SdmxSecurityDetails) result.getPrincipal()).getUsername());
    }

    @Test
    void containerLoginAddsDirectoryGroups() {
        TomcatValveSettings settings = new TomcatValveSettings();
        settings.setPrincipalName("user");
        settings.setUsername("login");
        settings.setEmail("mail");
        settings.setFirstName("givenName");
        settings.setLastName("surname");
        // The container supplies the user's details, and OpenLDAP supplies the groups.
        IPluginAuthenticationProvider provider = providers.createAuthenticationProvider(settings, openLdap());
        MockHttpServletRequest request = new MockHttpServletRequest() {
            @Override
            public boolean authenticate(HttpServletResponse response) {
                // The mock reports the request as authenticated only once a principal has been
                // set, as a container would.
                return getUserPrincipal() != null;
            }
        };
        MockHttpServletResponse response = new MockHttpServletResponse();
        // With no principal the container decides nothing, and the provider returns null.
        assertNull(provider.authenticate(new ServletAuthentication(request, response)));

        // The settings name "user" as the principal field that holds a ContainerUser, whose login,
        // mail, givenName and surname fields give the user's details.
        request.setUserPrincipal(new ContainerPrincipal("alice", new ContainerUser("alice", "alice@sdmx.org", "Alice", "Smith")));
        Authentication result = provider.authenticate(new ServletAuthentication(request, response));
        // Adding groups keeps the kind of token the container login produced.
        assertInstanceOf(PreAuthenticatedAuthenticationToken.class, result);
        SdmxSecurityDetails alice = (SdmxSecurityDetails) result.getPrincipal();
        // The display name joins the first and last name fields, so "Alice" and "Smith" give
        // "Alice Smith".
        assertEquals("Alice Smith", alice.getName());
        assertEquals("alice@sdmx.org", alice.getEmail());
        assertTrue(alice.isEnabled());
        assertEquals(Set.of("PUBLIC", "ROLE_admins", "ROLE_ecb"), alice.getRoles());
    }

    @Test
    void builderProviderCarriesGroupsWithThePrefix() {
        // The builder's provider must yield the same roles and admin flag as the manager's
        // OpenLDAP provider.
        Authentication result = host.getBean(LDAPDataProviderBuilder.class).build(openLdap())
                .authenticate(new UsernamePasswordAuthenticationToken("alice", "alicepw"));
        SdmxSecurityDetails alice = (SdmxSecurityDetails) result.getPrincipal();
        assertEquals("Alice Smith", alice.getName());
        assertEquals(Set.of("PUBLIC", "ROLE_admins", "ROLE_ecb"), alice.getRoles());
        assertTrue(alice.isAdmin());
        RegistryOpenLdapConnection parenthesisedFilter = openLdap();
        // The user filter wrapped in parentheses must work as well as the bare one.
        parenthesisedFilter.setUserSearchFilter("(uid={0})");
        assertEquals("Alice Smith", ((SdmxSecurityDetails) host.getBean(LDAPDataProviderBuilder.class).build(parenthesisedFilter)
                .authenticate(new UsernamePasswordAuthenticationToken("alice", "alicepw")).getPrincipal()).getName());
    }

    @Test
    void customSearchTriesSamAccountNameThenUid() {
        RegistryOpenLdapConnection base = openLdap();
        // An empty base DN lets the search cover both trees, dc=corp and dc=sdmx.
        base.setBaseDn("");
        CustomLdapSearch search = new CustomLdapSearch(FusionLdapUtils.createContextSource(base), "");
        // carol is found through sAMAccountName and alice through uid, and a name matching neither
        // is refused.
        assertEquals("cn=Carol Jones,cn=Users,dc=corp,dc=example,dc=com", search.searchForUser("carol").getNameInNamespace());
        assertEquals("uid=alice,ou=people,dc=sdmx,dc=org", search.searchForUser("alice").getNameInNamespace());
        assertThrows(UsernameNotFoundException.class, () -> search.searchForUser("dave"));
    }

    @Test
    void bindPrincipalAndRootDnFromDomain() {
        assertEquals("carol@corp.example.com", FusionLdapUtils.createBindPrincipal("carol", "corp.example.com"));
        // The domain test ignores case, so a username that already ends with the domain in another
        // case is left unchanged.
        assertEquals("carol@CORP.example.com", FusionLdapUtils.createBindPrincipal("carol@CORP.example.com", "corp.example.com"));
        assertEquals("carol", FusionLdapUtils.createBindPrincipal("carol", null));
        // Each dot-separated label becomes one dc component, in order.
        assertEquals("dc=corp,dc=example,dc=com", FusionLdapUtils.rootDnFromDomain("corp.example.com"));
    }
}
