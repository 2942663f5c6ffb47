package io.sdmx.fusion.security.api.manager;

/**
 * Reads and replaces the Active Directory search filter setting.
 */
public interface IActiveDirectorySecuritySettingsManager {
    
    /**
     * Gets the search filter.
     *
     * @return the search filter
     */
    String getSearchFilter();
    
    /**
     * Sets the search filter.
     *
     * @param searchFilter the new search filter
     */
    void setSearchFilter(String searchFilter);
    
}
