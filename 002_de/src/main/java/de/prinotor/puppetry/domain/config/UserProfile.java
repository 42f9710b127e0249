/*
 * Holds the tester's profile that JAXB maps to an XML root element: a version attribute plus text
 * elements for the PS name and version, two reference numbers and the tester name. Access is by
 * field, so each private field becomes an element of the same name, and the accessors are plain
 * get and set with no checks.
 */
package de.prinotor.puppetry.domain.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UserProfile {

    public static final String VERSION = "1";

    @XmlAttribute
    private String version = VERSION;
    /**
     * All content fields start null, and JAXB leaves out the element for a null field when
     * marshalling.
     */
    private String psName;
    private String psVersion;
    private String referenceNumberLEO;
    private String referenceNumberZLS;
    private String testerName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public String getPsVersion() {
        return psVersion;
    }

    public void setPsVersion(String psVersion) {
        this.psVersion = psVersion;
    }

    public String getReferenceNumberLEO() {
        return referenceNumberLEO;
    }

    public void setReferenceNumberLEO(String referenceNumberLEO) {
        this.referenceNumberLEO = referenceNumberLEO;
    }

    public String getReferenceNumberZLS() {
        return referenceNumberZLS;
    }

    public void setReferenceNumberZLS(String referenceNumberZLS) {
        this.referenceNumberZLS = referenceNumberZLS;
    }

    public String getTesterName() {
        return testerName;
    }

    public void setTesterName(String testerName) {
        this.testerName = testerName;
    }
}
