/*
 * Logs one user in from the command line and prints that user's details. It reads the
 * access-control settings from a JSON file and registers a structure store that holds one agency.
 * It then builds a Spring context with a fixed role mapping and the provider manager. The manager
 * turns the settings' user and group connections into a provider, which is placed in a proxy
 * chain. The chain's result goes into SecurityContextHolder before the details are written, so the
 * written details are those of the user who just logged in.
 */
package io.sdmx.fusion.security.example;

import io.sdmx.api.sdmx.manager.structure.ISdmxBeanRetreivalContainer;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.fusion.security.api.manager.ISecurityRoleMappingRetrievalManager;
import io.sdmx.fusion.security.api.model.ldap.ILDAPConnection;
import io.sdmx.fusion.security.builder.AccessControlSettingsBuilder;
import io.sdmx.fusion.security.manager.FusionAuthenticationProviderManager;
import io.sdmx.fusion.security.manager.FusionProxyAuthenticationProvider;
import io.sdmx.fusion.security.model.AccessControlSettings;
import io.sdmx.fusion.security.service.UserDetailsServiceActivator;
import io.sdmx.utils.core.application.SingletonStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;

import stubs.structure.InMemoryStructureStore;

/**
 * Logs a user in against the directory that an access-control settings file names, as a host
 * does, and prints the user's details as JSON.
 */
public class LoginExample {

    /**
     * The same URN is both the agency put in the structure store and the organisation two groups
     * map to, so a mapped group resolves to an organisation the store actually holds.
     */
    private static final String ECB = "urn:sdmx:org.sdmx.infomodel.base.Agency=SDMX:AGENCIES(1.0).ECB";

    /** The host's role mapping: directory groups to "Administrator" or organisation URNs. */
    private static final Map<String, Set<String>> ROLE_MAPPING = Map.of(
            "ROLE_admins", Set.of("Administrator"), "ROLE_ecb", Set.of(ECB), "Analysts", Set.of(ECB));

    /**
     * @param args the settings file (JSON), the username and the password
     */
    public static void main(String[] args) throws Exception {
        // Wrong usage exits with 2, which keeps it apart from a refused login, which exits with 1.
        if (args.length != 3) {
            System.err.println("Usage: LoginExample <settings.json> <username> <password>");
            System.exit(2);
        }
        // The parse picks each connection's class from its retrievalType field.
        AccessControlSettings settings = AccessControlSettingsBuilder.buildFromProviderString(Files.readString(Path.of(args[0])));
        // The host's structure store, holding the one agency the role mapping names.
        SingletonStore.registerSingleton(ISdmxBeanRetreivalContainer.class, new InMemoryStructureStore().add((AgencyBean) () -> ECB));

        try (AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext()) {
            // The outer lambda supplies the bean, and the inner lambda is the manager itself,
            // always returning the fixed map.
            host.registerBean(ISecurityRoleMappingRetrievalManager.class, () -> () -> ROLE_MAPPING);
            host.registerBean(FusionAuthenticationProviderManager.class);
            // Refreshing creates the beans, so the provider manager has the role mapping before
            // getBean asks for it.
            host.refresh();

            FusionProxyAuthenticationProvider chain = new FusionProxyAuthenticationProvider();
            // Both configs are cast to LDAP connections, so a settings file whose user or group
            // config has another retrievalType (such as "valve") fails here with
            // ClassCastException.
            chain.addProvider(host.getBean(FusionAuthenticationProviderManager.class).createAuthenticationProvider(
                    (ILDAPConnection) settings.getUserDetailsConfig(), (ILDAPConnection) settings.getGroupDetailsConfig()), false);
            try {
                // The authenticated token is stored in the calling thread's security context; a
                // refused login skips it and exits with 1.
                SecurityContextHolder.getContext().setAuthentication(chain.authenticate(new UsernamePasswordAuthenticationToken(args[1], args[2])));
            } catch (AuthenticationException e) {
                System.err.println("Login failed: " + e.getMessage());
                System.exit(1);
            }
            new UserDetailsServiceActivator(Collections::emptyList).writeCurrentUserDetailsFull(System.out);
            // Ends the JSON output with a line break.
            System.out.println();
        }
    }
}
