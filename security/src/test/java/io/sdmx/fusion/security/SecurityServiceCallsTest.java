/*
 * Starts a loopback HTTP server that answers every request with a JSON echo of its method, path,
 * Authorization and X-Forwarded-For headers and body. It then drives a subclass of the security
 * REST manager through a Spring context to check what its calls actually send. The server lives in
 * a static field: it is created before all tests and stopped after them. The first test points the
 * authentication service manager at the server's port and stores a client request on the thread,
 * clearing it in finally. The second test checks that a service with no configured information is
 * reported as unavailable.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import io.sdmx.api.application.FusionProductInformationRetrievalManager;
import io.sdmx.api.exception.SdmxServiceUnavailableException;
import io.sdmx.api.http.ClientRequest;
import io.sdmx.fusion.security.api.manager.FusionSecurityAuthenticationServiceManager;
import io.sdmx.fusion.security.manager.FusionSecurityAbstractRESTManager;
import io.sdmx.fusion.security.manager.FusionSecurityAuthenticationServiceManagerImpl;
import io.sdmx.utils.core.thread.ThreadLocalUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Calls to the security service, against a small HTTP server on loopback that answers with what
 * it received.
 */
class SecurityServiceCallsTest {

    /**
     * The port is picked by the system, so callers read it back through getAddress().
     */
    static HttpServer server;

    /** A manager of the host that calls the security service. */
    static class SecurityServiceClient extends FusionSecurityAbstractRESTManager {
        /**
         * The identity function hands back the service's JSON reply unchanged, so the test can
         * inspect the echo. The test expects a GET that carries no Authorization header.
         */
        JSONObject query(String path) {
            return sendUnsecureQuery(path, json -> json);
        }

        /**
         * The test expects a POST whose body is the message serialised as JSON. It also expects an
         * Authorization header of Basic followed by the base64 of user and password joined by a
         * colon.
         */
        JSONObject send(String path, Object message) {
            return sendSecureMessage(path, message, json -> json, "registry", "s3cret");
        }
    }

    @BeforeAll
    static void startService() throws Exception {
        // Port 0 lets the system choose a free port, and the loopback address keeps the server
        // local. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single root context handles every path, so any path under the base URL reaches this
        // handler.
        server.createContext("/", exchange -> {
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                echo.put("path", exchange.getRequestURI().getPath());
                // getFirst gives null for an absent header; the query check relies on that leaving
                // no authorization key in the echo.
                echo.put("authorization", exchange.getRequestHeaders().getFirst("Authorization"));
                echo.put("forwardedFor", exchange.getRequestHeaders().getFirst("X-Forwarded-For"));
                echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // A path ending in broken gets HTML instead of JSON, which the manager is expected to
            // report as SdmxServiceUnavailableException.
            byte[] answer = (exchange.getRequestURI().getPath().endsWith("broken") ? "<html/>" : echo.toString()).getBytes(StandardCharsets.UTF_8);
            // The length is taken from the UTF-8 bytes, not the character count.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stopService() {
        server.stop(0);
    }

    /**
     * Both beans are registered before refresh, because a GenericApplicationContext refreshes only
     * once. For this reason each test builds a fresh context.
     */
    static SecurityServiceClient client(AnnotationConfigApplicationContext host, FusionSecurityAuthenticationServiceManager serviceManager) {
        host.registerBean(FusionSecurityAuthenticationServiceManager.class, () -> serviceManager);
        host.registerBean(SecurityServiceClient.class);
        host.refresh();
        return host.getBean(SecurityServiceClient.class);
    }

    @Test
    void callsReachTheService() throws Exception {
        FusionSecurityAuthenticationServiceManagerImpl serviceManager = new FusionSecurityAuthenticationServiceManagerImpl();
        // The outer lambda implements the retrieval manager and the inner one the product
        // information. The inner one returns a base URL ending in /security, so a call with path
        // users is expected to arrive at /security/users.
        FusionProductInformationRetrievalManager product = () -> () -> "http://127.0.0.1:" + server.getAddress().getPort() + "/security";
        serviceManager.setProductInformationRetrievalManager(product);
        try (AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext()) {
            SecurityServiceClient client = client(host, serviceManager);
            // The entry is keyed by the class name; the secure call is expected to forward this
            // client IP as X-Forwarded-For.
            ThreadLocalUtil.storeOnThread(ClientRequest.class.getName(), (ClientRequest) () -> "10.0.0.9");

            JSONObject secure = client.send("users", Map.of("id", "alice"));
            assertEquals("POST", secure.getString("method"));
            assertEquals("/security/users", secure.getString("path"));
            assertEquals("{\"id\":\"alice\"}", secure.getString("body"));
            assertEquals("Basic " + Base64.getEncoder().encodeToString("registry:s3cret".getBytes(StandardCharsets.UTF_8)), secure.getString("authorization"));
            assertEquals("10.0.0.9", secure.getString("forwardedFor"));

            JSONObject query = client.query("status");
            assertEquals("GET", query.getString("method"));
            assertEquals("/security/status", query.getString("path"));
            assertFalse(query.has("authorization"));

            assertThrows(SdmxServiceUnavailableException.class, () -> client.query("broken"));
        } finally {
            // Clearing the entry in finally keeps it from leaking into later tests that run on the
            // same thread, even when an assertion fails.
            ThreadLocalUtil.storeOnThread(ClientRequest.class.getName(), null);
        }
    }

    @Test
    void serviceNotConfigured() {
        try (AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext()) {
            // The retrieval manager returns null product information, so no application URL is
            // known.
            SecurityServiceClient client = client(host, () -> null);
            assertThrows(SdmxServiceUnavailableException.class, () -> client.query("status"));
        }
    }
}
