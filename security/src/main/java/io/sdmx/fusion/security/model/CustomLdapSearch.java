package io.sdmx.fusion.security.model;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.support.BaseLdapPathContextSource;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.search.LdapUserSearch;

/**
 * Finds a user by sAMAccountName first, then by uid, both under the same base.
 */
public class CustomLdapSearch implements LdapUserSearch {

	private BaseLdapPathContextSource contextSource;
	private static final String SAM_FILTER = "(sAMAccountName={0})";
	private static final String LDAP_FILTER = "(uid={0})";
	/**
	 * The constructor replaces this default, and searchForUser calls equals on it, so the base
	 * must not be null.
	 */
	private String baseSearch = "";
	
	public CustomLdapSearch(BaseLdapPathContextSource contextSource, String baseSearch)
	{
		this.contextSource = contextSource;
		this.baseSearch = baseSearch;
	}
	
	@Override
	public DirContextOperations searchForUser(String username) throws UsernameNotFoundException {
		// New searchers are built on every call, so nothing is shared between lookups.
		FilterBasedLdapUserSearch microsoftAdSearcher = new FilterBasedLdapUserSearch(baseSearch,SAM_FILTER, contextSource);
		// If no base search supplied then we must do a subtree search in case the supplied base is
		// some way down the tree
		microsoftAdSearcher.setSearchSubtree(baseSearch.equals(""));
		// Lookup via Microsoft AD style search
		// The Microsoft LDAP implementation itself throws a UsernameNotFound so support an alternative implementation
		try
		{
			return microsoftAdSearcher.searchForUser(username);
		}
		catch(UsernameNotFoundException e)
		{
			// The fallback runs only when the first search throws UsernameNotFoundException. Any
			// other exception reaches the caller unchanged, and this search's own not-found also
			// reaches the caller.
			FilterBasedLdapUserSearch ldapSearcher = new FilterBasedLdapUserSearch(baseSearch, LDAP_FILTER, contextSource);
			// If no base search supplied then we must do a subtree search in case the supplied base is
			// some way down the tree
			ldapSearcher.setSearchSubtree(baseSearch.equals(""));
			return ldapSearcher.searchForUser(username);
		}
	}

}
