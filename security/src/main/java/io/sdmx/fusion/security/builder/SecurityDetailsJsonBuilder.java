/*
 * Serialises an SdmxSecurityDetails into a Jettison JSONObject for a client. The object holds
 * flags, names, email, authorities, roles, a derived modify status, and URN arrays for the user's
 * data consumers, data providers and agencies. Each URN list becomes a JSON array by writing the
 * strings with Jackson and parsing that text back with Jettison. Any exception in the try block,
 * including one from a null consumer, provider or agency list, is wrapped in SdmxException.
 */
package io.sdmx.fusion.security.builder;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.sdmx.api.exception.SdmxException;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.utils.core.object.ObjectUtil;
import io.sdmx.utils.json.JsonObjectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.security.core.GrantedAuthority;

public class SecurityDetailsJsonBuilder {
    public static JSONObject build(SdmxSecurityDetails securityDetails)
            throws IOException {
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("isRoot", securityDetails.isRootUser());
            responseJson.put("isAdmin", securityDetails.isAdmin());
            responseJson.put("name", securityDetails.getName());
            responseJson.put("username", securityDetails.getUsername());
            // The "auth" key is left out entirely when there are no authorities, while "roles" is
            // always written.
            if (securityDetails.getAuthorities() != null) {
                List<String> auth = new ArrayList<>();
                for (GrantedAuthority ga : securityDetails.getAuthorities()) {
                    auth.add(ga.getAuthority());
                }
                JsonObjectUtil.writeCollection(responseJson, "auth", auth);
            }
            JsonObjectUtil.writeCollection(responseJson, "roles",
                    securityDetails.getRoles());
            responseJson.put("email", securityDetails.getEmail());
            // For a non-admin, non-root user holding one agency, this becomes
            // "loggedInWithModifyPermissions".
            responseJson.put("modifyStatus",
                    SecurityDetailsJsonBuilder.getModifyStatus(securityDetails));

            List<String> dcs = new ArrayList<>();
            List<StructureReferenceBean> dataConsumers = securityDetails.getDataConsumers();
            for (StructureReferenceBean structureReferenceBean : dataConsumers) {
                dcs.add(structureReferenceBean.getTargetUrn());
            }
            // Consumer and provider URNs are kept as lists, so their order and any duplicates are
            // preserved.
            responseJson.put("consumers", new JSONArray(new ObjectMapper().writeValueAsString(dcs)));

            List<String> dpsUrns = new ArrayList<>();
            List<StructureReferenceBean> dataProviders = securityDetails.getDataProviders();
            for (StructureReferenceBean structureReferenceBean : dataProviders) {
                dpsUrns.add(structureReferenceBean.getTargetUrn());
            }
            responseJson.put("providers", new JSONArray(new ObjectMapper().writeValueAsString(dpsUrns)));

            // Agency URNs are gathered into a Set, so duplicates collapse and the array order is
            // not defined.
            Set<String> agencyUrns = securityDetails.getAgencies().stream().map(StructureReferenceBean::getTargetUrn).collect(Collectors.toSet());
            responseJson.put("agencies", new JSONArray(new ObjectMapper().writeValueAsString(agencyUrns)));

            return responseJson;
        } catch (Exception e) {
            throw new SdmxException(e, "Error writing SecurityDetails in JSON");
        }
    }

    /**
     * Grants the modify status when the user is an admin, is root, or has an agency collection
     * that ObjectUtil.validCollection accepts; otherwise returns the no-permission string.
     */
    private static String getModifyStatus(SdmxSecurityDetails userDetails) {
        String modStatus = "loggedinNoModifyPermissions";
        if ((userDetails.isAdmin()) || (userDetails.isRootUser()) ||
                (ObjectUtil.validCollection(userDetails.getAgencies())))
            modStatus = "loggedInWithModifyPermissions";
        return modStatus;
    }
}
