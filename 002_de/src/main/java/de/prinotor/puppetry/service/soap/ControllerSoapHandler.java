package de.prinotor.puppetry.service.soap;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;

import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Trägt Anfragen, die schon vor dem Dienst abgewiesen wurden (z. B. E4000 der Schemaprüfung), ins
 * Protokoll des Controllers ein; Fehler der Dienste protokollieren diese selbst.
 */
public class ControllerSoapHandler implements SOAPHandler<SOAPMessageContext> {

    private final PuppetryController controller;

    public ControllerSoapHandler(PuppetryController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        // Ohne Aufrufkontext hat kein Dienst die Anfrage angenommen (der Kontext wird je Anfrage
        // vom ControllerRequestHandler zurückgesetzt).
        if (ConnectorCallContext.current() == null) {
            String fault;
            try {
                SOAPFault soapFault = context.getMessage().getSOAPBody().getFault();
                fault = soapFault != null ? soapFault.getFaultString() : null;
            } catch (SOAPException e) {
                fault = e.getMessage();
            }
            controller.getCallHistory().logError(
                    Formatter.format("SOAP Fehler: Aufruf vom Primärsystem mit einer nicht validen Nachricht [{}]", fault));
        }
        return true;
    }

    @Override
    public void close(MessageContext context) {
    }

    @Override
    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }
}
