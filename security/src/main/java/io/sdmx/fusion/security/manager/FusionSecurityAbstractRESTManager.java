/*
 * Base for managers that call the Fusion Security REST service and turn its JSON reply into an
 * object through a Builder. Each call builds the target from the service URL plus a relative path,
 * sends through RestMessageBroker with or without a body, and parses the reply as a JSONObject.
 * The secure variant first stores the username, password and client IP on the current thread, and
 * every send clears that thread-local state afterwards.
 */
package io.sdmx.fusion.security.manager;

import io.sdmx.api.buider.Builder;
import io.sdmx.api.exception.SdmxServiceUnavailableException;
import io.sdmx.api.http.ClientRequest;
import io.sdmx.fusion.security.api.manager.FusionSecurityAuthenticationServiceManager;
import io.sdmx.utils.core.http.AuthorizationUtil;
import io.sdmx.utils.core.thread.ThreadLocalUtil;
import io.sdmx.utils.http.broker.RestMessageBroker;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class FusionSecurityAbstractRESTManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    @Autowired
    private FusionSecurityAuthenticationServiceManager authenticationServiceManager;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private String getServiceURL(String appendURL) {
        URL fusionSecurity = authenticationServiceManager.getFusionSecurityServiceURL();
        // Fails with SdmxServiceUnavailableException when no service URL is available.
        if (fusionSecurity == null) {
            throw new SdmxServiceUnavailableException("Can not use embargo service, Fusion Security is not configured");
        }
        String serviceUrl = fusionSecurity.toString();
        if (!serviceUrl.endsWith("/")) {
            serviceUrl += "/";
        }
        serviceUrl += appendURL;
        return serviceUrl;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    protected <T> T sendUnsecureQuery(String url, Builder<T, JSONObject> responseBuilder) {
        // Sends no body and stores no credentials; the thread-local authorisation is still cleared
        // afterwards.
        return sendMessage(url, null, responseBuilder);
    }

    protected <T> T sendSecureMessage(String url, Object messageToSend, Builder<T, JSONObject> responseBuilder, String username, String pwd) {
        final ClientRequest clientRequest = ThreadLocalUtil.getClientRequest();
        String xForwarded = null;
        if (clientRequest != null) {
            xForwarded = clientRequest.getClientIP();
        }
        // Storing must come before sending, because sendMessage clears the stored values in its
        // finally block.
        AuthorizationUtil.storeAuthorizationInThreadLocal(username, pwd, xForwarded);
        return sendMessage(url, messageToSend, responseBuilder);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private <T> T sendMessage(String url, Object messageToSend, Builder<T, JSONObject> responseBuilder) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (messageToSend == null) {
                RestMessageBroker.sendMessage(out, getServiceURL(url));
            } else {
                RestMessageBroker.sendMessage(messageToSend, out, getServiceURL(url));
            }
            // Decodes with the platform default charset; a reply that cannot be parsed becomes
            // SdmxServiceUnavailableException.
            return responseBuilder.build(new JSONObject(new String(out.toByteArray())));
        } catch (JSONException e) {
            throw new SdmxServiceUnavailableException(e.getMessage());
        } finally {
            AuthorizationUtil.clearAuthorizationFromThreadLocal();
        }
    }

}
