// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.format;

/**
 * The format in which information is written.
 */
public interface InformationFormat {
}
