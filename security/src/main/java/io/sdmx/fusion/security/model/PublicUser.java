/*
 * Represents an unauthenticated guest as a fixed identity: username "guest", the single role
 * "PUBLIC", no Spring authorities, no admin or root rights, and empty organisation lists. Every
 * account-status check returns true, so the account is never treated as expired, locked or
 * disabled. All state is constant, so the one shared INSTANCE serves every caller.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.security.IPAddress;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.utils.core.collection.CollectionUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;

/**
 * A lightweight representation of a guest, non-authenticated user.
 *
 */
public class PublicUser implements SdmxSecurityDetails {

    private static final long serialVersionUID = 1L;

    /**
     * Wrapped unmodifiable because every caller of getRoles shares this one set through INSTANCE;
     * an add would throw UnsupportedOperationException rather than grant a role to all guests.
     */
    private static final Set<String> ROLES = Collections.unmodifiableSet(CollectionUtil.arrayToSet(new String[]{
            "PUBLIC"
    }));

    public static PublicUser INSTANCE = new PublicUser();

    /**
     * A singleton
     */
    private PublicUser() {
    }


    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Granted authorities stay empty; the guest's only access label is the "PUBLIC" role from
        // getRoles.
        return Collections.emptySet();
    }

    @Override
    public Set<String> getRoles() {
        return ROLES;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getUsername() {
        return "guest";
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
    public boolean isRootUser() {
        return false;
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    /**
     * Returns null rather than an empty set, so callers must check for null before iterating.
     */
    public Set<IPAddress> getAllowedIPs() {
        return null;
    }

    /**
     * Ignores the filter, so getOrganisationFilter keeps returning null after any call.
     */
    @Override
    public void setOrganisationFilter(StructureReferenceBean sRef) {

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

    @Override
    public String toString() {
        return "PublicUser";
    }
}
