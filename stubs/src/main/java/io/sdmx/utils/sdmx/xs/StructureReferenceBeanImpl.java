// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.sdmx.xs;

import io.sdmx.api.sdmx.constants.SDMX_STRUCTURE_TYPE;
import io.sdmx.api.sdmx.model.beans.reference.IdentifiableReference;
import io.sdmx.api.sdmx.model.beans.reference.StructureReferenceBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A structure reference read from, or written as, an SDMX URN such as
 * urn:sdmx:org.sdmx.infomodel.base.Agency=SDMX:AGENCIES(1.0).ECB. A null version is left out of
 * the URN. Two references are equal when their URNs are.
 */
public class StructureReferenceBeanImpl implements StructureReferenceBean {

    private static final String URN_PREFIX = "urn:sdmx:org.sdmx.infomodel.base.";
    private static final Pattern URN = Pattern.compile(
            "urn:sdmx:org\\.sdmx\\.infomodel\\.\\w+\\.(\\w+)=([^:]+):([^(.]+)(?:\\(([^)]*)\\))?(?:\\.(.+))?");

    private final String agencyId;
    private final String maintainableId;
    private final String version;
    private final SDMX_STRUCTURE_TYPE type;
    private final String[] ids;

    /**
     * @param urn an SDMX URN of one of the known structure types
     * @throws IllegalArgumentException when the URN cannot be read
     */
    public StructureReferenceBeanImpl(String urn) {
        Matcher m = urn == null ? null : URN.matcher(urn.trim());
        if (m == null || !m.matches()) {
            throw new IllegalArgumentException("Not a valid SDMX URN: " + urn);
        }
        this.type = typeOf(m.group(1));
        this.agencyId = m.group(2);
        this.maintainableId = m.group(3);
        this.version = m.group(4);
        this.ids = m.group(5) == null ? new String[0] : m.group(5).split("\\.");
    }

    /**
     * @param agencyId the agency that maintains the scheme
     * @param maintainableId the id of the scheme
     * @param version the version of the scheme, null for any
     * @param type the type of the referenced structure
     * @param ids the ids inside the scheme
     */
    public StructureReferenceBeanImpl(String agencyId, String maintainableId, String version, SDMX_STRUCTURE_TYPE type, String... ids) {
        this.agencyId = agencyId;
        this.maintainableId = maintainableId;
        this.version = version;
        this.type = type;
        this.ids = ids == null ? new String[0] : ids.clone();
    }

    private static SDMX_STRUCTURE_TYPE typeOf(String urnClass) {
        for (SDMX_STRUCTURE_TYPE candidate : SDMX_STRUCTURE_TYPE.values()) {
            if (candidate.getUrnClass().equals(urnClass)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Unknown structure type in URN: " + urnClass);
    }

    @Override
    public String getTargetUrn() {
        return URN_PREFIX + type.getUrnClass() + "=" + agencyId + ":" + maintainableId
                + (version == null ? "" : "(" + version + ")")
                + (ids.length == 0 ? "" : "." + getFullId());
    }

    @Override
    public SDMX_STRUCTURE_TYPE getTargetReference() {
        return type;
    }

    @Override
    public String getAgencyId() {
        return agencyId;
    }

    @Override
    public String getMaintainableId() {
        return maintainableId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getFullId() {
        return ids.length == 0 ? null : String.join(".", ids);
    }

    @Override
    public IdentifiableReference getChildReference() {
        return ids.length == 0 ? null : () -> ids[0];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StructureReferenceBean && ((StructureReferenceBean) obj).getTargetUrn().equals(getTargetUrn());
    }

    @Override
    public int hashCode() {
        return getTargetUrn().hashCode();
    }
}
