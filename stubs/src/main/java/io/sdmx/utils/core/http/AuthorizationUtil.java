// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.http;

/**
 * The credentials that outgoing HTTP calls of the current thread carry.
 */
public class AuthorizationUtil {

    /**
     * Credentials and the address of the client they are sent for.
     */
    public record Authorization(String username, String password, String forwardedFor) {
    }

    private static final ThreadLocal<Authorization> AUTHORIZATION = new ThreadLocal<>();

    /**
     * @param username the user
     * @param password the password
     * @param forwardedFor the client's address, or null
     */
    public static void storeAuthorizationInThreadLocal(String username, String password, String forwardedFor) {
        AUTHORIZATION.set(new Authorization(username, password, forwardedFor));
    }

    /** @return the credentials stored on this thread, or null */
    public static Authorization getAuthorizationFromThreadLocal() {
        return AUTHORIZATION.get();
    }

    /** Removes the credentials from this thread. */
    public static void clearAuthorizationFromThreadLocal() {
        AUTHORIZATION.remove();
    }
}
