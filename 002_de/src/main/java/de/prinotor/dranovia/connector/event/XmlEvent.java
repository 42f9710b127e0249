/*
 * Adds to the generated Event type a topic-prefix test, an XPath test on the event's own XML form,
 * and XML serialisation. matchesXPath first marshals the event with toXmlBytes, then parses those
 * bytes with Saxon and evaluates the expression against the resulting document. All marshalling
 * shares one lazily created JAXBContext for Event.
 */
package de.prinotor.dranovia.connector.event;

import de.prinotor.commons.xml.jaxb.JaxbContextFactory;
import de.dranovia.ws.conn.eventservice.v7.Event;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import lombok.SneakyThrows;
import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathExecutable;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

/**
 * {@link Event} mit Hilfsmethoden zur Prüfung des Topics, zur Auswertung von XPath-Ausdrücken
 * und zur XML-Serialisierung.
 */
public class XmlEvent
        extends Event {

    /**
     * volatile so that the double-checked locking in getJaxbContext hands a fully built context to
     * other threads.
     */
    private static volatile JAXBContext jaxbContext = null;

    private static final JAXBContext getJaxbContext() {
        if (jaxbContext == null) {
            synchronized (XmlEvent.class) {
                if (jaxbContext == null) {
                    jaxbContext = JaxbContextFactory.createContext(Event.class);
                }
            }
        }
        return jaxbContext;
    }

    /**
     * An event without a topic never matches. The prefix must be non-null, and an empty prefix
     * matches every topic that is set.
     */
    public final boolean hasTopicPrefix(String topicPrefix) {
        String topic = getTopic();
        if (topic == null) {
            return false;
        } else {
            return topic.startsWith(topicPrefix);
        }
    }

    /**
     * Auswertung von XPathausdrücken auf der Payload
     * 
     * @param xpathExpression
     * @param qName
     * @param charset
     * @return
     */
    public final boolean matchesXPath(String xpathExpression,
            QName qName,
            Charset charset) {
        final byte[] xml;
        try {
            xml = toXmlBytes(charset);
        } catch (Exception ex) {
            // toXmlBytes wirft JAXBException, ohne sie zu deklarieren
            if (ex instanceof JAXBException) {
                throw new RuntimeException(ex);
            }
            // Any other exception is rethrown unchanged. This compiles without a throws clause
            // because the compiler sees only unchecked exceptions from the try block.
            throw ex;
        }
        try {
            // A new Saxon processor that needs no licensed features is built on every call;
            // nothing is cached between calls.
            Processor proc = new Processor(false);
            XPathCompiler xpath = proc.newXPathCompiler();
            // Both the empty prefix and EVT map to the EventService v7.2 namespace, so unprefixed
            // and EVT-prefixed element names select the same elements.
            xpath.declareNamespace("", "http://ws.dranovia.de/conn/EventService/v7.2");
            xpath.declareNamespace("EVT", "http://ws.dranovia.de/conn/EventService/v7.2");

            DocumentBuilder docb = proc.newDocumentBuilder();

            // Evt: einlesen
            ByteArrayInputStream bais = new ByteArrayInputStream(xml);
            StreamSource evt = new StreamSource(bais);
            XdmNode eventD = docb.build(evt);
            /*
             * XPathExpression
             */
            XPathExecutable executable = xpath.compile(xpathExpression);
            XPathSelector selector = executable.load();
            selector.setContextItem(eventD);

            // evaluateSingle returns the first item, or null for an empty sequence, so the method
            // reports whether the expression selected anything. A boolean expression always yields
            // one item, so it returns true even when that boolean is false.
            XdmItem result = selector.evaluateSingle();

            return result != null;
        } catch (SaxonApiException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SneakyThrows
    public final byte[] toXmlBytes(Charset charset) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Marshaller marshaller = getJaxbContext().createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, charset.toString());
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        marshaller.marshal(this, baos);
        return baos.toByteArray();
    }

    public final String toXmlString(Charset charset) {
        return new String(toXmlBytes(charset), charset);
    }

    @Override
    public String toString() {
        return toXmlString(StandardCharsets.UTF_8);
    }

}
