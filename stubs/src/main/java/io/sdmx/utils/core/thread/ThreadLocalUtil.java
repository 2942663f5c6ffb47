// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.thread;

import io.sdmx.api.http.ClientRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Values stored on the current thread, such as the request of the client it serves (under the
 * name of ClientRequest).
 */
public class ThreadLocalUtil {

    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    /**
     * @param key the name of the value
     * @param value the value
     */
    public static void storeOnThread(String key, Object value) {
        VALUES.get().put(key, value);
    }

    /** @return the client request stored on this thread, or null */
    public static ClientRequest getClientRequest() {
        return (ClientRequest) VALUES.get().get(ClientRequest.class.getName());
    }
}
