// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.application;

/**
 * Information about the running application.
 */
public interface FusionProductInformation {

    /** @return the public URL of the application, or null when it is not configured */
    String getApplicationURL();
}
