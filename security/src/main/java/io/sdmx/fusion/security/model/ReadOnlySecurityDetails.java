/*
 * Builds an authenticated user from an SDMX structure message returned by an authentication
 * service. The header sender must carry the expected service identifier. The first receiver
 * supplies the username, display name, email and admin flag. The agency, data-provider and
 * data-consumer schemes supply the organisations the user belongs to. All values are set once in
 * the constructor, there are no setters, and the organisation list is wrapped unmodifiable.
 */
package io.sdmx.fusion.security.model;

import io.sdmx.api.exception.SdmxSyntaxException;
import io.sdmx.api.sdmx.model.beans.SdmxBeans;
import io.sdmx.api.sdmx.model.beans.base.AgencyBean;
import io.sdmx.api.sdmx.model.beans.base.ContactBean;
import io.sdmx.api.sdmx.model.beans.base.DataConsumerBean;
import io.sdmx.api.sdmx.model.beans.base.DataProviderBean;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;
import io.sdmx.api.sdmx.model.header.HeaderBean;
import io.sdmx.api.sdmx.model.header.PartyBean;
import io.sdmx.api.security.IPAddress;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.constant.FusionSecurityConstants;
import io.sdmx.fusion.security.exception.NoRolesException;
import io.sdmx.utils.sdmx.collection.SdmxCollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
* Authenticated user information which is loaded from the
 * Authentication service.  This object is immutable by design.
*/
public class ReadOnlySecurityDetails extends AbstractUser implements SdmxSecurityDetails {

    private static final long serialVersionUID = 6529290315549440506L;

    private boolean isAdmin;
    private String name;
    private String username;
    private String email;
    private List<StructureReferenceBean> domainOrganisations = new ArrayList<>();

    public ReadOnlySecurityDetails(SdmxBeans beans) {
        HeaderBean header = beans.getHeader();
        // A message without a header is treated as carrying no roles and is rejected with
        // NoRolesException before any field is set.
        if (header == null) {
            throw new NoRolesException();
        }
        PartyBean sender = header.getSender();
        if (sender == null) {
            throw new SdmxSyntaxException("The security service is not valid - no sender identification supplied");
        } else if (!FusionSecurityConstants.SENDER_ID.equals(sender.getId())) {
            throw new SdmxSyntaxException("The security service is not valid - sender identification is expected to be AuthenticationService but was " + sender.getId());
        }
        // Only the first receiver is read, so the receiver list must not be empty; its id becomes
        // the username.
        PartyBean receiver = header.getReceiver().get(0);
        this.username =receiver.getId();

        // Name, email and admin flag are read only when the receiver has at least one name;
        // otherwise they keep their defaults of null, null and false.
        if (receiver.getName().size() > 0) {
            this.name = receiver.getName().get(0).getValue();
            // trawl the contacts for the admin role, stopping at the first email address
            for (ContactBean currentcontact : receiver.getContacts()) {
                // Only the first role of each contact counts, and contacts after the first one
                // with an email are never examined. With contacts [A: role ADMIN, no email; B:
                // email e], the user is admin and gets email e. With [B: email e; A: role ADMIN],
                // the user is not admin.
                if (currentcontact.getRole().size() > 0 &&
                        currentcontact.getRole().get(0).getValue().equals("ADMIN")) {
                    isAdmin = true;
                }
                if (currentcontact.getEmail().size() > 0) {
                    this.email =currentcontact.getEmail().get(0);
                    break;
                }
            }
        }

        // Load the allowed organisations
        // Load agencies
        List<AgencyBean> agencies = beans.getAgenciesSchemes().stream()
                .flatMap(acy -> acy.getItems().stream())
                .collect(Collectors.toList());
        // Agencies are added first, then data providers, then data consumers, so the list keeps
        // that order; the same organisation appearing in two schemes is added twice.
        domainOrganisations.addAll(SdmxCollectionUtil.sRefs(agencies));

        // Load DataProviders
        List<DataProviderBean> dataProviders = beans.getDataProviderSchemes().stream()
                .flatMap(dp -> dp.getItems().stream())
                .collect(Collectors.toList());
        domainOrganisations.addAll(SdmxCollectionUtil.sRefs(dataProviders));

        // Load DataConsumers
        List<DataConsumerBean> dataConsumers = beans.getDataConsumerSchemes().stream()
                .flatMap(dc -> dc.getItems().stream())
                .collect(Collectors.toList());
        domainOrganisations.addAll(SdmxCollectionUtil.sRefs(dataConsumers));
        // Wrapped only after all three additions; any add after this line would throw
        // UnsupportedOperationException.
        domainOrganisations = Collections.unmodifiableList(domainOrganisations);

    }


    public String getPassword() {
        return null;
    }


    public String getUsername() {
        return username;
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


    public boolean isAdmin() {
        return isAdmin;
    }


    public boolean isRootUser() {
        // True only for a receiver id of exactly "root"; the comparison is case-sensitive, so
        // "Root" gives false.
        return username.equals("root");
    }


    public String getName() {
        return name;
    }


    public String getEmail() {
        return email;
    }


    public Set<IPAddress> getAllowedIPs() {
        // Returns a new empty set on each call, so changes a caller makes to it never affect this
        // user.
        return new HashSet<>();
    }


    @Override
    public List<StructureReferenceBean> getOrganisationReferences() {
        return domainOrganisations;
    }

    @Override
    public String toString() {
        return getUsername();
    }
}
