// Stand-in for a class generated from a third-party schema (W3C XML Signature).
package org.w3._2000._09.xmldsig_;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/** Keeps the signature's children and attributes as they are, so it marshals back unchanged. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", propOrder = { "content" })
public class SignatureType {

    @XmlAnyElement protected List<Element> content;
    @XmlAnyAttribute protected Map<QName, String> otherAttributes;
}
