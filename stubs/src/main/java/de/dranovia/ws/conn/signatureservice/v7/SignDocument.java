// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cardHandle", "context", "tvMode", "jobNumber", "signRequest" })
@XmlRootElement(name = "SignDocument")
public class SignDocument {

    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;
    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "TvMode") protected String tvMode;
    @XmlElement(name = "JobNumber") protected String jobNumber;
    @XmlElement(name = "SignRequest", required = true) protected List<SignRequest> signRequest;

    // This stub has no setters. xjc generates one for each single-valued field, while signRequest
    // keeps only its lazy getter.
    public String getCardHandle() { return cardHandle; }
    public ContextType getContext() { return context; }
    public String getTvMode() { return tvMode; }
    public String getJobNumber() { return jobNumber; }
    public List<SignRequest> getSignRequest() { if (signRequest == null) { signRequest = new ArrayList<>(); } return signRequest; }
}
