// Stand-in for a class generated from a third-party schema (telematics error v2.0).
package de.dranovia.ws.tel.error.v2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "messageID", "timestamp", "trace" })
@XmlRootElement(name = "Error")
public class Error {

    @XmlElement(name = "MessageID", required = true) protected String messageID;
    @XmlElement(name = "Timestamp", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar timestamp;
    @XmlElement(name = "Trace", required = true) protected List<Error.Trace> trace;

    // MessageID and Timestamp can only be set in this stub; the generated class also has
    // getMessageID and getTimestamp.
    public void setMessageID(String value) { this.messageID = value; }
    public void setTimestamp(XMLGregorianCalendar value) { this.timestamp = value; }
    public List<Error.Trace> getTrace() { if (trace == null) { trace = new ArrayList<>(); } return trace; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "eventID", "instance", "logReference", "compType", "code", "severity", "errorType", "errorText", "detail" })
    public static class Trace {

        @XmlElement(name = "EventID", required = true) protected String eventID;
        @XmlElement(name = "Instance", required = true) protected String instance;
        @XmlElement(name = "LogReference", required = true) protected String logReference;
        @XmlElement(name = "CompType", required = true) protected String compType;
        @XmlElement(name = "Code", required = true) protected BigInteger code;
        @XmlElement(name = "Severity", required = true) protected String severity;
        @XmlElement(name = "ErrorType", required = true) protected String errorType;
        @XmlElement(name = "ErrorText", required = true) protected String errorText;
        @XmlElement(name = "Detail") protected Error.Trace.Detail detail;

        // Trace has setters only in this stub; the generated class has a getter for each of its
        // nine properties, and its Detail also has getValue and getEncoding.
        public void setEventID(String value) { this.eventID = value; }
        public void setInstance(String value) { this.instance = value; }
        public void setLogReference(String value) { this.logReference = value; }
        public void setCompType(String value) { this.compType = value; }
        public void setCode(BigInteger value) { this.code = value; }
        public void setSeverity(String value) { this.severity = value; }
        public void setErrorType(String value) { this.errorType = value; }
        public void setErrorText(String value) { this.errorText = value; }
        public void setDetail(Error.Trace.Detail value) { this.detail = value; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "value" })
        public static class Detail {

            @XmlValue protected String value;
            @XmlAttribute(name = "Encoding") protected String encoding;

            public void setValue(String value) { this.value = value; }
            public void setEncoding(String value) { this.encoding = value; }
        }
    }
}
