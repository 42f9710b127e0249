// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "errorCondition", "severity", "type", "value", "validFrom" })
@XmlRootElement(name = "ErrorState")
public class ErrorState {

    @XmlElement(name = "ErrorCondition", required = true) protected String errorCondition;
    @XmlElement(name = "Severity", required = true) protected String severity;
    @XmlElement(name = "Type", required = true) protected String type;
    @XmlElement(name = "Value") protected boolean value;
    @XmlElement(name = "ValidFrom", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar validFrom;

    // Setters only here; the JAXB class made from the schema also has getters for these five
    // fields.
    public void setErrorCondition(String value) { this.errorCondition = value; }
    public void setSeverity(String value) { this.severity = value; }
    public void setType(String value) { this.type = value; }
    public void setValue(boolean value) { this.value = value; }
    public void setValidFrom(XMLGregorianCalendar value) { this.validFrom = value; }
}
