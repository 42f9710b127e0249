// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationResultType", propOrder = { "highLevelResult", "timestampType", "verifiedTimestamp" })
public class VerificationResultType {

    @XmlElement(name = "HighLevelResult", required = true) protected String highLevelResult;
    @XmlElement(name = "TimestampType", required = true) protected String timestampType;
    @XmlElement(name = "VerifiedTimestamp", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar verifiedTimestamp;

    public VerificationResultType() { }
    // Only highLevelResult has a getter in this stub. xjc generates a getter and a setter for each
    // of the three fields.
    public String getHighLevelResult() { return highLevelResult; }
    public VerificationResultType(String highLevelResult, String timestampType, XMLGregorianCalendar verifiedTimestamp) {
        this.highLevelResult = highLevelResult;
        this.timestampType = timestampType;
        this.verifiedTimestamp = verifiedTimestamp;
    }
}
