package io.sdmx.fusion.security.api.manager;

import java.util.Map;
import java.util.Set;

/**
 * The interface Security role mapping retrieval manager.
 */
public interface ISecurityRoleMappingRetrievalManager {

    /**
     * Returns each key with its set of mapped security role values.
     */
    public Map<String, Set<String>> getSecurityRoleMapping();
}
