// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.mail;

import java.util.regex.Pattern;

/**
 * Checks the form of email addresses.
 */
public class EmailValidation {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");

    /** @return true when the address has the form name@host.domain */
    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
