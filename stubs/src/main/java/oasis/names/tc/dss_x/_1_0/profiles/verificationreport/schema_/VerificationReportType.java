// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationReportType", propOrder = { "individualReport" })
public class VerificationReportType {

    @XmlElement(name = "IndividualReport") protected List<IndividualReportType> individualReport;

    public List<IndividualReportType> getIndividualReport() { if (individualReport == null) { individualReport = new ArrayList<>(); } return individualReport; }
}
