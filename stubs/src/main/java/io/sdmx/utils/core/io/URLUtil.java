// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.core.io;

/**
 * Tidies URLs.
 */
public class URLUtil {

    /**
     * Folds each run of slashes into one, except the two after the scheme.
     *
     * @return the tidied URL; null stays null
     */
    public static String sanitiseSlashesInUrl(String url) {
        if (url == null) {
            return null;
        }
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
    }
}
