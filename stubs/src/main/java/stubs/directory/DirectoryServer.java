// Stand-in for the OpenLDAP and Active Directory servers (not to be had here): UnboundID's
// in-memory LDAP server, loaded from directory.ldif.
package stubs.directory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;

/**
 * A directory on a loopback port that holds the entries of directory.ldif: an OpenLDAP-style part
 * under dc=sdmx,dc=org and an Active Directory-style part under dc=corp,dc=example,dc=com. As
 * Active Directory does, it takes a simple bind as name@domain, by the entry's userPrincipalName.
 */
public class DirectoryServer {

    /** The suffixes the directory holds. */
    public static final String[] BASE_DNS = { "dc=sdmx,dc=org", "dc=corp,dc=example,dc=com" };

    /**
     * Starts the directory and waits.
     *
     * @param args the port to listen on (10389 when not given)
     */
    public static void main(String[] args) throws Exception {
        InMemoryDirectoryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 10389);
        System.out.println("Directory listening on ldap://127.0.0.1:" + server.getListenPort());
        Thread.currentThread().join();
    }

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     * @return the started directory
     */
    public static InMemoryDirectoryServer start(int port) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DNS);
        // The entries use Active Directory attributes that the standard schema does not know.
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
        UserPrincipalNameBind upnBind = new UserPrincipalNameBind();
        config.addInMemoryOperationInterceptor(upnBind);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        upnBind.server = server;
        server.importFromLDIF(true, new LDIFReader(DirectoryServer.class.getResourceAsStream("/directory.ldif")));
        server.startListening();
        return server;
    }

    /**
     * Rewrites a simple bind as name@domain to a bind as the DN of the entry with that
     * userPrincipalName; without such an entry the credentials are invalid.
     */
    private static class UserPrincipalNameBind extends InMemoryOperationInterceptor {

        private InMemoryDirectoryServer server;

        @Override
        public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
            SimpleBindRequest bind = request.getRequest();
            if (DN.isValidDN(bind.getBindDN())) {
                return;
            }
            for (String base : BASE_DNS) {
                SearchResultEntry entry = server.searchForEntry(base, SearchScope.SUB, Filter.createEqualityFilter("userPrincipalName", bind.getBindDN()));
                if (entry != null) {
                    request.setRequest(new SimpleBindRequest(entry.getDN(), bind.getPassword().getValue()));
                    return;
                }
            }
            throw new LDAPException(ResultCode.INVALID_CREDENTIALS, "No entry has the userPrincipalName " + bind.getBindDN());
        }
    }
}
