// Stand-in for a class generated from a third-party schema (connector ServiceInformation v2.0).
package de.dranovia.ws.conn.serviceinformation.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServicesType", propOrder = { "service" })
public class ServicesType {

    @XmlElement(name = "Service", required = true) protected List<ServiceType> service;

    public List<ServiceType> getService() { if (service == null) { service = new ArrayList<>(); } return service; }
}
