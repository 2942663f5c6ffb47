/*
 * Holds one user's account data for Spring Security. It is built either from an external user
 * record or from explicit values such as name, login and password. Both constructors validate
 * name, email and username as they go, so any failure throws before an object exists:
 * IllegalArgumentException for bad fields, or SdmxException when password checking cannot run. The
 * password is optionally checked by a PasswordVerificationManager and encoded by a
 * PasswordEncoder, both fetched from SingletonStore. Equality and hashing combine username and
 * stored password, and getters hand out copies of the IP and organisation collections.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.exception.SdmxException;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.security.IPAddress;
import io.sdmx.api.security.SecurityDetails;
import io.sdmx.fusion.security.api.manager.PasswordVerificationManager;
import io.sdmx.fusion.security.constant.SECURITY_CONSTANTS;
import io.sdmx.utils.core.application.SingletonStore;
import io.sdmx.utils.core.mail.EmailValidation;
import io.sdmx.utils.core.object.ObjectUtil;
import io.sdmx.utils.sdmx.xs.StructureReferenceBeanImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.crypto.password.PasswordEncoder;

public class SecurityDetailsImpl extends AbstractUser{

	private static final long serialVersionUID = 7057069294919615211L;

	/**
	 * Holds the encoded form when a PasswordEncoder is registered, otherwise the raw value; stays
	 * null when the second constructor gets no password.
	 */
	private String password;
	private String username;
	private String email;
	private String name;

	/**
	 * No code here changes the two expiry flags, so they keep these defaults.
	 */
	private boolean isAccountNonExpired = true;
	private boolean isAccountNonLocked = true;
	private boolean isCredentialsNonExpired = true;
	private boolean isEnabled = true;
	private boolean isAdmin = false;

	private Set<IPAddress> allowedIPs = new HashSet<IPAddress>();

	private Set<String> roles = new HashSet<String>();

	/**
	 * Extra authority names appended by getAuthorities; may be null if a caller passes null
	 * explicitly instead of an empty varargs list.
	 */
	private String[] additionalAuthorities;


	private List<StructureReferenceBean> domainOrganisations = new ArrayList<StructureReferenceBean>();

	public SecurityDetailsImpl(ExternalUserDetails externalUserDetails, String... additionalAuthorities)  {

		this.isEnabled = externalUserDetails.isUserEnabled();
		this.isAdmin = externalUserDetails.isUserAdmin();
		// The external record reports locked, so the flag is inverted to Spring's non-locked
		// sense.
		this.isAccountNonLocked = !externalUserDetails.isUserLocked();
		// Name and email are validated here and throw before the username check below, so a record
		// missing several fields reports the name first.
		this.setName(externalUserDetails.getDisplayName());
		this.username = externalUserDetails.getId();
		this.additionalAuthorities = additionalAuthorities;
		this.setEmail(externalUserDetails.getEmail());

		if (!ObjectUtil.validString(username)) {
			throw new IllegalArgumentException("Can not create SecurityDetailsImpl, missing mandatory 'username'");
		}

		Set<IPAddress> allowed = new HashSet<>();
		// The allowed IPs and domain organisations are iterated without a null check, so the
		// external record must supply non-null values for both.
		for (String stringIp : externalUserDetails.getAllowedIPs()) {
			allowed.add(new IPAddressImpl(stringIp));
		}
		this.allowedIPs = allowed;

		//add all the roles sorted
		roles = new TreeSet<String>();
		// Public-user roles are always included, then external roles are merged; the TreeSet keeps
		// them sorted and drops duplicates, e.g. public {"b"} plus external {"a","b"} gives [a,
		// b].
		roles.addAll(PublicUser.INSTANCE.getRoles());
		if (externalUserDetails.getRoles()!=null)
		{
			roles.addAll(externalUserDetails.getRoles());
		}
		// Wrapped read-only after filling, so callers of getRoles cannot modify it.
		roles = Collections.unmodifiableSet(roles);

		// Each URN becomes a structure reference stored in domainOrganisations through addRole.
		for (String orgUrn : externalUserDetails.getDomainOrganisations()) {
			StructureReferenceBean sRef = new StructureReferenceBeanImpl(orgUrn);
			this.addRole(sRef);
		}
		
	}

	/**
	 * Get the authorities for this user, including any additional authorities
	 *
	 * @return the authorities
	 */
	@Override
	public Collection<GrantedAuthority> getAuthorities() {
		// Null entries in the extra array are skipped rather than turned into authorities.
		Collection<GrantedAuthority> auth = super.getAuthorities();
		if (additionalAuthorities != null) {
			for (String addAuth : additionalAuthorities) {
				if(addAuth != null) {
					auth.add(new SimpleGrantedAuthority(addAuth));
				}
			}
		}
		return auth;
	}

	/**
	 * 
	 * @param validatePassword - pass in true if you want password validation
	 * @param name - the name of the user
	 * @param username - the login name for the user
	 * @param password - the password 
	 * @param email - the user's email address
	 * @param isAdmin - is this user an admin user
	 * @param isRoot - is this a root user - ONLY ALLOW TRUE ONCE!
	 */
	public SecurityDetailsImpl (boolean validatePassword, String name, String username, String password, String email, boolean isAdmin, boolean isRoot) {
		if (!ObjectUtil.validString(username)) {
			throw new IllegalArgumentException("Can not create SecurityDetailsImpl, missing mandatory 'username'");
		}

		this.setName(name);
		this.username = username;
		this.isAdmin = isAdmin;

		// If there is no password supplied the login account is disabled
		if (password == null) {
			this.isEnabled = false;
		} else {
			// A non-null password goes through verification and encoding; an empty string still
			// throws in setPassword.
			this.setPassword(password, validatePassword);
		}

		this.setEmail(email);

		if (isRoot) {
			// Root users get SECURITY_CONSTANTS.ROOT_USER appended to the organisation references;
			// this constructor never fills roles, so getRoles returns the empty default set.
			this.addRole(SECURITY_CONSTANTS.ROOT_USER);
		}
	}

	@Override
	public Set<String> getRoles() {
		return roles;
	}

	/**
	 * Appends a non-null reference to domainOrganisations; the roles set is not touched.
	 */
	private void addRole(StructureReferenceBean sRef) {
		if (sRef != null) {
			domainOrganisations.add(sRef);
		}
	}

	private void setPassword(String password, boolean validatePassword) {
		// The raw value is stored first so that, with no encoder registered, it remains exactly as
		// given.
		this.password = password;
		if (validatePassword) {
			// Verification runs before the empty check, so with validation on, an empty password
			// reaches the manager first.
			PasswordVerificationManager passwordVerificationManager = SingletonStore.getSingleton(PasswordVerificationManager.class);
			if (passwordVerificationManager == null) {
				throw new SdmxException("Can not validate password as no PasswordVerificationManager provided");
			}
			passwordVerificationManager.verifyPassword(password);
		}
		if ((password == null) || password.equals("")) {
			throw new IllegalArgumentException("Can not create SecurityDetailsImpl, missing mandatory 'password'");
		}
		// The second argument is false here, and a null result leaves the raw password stored.
		PasswordEncoder passwordEncoder = SingletonStore.getSingleton(PasswordEncoder.class, false);
		if (passwordEncoder != null) {
			this.password = passwordEncoder.encode(password);
		}
	}

	private void setEmail(final String email) {
		if (!ObjectUtil.validString(email)) {
			throw new IllegalArgumentException("Can not create SecurityDetailsImpl, missing mandatory 'email'");
		}
		if (!EmailValidation.validateEmail(email)) {
			throw new IllegalArgumentException("Email is not valid: " + email);
		}
		this.email = email;
	}

	private void setName(final String name) {
		if (!ObjectUtil.validString(name)) {
			throw new IllegalArgumentException("Can not create SecurityDetailsImpl, missing mandatory 'name'");
		}
		this.name = name;
	}

	/**
	 * Get the organization references
	 *
	 * @return the organization references 
	 */
	@Override
	public List<StructureReferenceBean> getOrganisationReferences() {
		if (domainOrganisations == null) {
			return Collections.emptyList();
		}
		// Returns a copy so callers cannot change the stored references.
		return new ArrayList<>(domainOrganisations);
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return the password for this user, encoded when a PasswordEncoder is available
	 */
	@Override
	public String getPassword() {
		return password;
	}

	/**
	 * @return the username for this user, never null
	 */
	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * @return the email address for this user
	 */
	@Override
	public String getEmail() {
		return email;
	}

	public boolean isAccountNonExpired() {
		return isAccountNonExpired;
	}

	public boolean isAccountNonLocked() {
		return isAccountNonLocked;
	}

	public boolean isCredentialsNonExpired() {
		return isCredentialsNonExpired;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	@Override
	public boolean isAdmin() {
		return isAdmin;
	}

	/**
	 * @return the set of IPs associated with this user
	 */
	public Set<IPAddress> getAllowedIPs() {
		// A copy, so changes by the caller never reach this user's allowed set.
		return new HashSet<IPAddress>(allowedIPs);
	}

	@Override
	public int hashCode() {
		// Example: username "ann" with stored password "x1" hashes the string "annx1"; a null
		// password becomes the text "null" in the concatenation.
		return (getUsername()+getPassword()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Accepts any SecurityDetails with the same username and compares passwords as stored, so
		// two null passwords count as equal and a null on only one side gives false.
		if (obj instanceof SecurityDetails) {
			SecurityDetails details = (SecurityDetails)obj;
			if (details.getUsername().equals(getUsername())) {
				if (details.getPassword()==null && this.getPassword()!=null) return false;
				if (details.getPassword()==null && this.getPassword()==null) return true;
				return details.getPassword().equals(getPassword());
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return getUsername();
	}

}
