// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.api.sdmx.constants;

/**
 * The SDMX structure types that the security module refers to, each with the class name that
 * its URNs carry.
 */
public enum SDMX_STRUCTURE_TYPE {
    AGENCY("Agency"),
    DATA_PROVIDER("DataProvider"),
    DATA_CONSUMER("DataConsumer"),
    METADATA_PROVIDER("MetadataProvider");

    private final String urnClass;

    SDMX_STRUCTURE_TYPE(String urnClass) {
        this.urnClass = urnClass;
    }

    /** @return the class name in the URN, e.g. "Agency" */
    public String getUrnClass() {
        return urnClass;
    }
}
