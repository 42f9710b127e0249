// Stand-in for a class generated from a third-party WSDL (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.wsdl.v6;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import de.dranovia.ws.conn.certificateservice.v6.CertificateExpirationType;
import de.dranovia.ws.conn.certificateservice.v6.CryptType;
import de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate;
import de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse;
import de.dranovia.ws.conn.certificateservicecommon.v2.X509DataInfoListType;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@WebService(name = "CertificateServicePortType", targetNamespace = "http://ws.dranovia.de/conn/CertificateService/WSDL/v6.0")
public interface CertificateServicePortType {

    String NS = "http://ws.dranovia.de/conn/CertificateService/v6.0";
    String NS_CCTX = "http://ws.dranovia.de/conn/ConnectorContext/v2.0";
    String NS_CONN = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0";

    @WebMethod(operationName = "CheckCertificateExpiration")
    @RequestWrapper(localName = "CheckCertificateExpiration", targetNamespace = NS)
    @ResponseWrapper(localName = "CheckCertificateExpirationResponse", targetNamespace = NS)
    void checkCertificateExpiration(
            @WebParam(name = "CardHandle", targetNamespace = NS_CONN) String cardHandle,
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "Crypt", targetNamespace = NS) CryptType crypt,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "CertificateExpiration", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<List<CertificateExpirationType>> certificateExpiration);

    @WebMethod(operationName = "ReadCardCertificate")
    @RequestWrapper(localName = "ReadCardCertificate", targetNamespace = NS, className = "de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate")
    @ResponseWrapper(localName = "ReadCardCertificateResponse", targetNamespace = NS)
    void readCardCertificate(
            @WebParam(name = "CardHandle", targetNamespace = NS_CONN) String cardHandle,
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "CertRefList", targetNamespace = NS) ReadCardCertificate.CertRefList certRefList,
            @WebParam(name = "Crypt", targetNamespace = NS) CryptType crypt,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "X509DataInfoList", targetNamespace = "http://ws.dranovia.de/conn/CertificateServiceCommon/v2.0", mode = WebParam.Mode.OUT) Holder<X509DataInfoListType> x509DataInfoList);

    @WebMethod(operationName = "VerifyCertificate")
    @RequestWrapper(localName = "VerifyCertificate", targetNamespace = NS)
    @ResponseWrapper(localName = "VerifyCertificateResponse", targetNamespace = NS, className = "de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse")
    void verifyCertificate(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "X509Certificate", targetNamespace = NS) byte[] x509Certificate,
            @WebParam(name = "VerificationTime", targetNamespace = NS) XMLGregorianCalendar verificationTime,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "VerificationStatus", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<VerifyCertificateResponse.VerificationStatus> verificationStatus,
            @WebParam(name = "RoleList", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<VerifyCertificateResponse.RoleList> roleList);
}
