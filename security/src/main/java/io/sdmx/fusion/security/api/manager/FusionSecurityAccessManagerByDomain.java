/*
 * Declares a check of access to a page against a set of domains, with refusal signalled by
 * SdmxUnauthorisedException.
 */
package io.sdmx.fusion.security.api.manager;

import io.sdmx.api.exception.SdmxUnauthorisedException;
import io.sdmx.api.security.Domain;

import java.util.Set;

/**
 * The Interface FusionSecurityAccessManagerByDomain.
 */
public interface FusionSecurityAccessManagerByDomain {

    void authenticateAccessToPage(String ctx, Set<Domain> domains) throws SdmxUnauthorisedException;
}
