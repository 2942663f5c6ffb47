/*
 * Serializable snapshot of a user's name, organisation references, authority names, email and
 * locale, written and read by hand through Externalizable. The public no-argument constructor is
 * required because deserialization creates the object that way before readExternal fills its
 * fields.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class UserDetails implements Externalizable {

	private String username;
	private List<StructureReferenceBean> organisationReferences;
	/**
	 * The empty default applies only to the no-argument constructor; the other may store null,
	 * which getAuthorities turns into an empty list.
	 */
	private List<String> authorities = new ArrayList<>();
	private String email;
	private String locale;
	public UserDetails() { }
	
	public UserDetails(String username, List<StructureReferenceBean> organisationReferences,
			List<String> authorities, String email, String locale) {
		this.username = username;
		this.organisationReferences = organisationReferences;
		this.authorities = authorities;
		this.email = email;
		this.locale = locale;
	}

	/**
	 * Get the authorities for this user
	 * 
	 * @return the authorities (never <code>null</code>)
	 */
	public List<String> getAuthorities() {
		if (authorities == null) {
			return new ArrayList<>();
		}
		// Returns a copy, so editing the result never alters this object.
		return new ArrayList<>(authorities);
	}
	
	/**
	 * Get the organisation references
	 * 
	 * @return the organisation references
	 */
	public List<StructureReferenceBean> getOrganisationReferences() {
		// Unlike authorities, returned as stored: it may be null and the list is shared with the
		// caller.
		return organisationReferences;
	}

	public String getUsername() {
		return username;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getLocale() {
		return locale;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Field order here must match readExternal exactly, since values are read back by
		// position.
		out.writeObject(username);
		out.writeObject(organisationReferences);
		out.writeObject(authorities);
		out.writeObject(email);
		out.writeObject(locale);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		username = (String)in.readObject();
		organisationReferences = (List<StructureReferenceBean>)in.readObject();
		// Unchecked casts, so element types are not verified on read.
		authorities = (List<String>)in.readObject();
		email = (String)in.readObject();
		locale = (String)in.readObject();
	}
}
