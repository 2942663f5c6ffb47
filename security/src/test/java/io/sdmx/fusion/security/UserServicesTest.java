/*
 * Checks the JSON that the user details service writes, both for an authenticated user and for no
 * user. It also checks that the forgotten-details service passes each call through to its manager.
 * The service is built outside Spring with a lambda that yields one provision agreement. The
 * authenticated test builds security details from external user details and places them in Spring
 * Security's context. Each writer method then fills an in-memory buffer whose text is compared. An
 * @AfterEach method clears the security context, and the forgotten-details test records calls on a
 * dynamic proxy held in a Spring context.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.sdmx.api.sdmx.model.beans.registry.ProvisionAgreementBean;
import io.sdmx.api.service.security.IForgottenDetailsService;
import io.sdmx.fusion.security.api.manager.ForgottenDetailsManager;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.manager.SecurityDetailsBuilderManager;
import io.sdmx.fusion.security.model.ExternalUserDetails;
import io.sdmx.fusion.security.service.ForgottenDetailsServiceActivator;
import io.sdmx.fusion.security.service.UserDetailsServiceActivator;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The services that write the current user and pass on forgotten details.
 */
class UserServicesTest {

    /**
     * The user gets the agency and provider URNs as domain organisations, and the full form is
     * expected to sort them into agencies and providers.
     */
    static final String ECB = "urn:sdmx:org.sdmx.infomodel.base.Agency=SDMX:AGENCIES(1.0).ECB";
    static final String DP1 = "urn:sdmx:org.sdmx.infomodel.base.DataProvider=ECB:DATA_PROVIDERS(1.0).DP1";
    /**
     * This is the only agreement the service's supplier yields, so the provisions output is
     * expected to be a JSON array holding just this URN.
     */
    static final String PA = "urn:sdmx:org.sdmx.infomodel.registry.ProvisionAgreement=ECB:PA_EXR(1.0)";

    /**
     * The cast turns the inner lambda into a ProvisionAgreementBean, so the supplier returns a
     * list of exactly one agreement.
     */
    final UserDetailsServiceActivator service = new UserDetailsServiceActivator(() -> List.of((ProvisionAgreementBean) () -> PA));

    /**
     * Runs a writer against a fresh buffer and decodes the result as UTF-8, so tests compare the
     * exact text written.
     */
    static String write(Consumer<ByteArrayOutputStream> writer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.accept(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * SecurityContextHolder keeps the authentication per thread by default, so clearing it stops a
     * logged-in user from reaching nobodyLoggedIn.
     */
    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void currentUserAsJson() throws Exception {
        ExternalUserDetails external = new ExternalUserDetails();
        external.setId("alice");
        external.setDisplayName("Alice Smith");
        external.setEmail("alice@sdmx.org");
        external.setRoles(List.of("ROLE_ecb"));
        external.setDomainOrganisations(List.of(ECB, DP1));
        // Only one role is set, yet the full form is expected to list PUBLIC before it, along with
        // three auth entries.
        SdmxSecurityDetails alice = new SecurityDetailsBuilderManager().processUserDetails(external);
        // The principal is the built details object, which the writers are expected to read back
        // from the context.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(alice, null, alice.getAuthorities()));

        JSONObject brief = new JSONObject(write(service::writeCurrentUserDetailsShort));
        assertEquals("alice", brief.getString("username"));
        assertEquals("Alice Smith", brief.getString("name"));
        assertEquals(true, brief.getBoolean("authenticated"));

        JSONObject full = new JSONObject(write(service::writeCurrentUserDetailsFull));
        assertEquals("alice", full.getString("username"));
        assertEquals("Alice Smith", full.getString("name"));
        assertFalse(full.getBoolean("isAdmin"));
        assertEquals("[\"PUBLIC\",\"ROLE_ecb\"]", full.getJSONArray("roles").toString());
        assertEquals(3, full.getJSONArray("auth").length());
        assertEquals(ECB, full.getJSONArray("agencies").getString(0));
        assertEquals(DP1, full.getJSONArray("providers").getString(0));
        assertEquals("loggedInWithModifyPermissions", full.getString("modifyStatus"));

        assertEquals("[\"" + PA + "\"]", write(service::writeCurrentUserProvisions));
    }

    @Test
    void nobodyLoggedIn() {
        // With no authentication the short form is an object with authenticated false, while the
        // full form is a bare JSON string.
        assertEquals("{\"authenticated\":false}", write(service::writeCurrentUserDetailsShort));
        assertEquals("\"not authenticated\"", write(service::writeCurrentUserDetailsFull));
    }

    @Test
    void forgottenDetailsReachTheManager() {
        List<String> calls = new ArrayList<>();
        // The proxy records each method name followed by Arrays.asList of its arguments, which
        // gives the bracketed, comma-separated text the expected list uses. Returning null suits
        // the void methods called here.
        ForgottenDetailsManager recorder = (ForgottenDetailsManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ForgottenDetailsManager.class }, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.asList(args));
                    return null;
                });
        try (AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext()) {
            // Registering a supplier makes the context hand out this exact proxy. The activator is
            // then looked up by the IForgottenDetailsService interface.
            host.registerBean(ForgottenDetailsManager.class, () -> recorder);
            host.registerBean(ForgottenDetailsServiceActivator.class);
            host.refresh();
            IForgottenDetailsService forgotten = host.getBean(IForgottenDetailsService.class);
            forgotten.emailResetPassword("registry", "alice", "http://127.0.0.1/reset");
            forgotten.emailResetPasswordGivenEmail("registry", "alice@sdmx.org", "http://127.0.0.1/reset");
            forgotten.emailUsername("registry", "alice@sdmx.org");
            forgotten.resetPassword("guid-1", "new", "new");
        }
        // The list compares in order, so each call must reach the manager exactly once, with its
        // arguments unchanged and in the order it was made.
        assertEquals(List.of("emailResetPassword[registry, alice, http://127.0.0.1/reset]",
                "emailResetPasswordGivenEmail[registry, alice@sdmx.org, http://127.0.0.1/reset]",
                "emailUsername[registry, alice@sdmx.org]", "resetPassword[guid-1, new, new]"), calls);
    }
}
