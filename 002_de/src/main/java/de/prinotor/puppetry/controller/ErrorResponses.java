/*
 * Turns connector errors into the web-service error structures returned to callers. An exception
 * is mapped to a ConError, and a ConError plus optional detail text is built into an Error element
 * with exactly one trace. Each service-specific fault helper logs the exception and wraps that
 * element in the matching FaultMessage type. The Status helpers cover the OK case and a warning
 * case that carries an Error element. The shared ObjectFactory creates the nested trace and detail
 * objects.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.commons.processing.Checked;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.eventservice.wsdl.v7.FaultMessage;
import de.dranovia.ws.tel.error.v2.Error;
import de.dranovia.ws.tel.error.v2.ObjectFactory;

import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum with no constants cannot be instantiated, so it serves as a holder for the static
 * helpers.
 */
@Checked
public enum ErrorResponses {
    ;

    public static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();
    private static final Logger LOGGER = LoggerFactory.getLogger(ErrorResponses.class);

    public static Status okStatus() {
        Status status = new Status();
        status.setResult("OK");
        return status;
    }

    /**
     * A failure reported through Status uses the result Warning, with the text taken only from the
     * ConError itself.
     */
    public static Status errorStatus(ConError conError) {
        Status status = new Status();
        status.setResult("Warning");
        status.setError(toErrorElement(conError));
        return status;
    }

    /**
     * The exception message serves as detail text; if the message is null, the trace falls back to
     * the ConError text and carries no Detail.
     */
    public static Error toErrorElement(Exception e) {
        return buildErrorElement(toConError(e), e.getMessage());
    }

    public static String errorText(Exception e) {
        return toConError(e).getErrorText();
    }


    /**
     * Any throwable other than a ConnectorException, including null, maps to E4001_INTERNAL.
     */
    public static ConError toConError(Throwable e) {
        ConError conError = ConError.E4001_INTERNAL;
        if (e instanceof ConnectorException) {
            conError = ((ConnectorException)e).getError();
        }
        return conError;
    }

    /**
     * The detail passed here equals the ConError text, so the trace always shows that text and
     * never gets a Detail element.
     */
    public static Error toErrorElement(ConError conError) {
        return buildErrorElement(conError, conError.getErrorText());
    }

    /**
     * Each element gets new random UUIDs for its message and event IDs and the current time as
     * timestamp; if no DatatypeFactory can be created, the timestamp stays null and the error is
     * still returned.
     */
    public static Error buildErrorElement(ConError conError, String detailText) {
        Error tError = new Error();
        tError.setMessageID(UUID.randomUUID().toString());
        try {
            tError.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        } catch (DatatypeConfigurationException e) {
            LOGGER.error("Could not set the timestamp in status error response", e);
            tError.setTimestamp(null);
        }
        Error.Trace tTrace = OBJECT_FACTORY.createErrorTrace();
        tTrace.setCode(BigInteger.valueOf(conError.getCode()));
        tTrace.setCompType("Konnektor");
        // A ConError text containing {} acts as a template, so non-empty detail replaces it as the
        // error text. For example, template "Card {} missing" with detail "Card 3 missing" gives
        // that detail as the text and no Detail element.
        boolean hasPlaceHolder = conError.getErrorText().contains("{}");
        tTrace.setErrorText(hasPlaceHolder && detailText != null && !detailText.isEmpty()? detailText: conError.getErrorText());
        tTrace.setErrorType(conError.getErrorType());
        tTrace.setEventID(UUID.randomUUID().toString());
        tTrace.setInstance("Konnektor-Lokal");
        tTrace.setLogReference("Konnektor-Log");
        tTrace.setSeverity(conError.getSeverity());
        // Without a template, non-empty detail that differs from the ConError text is attached as
        // a separate UTF-8 Detail: ConError text A with exception message B keeps A as the error
        // text and adds B as the detail.
        if(detailText!=null && !detailText.isEmpty() && !hasPlaceHolder && !detailText.equals(conError.getErrorText())) {
            Error.Trace.Detail tDetail = OBJECT_FACTORY.createErrorTraceDetail();
            tDetail.setEncoding("UTF-8");
            tDetail.setValue(detailText);
            tTrace.setDetail(tDetail);
        }
        tError.getTrace().add(tTrace);
        return tError;
    }

    /**
     * Builds the context from the package of the Error class using that class's loader, so it
     * covers the types registered in that package.
     */
    public static JAXBContext createJaxbContext() throws JAXBException {
        Class<Error> clazz = Error.class;
        return JAXBContext.newInstance(clazz.getPackage().getName(), clazz.getClassLoader());
    }


    /**
     * Every service fault helper follows the same steps: log at error level with the requestor's
     * simple class name or <null>, build the Error element from the exception, and wrap both in
     * that service's FaultMessage. Only the text of the fault message differs.
     */
    public static FaultMessage eventServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.cardservice.wsdl.v8.FaultMessage cardServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.cardservice.wsdl.v8.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.cardterminalservice.wsdl.v1.FaultMessage cardTerminalServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.cardterminalservice.wsdl.v1.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.certificateservice.wsdl.v6.FaultMessage certificateServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.certificateservice.wsdl.v6.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.vsds.vsdservice.v5.FaultMessage vsdServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.vsds.vsdservice.v5.FaultMessage(e.getMessage(), error);
    }

    /**
     * This helper, like the dpe and amts helpers, uses the ConError text instead of the exception
     * message as the fault text, so the text is set even when the exception message is null.
     */
    public static de.dranovia.ws.conn.nfds.nfdservice.wsdl.v1.FaultMessage nfdServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        String errorText = errorText(e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.nfds.nfdservice.wsdl.v1.FaultMessage(errorText, error);
    }

    public static de.dranovia.ws.conn.nfds.dpeservice.wsdl.v1.FaultMessage dpeServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        String errorText = errorText(e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.nfds.dpeservice.wsdl.v1.FaultMessage(errorText, error);
    }

    public static de.dranovia.ws.conn.vsds.kvkservice.v4.FaultMessage kvkServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.vsds.kvkservice.v4.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.encryptionservice.wsdl.v6.FaultMessage encryptionServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.encryptionservice.wsdl.v6.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.signatureservice.wsdl.v7.FaultMessage signatureServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.signatureservice.wsdl.v7.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.authsignatureservice.wsdl.v7.FaultMessage authSignatureServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.authsignatureservice.wsdl.v7.FaultMessage(e.getMessage(), error);
    }

    public static de.dranovia.ws.conn.amts.amtsservice.v1.FaultMessage amtsServiceFault(Object requestor, Exception e) {
        LOGGER.error("Error calling {}", requestor != null ? requestor.getClass().getSimpleName() : "<null>", e);
        final Error error = toErrorElement(e);
        return new de.dranovia.ws.conn.amts.amtsservice.v1.FaultMessage(ErrorResponses.errorText(e), error);
    }
}
