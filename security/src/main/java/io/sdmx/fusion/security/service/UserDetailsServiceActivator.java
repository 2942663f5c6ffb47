/*
 * Writes information about the current security context's user as JSON to a caller-supplied
 * stream: a short form, a full form, or the URNs of provision agreements that the data-write
 * authorisation manager reports. In both user forms the public user counts as not authenticated.
 * Failures while writing are wrapped in SdmxException.
 */
package io.sdmx.fusion.security.service;

import io.sdmx.api.exception.SdmxException;
import io.sdmx.api.sdmx.manager.security.IDataWriteAuthorisationManager;
import io.sdmx.api.sdmx.model.beans.registry.ProvisionAgreementBean;
import io.sdmx.api.security.SecurityDetails;
import io.sdmx.api.service.security.IUserDetailsService;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.builder.SecurityDetailsJsonBuilder;
import io.sdmx.fusion.security.model.PublicUser;
import io.sdmx.fusion.security.util.SdmxSecurityContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * User Details service
 */
public class UserDetailsServiceActivator implements IUserDetailsService {
	
	private IDataWriteAuthorisationManager dataWriteAuthorisationManager;
	
	public UserDetailsServiceActivator(IDataWriteAuthorisationManager dataWriteAuthorisationManager) {
		this.dataWriteAuthorisationManager = dataWriteAuthorisationManager;
	}

	public void writeCurrentUserDetailsShort(OutputStream out) {
		SecurityDetails sd = SdmxSecurityContext.getCurrentUser();

		// Mapping the public user to null makes the output below identical to having no user at
		// all.
		if (sd == PublicUser.INSTANCE) {
			sd = null;
		}
		JSONObject response = new JSONObject();
		try {
			if (sd != null) {
				response.put("username", sd.getUsername());
				response.put("name", sd.getName());
			}
			// Example: a logged-in user yields username, name and authenticated true; otherwise
			// the object holds only authenticated false.
			response.put("authenticated", sd != null);

			OutputStreamWriter writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			response.write(writer);
			// Closing the writer flushes the buffered JSON and also closes the caller's stream.
			writer.close();
		} catch (Throwable th) {
			// Any Throwable, including JSON errors, is wrapped so callers see a single exception
			// type.
			throw new SdmxException(th, "Error writing user details");
		}		
	}

	public void writeCurrentUserDetailsFull(OutputStream out) {
		SdmxSecurityDetails currentUser = SdmxSecurityContext.getCurrentUser();

		try {
			if (currentUser != null && currentUser != PublicUser.INSTANCE) {
				out.write(SecurityDetailsJsonBuilder.build(currentUser).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				// Written as a quoted JSON string rather than an object, so clients must handle
				// both shapes.
				out.write("\"not authenticated\"".getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new SdmxException(e, "Could not write response to stream");
		}
		
	}

	public void writeCurrentUserProvisions(OutputStream out) {
		JSONArray arr = new JSONArray();
		// Only each agreement's URN is emitted, in the order getAuthorised returns them.
		for (ProvisionAgreementBean prov: dataWriteAuthorisationManager.getAuthorised()) {
			arr.put(prov.getUrn());
		}

		try {
			out.write(arr.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new SdmxException(e, "Could not write response to stream");
		}		
	}
}
