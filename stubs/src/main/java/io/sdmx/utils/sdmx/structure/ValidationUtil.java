// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.sdmx.structure;

import java.util.regex.Pattern;

/**
 * Checks SDMX ids: letters, digits, "_", "@", "$" and "-".
 */
public class ValidationUtil {

    private static final Pattern ID = Pattern.compile("[A-Za-z0-9_@$\\-]+");

    /**
     * @param id the id, trimmed before it is checked
     * @param mandatory whether a null or blank id is refused; if not, it gives null
     * @return the trimmed id
     * @throws IllegalArgumentException when the id is not valid
     */
    public static String cleanAndValidateId(String id, boolean mandatory) {
        String clean = id == null ? "" : id.trim();
        if (clean.isEmpty()) {
            if (mandatory) {
                throw new IllegalArgumentException("Id is mandatory");
            }
            return null;
        }
        if (!ID.matcher(clean).matches()) {
            throw new IllegalArgumentException("Id '" + clean + "' may only hold letters, digits, '_', '@', '$' and '-'");
        }
        return clean;
    }
}
