/*
 * Checks a username and password token against a single configured root account. On a match it
 * returns a token holding a SecurityDetailsImpl principal and the authority list fixed at
 * construction. In each failing case, such as a token of another type, an account with no username
 * or password, or a mismatch, it returns null rather than throwing. When a PasswordEncoder is
 * given, setDefaultPassword stores the encoded form and authenticate compares with matches.
 * Otherwise both sides are plain strings compared with equals.
 */
package io.sdmx.fusion.security.authentication.userDetails;

import io.sdmx.api.sdmx.constants.AUDITABLE_TYPE;
import io.sdmx.api.security.SecurityDetails;
import io.sdmx.fusion.security.api.manager.IPluginAuthenticationProvider;
import io.sdmx.fusion.security.model.SecurityDetailsImpl;
import io.sdmx.utils.core.thread.ThreadLocalUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Authenticates the root username and password for configured values.
 */
public class FusionRootUserAuthenticationProvider implements IPluginAuthenticationProvider {


    /**
     * An unmodifiable list built once in the constructor; it is empty when the given set is null.
     */
    private Collection<GrantedAuthority> ROOT_AUTHORITIES = null;

    private String defaultUsername = null;
    /**
     * Holds the encoded hash when an encoder is present, otherwise the plain password.
     */
    private String defaultPassword = null;
    private String defaultEmail= null;
    private PasswordEncoder passwordEncoder;

    public FusionRootUserAuthenticationProvider(PasswordEncoder passwordEncoder, Set<String> grantedAuthorities){
        this.passwordEncoder = passwordEncoder;
        List<GrantedAuthority> auth = new ArrayList<>();
        if(grantedAuthorities !=null) {
            for (String grantedAuthority : grantedAuthorities)
                auth.add(new SimpleGrantedAuthority(grantedAuthority));
        }
        this.ROOT_AUTHORITIES = Collections.unmodifiableList(auth);
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        if(authentication instanceof UsernamePasswordAuthenticationToken){
            UsernamePasswordAuthenticationToken usernamePassword = (UsernamePasswordAuthenticationToken)authentication;
            // The principal must be a String; any other type throws ClassCastException.
            String suppliedUsername = (String)usernamePassword.getPrincipal();
            String suppliedPassword = (String)usernamePassword.getCredentials();

            String username = defaultUsername;
            String password = defaultPassword;

            // The root account counts as configured only when both the username and the password
            // are set.
            if(username == null || password == null)
                return null;

            // The fallback address is used only when no default email was set.
            String email =  (defaultEmail == null ? "root@noemail.org": defaultEmail);

            if(username != null){
                // The username comparison is exact and case-sensitive.
                if(!suppliedUsername.equals(username))
                    return null;
            }
            if(password!= null) {
                if(passwordEncoder !=null){
                    // matches takes the raw supplied password first and the stored encoded value
                    // second.
                    if(!passwordEncoder.matches(suppliedPassword,password))
                        return null;
                }
                else if(! password.equals(suppliedPassword))
                    return null;
            }
            // The login-success audit type is stored on the current thread under the
            // AUDITABLE_TYPE class name before the result is built.
            ThreadLocalUtil.storeOnThread(AUDITABLE_TYPE.class.getName(), AUDITABLE_TYPE.SECURITY_LOGIN_SUCCESS);

            // The principal receives the stored password, which is the encoded form when an
            // encoder is configured.
            SecurityDetails principal = new SecurityDetailsImpl(false, "root", username, password,  email, true, true);
            // The returned token keeps the caller's original credentials and carries the fixed
            // root authorities.
            return new UsernamePasswordAuthenticationToken(principal, authentication.getCredentials(), ROOT_AUTHORITIES);
        }
        return null;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public void setDefaultUsername(String defaultUsername) {
        this.defaultUsername = defaultUsername;
    }

    public void setDefaultPassword(String defaultPassword) {
        // The password is encoded once when set, so each login only runs matches against the
        // stored hash.
        if(defaultPassword!=null && passwordEncoder !=null)
            defaultPassword = passwordEncoder.encode(defaultPassword);
        this.defaultPassword = defaultPassword;
    }
    public void setDefaultEmail(String defaultEmail) {
        this.defaultEmail = defaultEmail;
    }

    @Override
    public String getId() {
        return "ROOT";
    }

}
