package io.sdmx.fusion.security.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a user as an external source (a directory, a container) gives them, before they
 * are built into security details. A user is enabled unless the source says otherwise. Roles may
 * be null; organisations and allowed IPs start empty.
 */
public class ExternalUserDetails {

    private String id;
    private String displayName;
    private String email;
    private boolean userEnabled = true;
    private boolean userAdmin;
    private boolean userLocked;
    private List<String> roles;
    private List<String> domainOrganisations = new ArrayList<>();
    private List<String> allowedIPs = new ArrayList<>();

    /** @return the login name */
    public String getId() {
        return id;
    }

    /** @param id the login name */
    public void setId(String id) {
        this.id = id;
    }

    /** @return the display name */
    public String getDisplayName() {
        return displayName;
    }

    /** @param displayName the display name */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** @return the email address */
    public String getEmail() {
        return email;
    }

    /** @param email the email address */
    public void setEmail(String email) {
        this.email = email;
    }

    /** @return whether the account is enabled */
    public boolean isUserEnabled() {
        return userEnabled;
    }

    /** @param userEnabled whether the account is enabled */
    public void setUserEnabled(boolean userEnabled) {
        this.userEnabled = userEnabled;
    }

    /** @return whether the user is an administrator */
    public boolean isUserAdmin() {
        return userAdmin;
    }

    /** @param userAdmin whether the user is an administrator */
    public void setUserAdmin(boolean userAdmin) {
        this.userAdmin = userAdmin;
    }

    /** @return whether the account is locked */
    public boolean isUserLocked() {
        return userLocked;
    }

    /** @param userLocked whether the account is locked */
    public void setUserLocked(boolean userLocked) {
        this.userLocked = userLocked;
    }

    /** @return the role names, or null */
    public List<String> getRoles() {
        return roles;
    }

    /** @param roles the role names */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    /** @return the URNs of the user's organisations */
    public List<String> getDomainOrganisations() {
        return domainOrganisations;
    }

    /** @param domainOrganisations the URNs of the user's organisations */
    public void setDomainOrganisations(List<String> domainOrganisations) {
        this.domainOrganisations = domainOrganisations;
    }

    /** @return the IP addresses the user may come from */
    public List<String> getAllowedIPs() {
        return allowedIPs;
    }

    /** @param allowedIPs the IP addresses the user may come from */
    public void setAllowedIPs(List<String> allowedIPs) {
        this.allowedIPs = allowedIPs;
    }
}
