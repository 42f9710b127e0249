// Stand-in for a class generated from a third-party schema (ETSI XAdES 1.3.2).
package org.etsi.uri._01903.v1_3;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualifyingPropertiesType")
public class QualifyingPropertiesType {
}
