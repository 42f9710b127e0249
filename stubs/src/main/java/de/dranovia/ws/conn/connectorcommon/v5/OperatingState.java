// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "errorState" })
@XmlRootElement(name = "OperatingState")
public class OperatingState {

    @XmlElement(name = "ErrorState") protected List<ErrorState> errorState;

    public List<ErrorState> getErrorState() { if (errorState == null) { errorState = new ArrayList<>(); } return errorState; }
}
