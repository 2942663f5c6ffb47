/*
 * Represents a system administrator account identified only by a username. It holds the single
 * Spring authority ROLE_ROOT, reports both root and admin, and has the fixed display name "Root".
 * It has no roles, password, email or organisation lists. Every account-status check returns true,
 * and organisation filtering is ignored.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.security.IPAddress;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Root user is special credentials used by System administrators
 *
 */
public class RootUser implements SdmxSecurityDetails {

    private static final long serialVersionUID = 1L;

    private List<GrantedAuthority> auth = new ArrayList<>();

    private String username;


    /**
     * Details about a root user, granted the ROLE_ROOT authority.
     *
     * @param username The username to configure
     */
    public RootUser(String username) {
        this.username = username;

        // The authority must be added before the list is wrapped, because the unmodifiable view
        // would reject the add with UnsupportedOperationException; after wrapping, no caller can
        // change the authorities.
        auth.add(new SimpleGrantedAuthority("ROLE_ROOT"));
        auth = Collections.unmodifiableList(auth);
    }


    public Collection<? extends GrantedAuthority> getAuthorities() {
        return auth;
    }


    public String getUsername() {
        return username;
    }


    public boolean isRootUser() {
        return true;
    }


    public boolean isAdmin() {
        return true;
    }

    public String getName() {
        return "Root";
    }


    public String getEmail() {
        return null;
    }


    public Set<IPAddress> getAllowedIPs() {
        // Returns null rather than an empty set, so callers must check for null before iterating.
        return null;
    }

    @Override
    public Set<String> getRoles() {
        // Empty, so any check made on getRoles finds no role at all; root status is carried only
        // by the ROLE_ROOT authority and by isRootUser.
        return Collections.emptySet();
    }

    @Override
    public void setOrganisationFilter(StructureReferenceBean sRef) {
        // Organisation filtering is not supported
    }

    @Override
    public StructureReferenceBean getOrganisationFilter() {
        return null;
    }

    @Override
    public List<StructureReferenceBean> getOrganisationReferences() {
        return Collections.emptyList();
    }

    @Override
    public List<StructureReferenceBean> getDataProviders() {
        return Collections.emptyList();
    }

    @Override
    public List<StructureReferenceBean> getDataConsumers() {
        return Collections.emptyList();
    }

    @Override
    public List<StructureReferenceBean> getAgencies() {
        return Collections.emptyList();
    }

    public String getPassword() {
        return null;
    }


    public boolean isAccountNonExpired() {
        return true;
    }


    public boolean isAccountNonLocked() {
        return true;
    }


    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        // For username "admin" this gives "root@admin".
        return "root@" + getUsername();
    }
}
