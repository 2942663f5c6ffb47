// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.http.broker;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.sdmx.api.exception.SdmxServiceUnavailableException;
import io.sdmx.utils.core.http.AuthorizationUtil;
import io.sdmx.utils.core.http.AuthorizationUtil.Authorization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Calls REST services over HTTP, with the credentials that AuthorizationUtil holds for the thread
 * as HTTP Basic authorisation, and copies the answer to a stream.
 */
public class RestMessageBroker {

    /**
     * Sends a GET request.
     *
     * @param out where the response body is copied
     * @param url the service URL
     */
    public static void sendMessage(OutputStream out, String url) {
        send(null, out, url);
    }

    /**
     * POSTs the message as JSON.
     *
     * @param message the message, written with Jackson
     * @param out where the response body is copied
     * @param url the service URL
     */
    public static void sendMessage(Object message, OutputStream out, String url) {
        try {
            send(new ObjectMapper().writeValueAsBytes(message), out, url);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Message can not be written as JSON", e);
        }
    }

    private static void send(byte[] body, OutputStream out, String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Accept", "application/json");
            Authorization auth = AuthorizationUtil.getAuthorizationFromThreadLocal();
            if (auth != null) {
                String userPass = auth.username() + ":" + auth.password();
                conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes(StandardCharsets.UTF_8)));
                if (auth.forwardedFor() != null) {
                    conn.setRequestProperty("X-Forwarded-For", auth.forwardedFor());
                }
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                conn.getOutputStream().write(body);
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new SdmxServiceUnavailableException("Service answered HTTP " + status + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(out);
            }
        } catch (IOException e) {
            throw new SdmxServiceUnavailableException("Service can not be reached at " + url + ": " + e.getMessage());
        }
    }
}
