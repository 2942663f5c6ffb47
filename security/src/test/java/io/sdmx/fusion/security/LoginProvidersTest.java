/*
 * Exercises the built-in root login provider and the proxy that tries a list of plugin providers.
 * The root provider answers only when both its configured username and password match, and returns
 * null otherwise. On success it builds a principal holding root, admin and user roles, while the
 * token carries the roles given to its constructor. Plugin providers wrap a root provider together
 * with a post-login step. The proxy gets past a provider that throws, reports bad credentials when
 * no provider accepts the login, and can gain a provider or lose one by id. Security details
 * refuse blank or malformed fields when constructed.
 */
package io.sdmx.fusion.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.sdmx.api.exception.SdmxException;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;
import io.sdmx.fusion.security.api.model.user.SdmxSecurityDetails;
import io.sdmx.fusion.security.authentication.FusionAuthenticationProvider;
import io.sdmx.fusion.security.authentication.userDetails.FusionRootUserAuthenticationProvider;
import io.sdmx.fusion.security.manager.FusionProxyAuthenticationProvider;
import io.sdmx.fusion.security.model.SecurityDetailsImpl;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * The root login and the chain of login providers.
 */
class LoginProvidersTest {

    /**
     * Reduces authorities to their names so that sets compare equal whatever the authority class.
     */
    static Set<String> names(Collection<? extends GrantedAuthority> authorities) {
        return authorities.stream().map(GrantedAuthority::getAuthority).collect(Collectors.toSet());
    }

    /**
     * Builds a root provider with no password encoder and a fixed supervisor role for the token;
     * the credentials are set afterwards, so null values leave it without a configured login.
     */
    static FusionRootUserAuthenticationProvider root(String username, String password) {
        FusionRootUserAuthenticationProvider root = new FusionRootUserAuthenticationProvider(null, Set.of("ROLE_SUPERVISOR"));
        root.setDefaultUsername(username);
        root.setDefaultPassword(password);
        return root;
    }

    static Authentication login(String username, String password) {
        return new UsernamePasswordAuthenticationToken(username, password);
    }

    @Test
    void rootLogin() {
        // With no configured username or password the provider returns null instead of throwing.
        FusionRootUserAuthenticationProvider root = root(null, null);
        assertNull(root.authenticate(login("root", "secret")));
        root = root("root", "secret");
        root.setDefaultEmail("root@sdmx.org");
        Authentication result = root.authenticate(login("root", "secret"));
        SdmxSecurityDetails principal = (SdmxSecurityDetails) result.getPrincipal();
        assertTrue(principal.isRootUser());
        assertTrue(principal.isAdmin());
        assertEquals("root@sdmx.org", principal.getEmail());
        // The principal's authorities are the fixed root set, while the token's authorities come
        // from the constructor set, so the two differ.
        assertEquals(Set.of("ROLE_ROOT", "ROLE_ADMIN", "ROLE_USER"), names(principal.getAuthorities()));
        assertEquals(Set.of("ROLE_SUPERVISOR"), names(result.getAuthorities()));
        // A wrong password or a different username both give null.
        assertNull(root.authenticate(login("root", "wrong")));
        assertNull(root.authenticate(login("admin", "secret")));
    }

    @Test
    void rootLoginWithPasswordEncoder() {
        // Cost factor 4 keeps hashing fast; BCrypt salts each hash, so the stored password is
        // checked with matches rather than equality.
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(4);
        FusionRootUserAuthenticationProvider root = new FusionRootUserAuthenticationProvider(encoder, null);
        root.setDefaultUsername("root");
        root.setDefaultPassword("secret");
        Authentication result = root.authenticate(login("root", "secret"));
        SdmxSecurityDetails principal = (SdmxSecurityDetails) result.getPrincipal();
        // With no email set a fixed default is used, and a null role set leaves the token with no
        // authorities.
        assertEquals("root@noemail.org", principal.getEmail());
        assertTrue(encoder.matches("secret", principal.getPassword()));
        assertTrue(result.getAuthorities().isEmpty());
        assertNull(root.authenticate(login("root", "wrong")));
    }

    @Test
    void chainOfProviders() {
        // The second argument is the step run after login: the identity lambda passes the result
        // through, and the throwing one stands for an unreachable directory.
        IPluginAuthenticationProvider rootLogin = new FusionAuthenticationProvider(root("root", "pw"), auth -> auth);
        IPluginAuthenticationProvider failing = new FusionAuthenticationProvider(root("admin", "pw2"), auth -> {
            throw new IllegalStateException("directory down");
        });
        IPluginAuthenticationProvider adminLogin = new FusionAuthenticationProvider(root("admin", "pw2"), auth -> auth);
        // Each wrapper gets its own id, which removeProvider later uses.
        assertNotEquals(rootLogin.getId(), adminLogin.getId());

        FusionProxyAuthenticationProvider chain = new FusionProxyAuthenticationProvider();
        // With no providers the proxy supports no token type.
        assertFalse(chain.supports(UsernamePasswordAuthenticationToken.class));
        chain.setPluginAuthManagers(List.of(failing, rootLogin));
        assertTrue(chain.supports(UsernamePasswordAuthenticationToken.class));
        assertEquals("root", chain.authenticate(login("root", "pw")).getName());
        // The throwing provider does not end the chain, but no provider accepts admin, so the
        // result is BadCredentialsException.
        assertThrows(BadCredentialsException.class, () -> chain.authenticate(login("admin", "pw2")));

        // Once added, the admin provider answers the login that the earlier providers could not.
        chain.addProvider(adminLogin, false);
        assertEquals("admin", chain.authenticate(login("admin", "pw2")).getName());
        chain.removeProvider(adminLogin.getId());
        assertThrows(BadCredentialsException.class, () -> chain.authenticate(login("admin", "pw2")));

        // With the flag set to true, root login stops working, so the providers already in the
        // chain no longer answer it; admin still logs in through the added one.
        chain.addProvider(adminLogin, true);
        assertThrows(BadCredentialsException.class, () -> chain.authenticate(login("root", "pw")));
        assertEquals("admin", chain.authenticate(login("admin", "pw2")).getName());
    }

    @Test
    void securityDetailsChecks() {
        // Each check spoils one field in turn: a blank second or third string, an email without
        // "@", or an empty password each raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SecurityDetailsImpl(false, "Ann", " ", "pw", "ann@sdmx.org", false, false));
        assertThrows(IllegalArgumentException.class, () -> new SecurityDetailsImpl(false, "", "ann", "pw", "ann@sdmx.org", false, false));
        assertThrows(IllegalArgumentException.class, () -> new SecurityDetailsImpl(false, "Ann", "ann", "pw", "ann.sdmx.org", false, false));
        assertThrows(IllegalArgumentException.class, () -> new SecurityDetailsImpl(false, "Ann", "ann", "", "ann@sdmx.org", false, false));
        // Setting the first flag with otherwise valid values raises SdmxException instead.
        assertThrows(SdmxException.class, () -> new SecurityDetailsImpl(true, "Ann", "ann", "pw", "ann@sdmx.org", false, false));
        // A null password is accepted but leaves the account disabled, with only the user role.
        SecurityDetailsImpl noPassword = new SecurityDetailsImpl(false, "Ann", "ann", null, "ann@sdmx.org", false, false);
        assertFalse(noPassword.isEnabled());
        assertFalse(noPassword.isRootUser());
        assertEquals(Set.of("ROLE_USER"), names(noPassword.getAuthorities()));
    }
}
