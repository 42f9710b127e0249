package de.prinotor.puppetry.service.toggle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.UnaryOperator;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Liefert die "geänderte" Fassung der Versichertendaten für das abwechselnde Lesen: je Datensatz
 * wird ein erkennbarer Wert geändert (PD: Nachname, VD: Name des Kostenträgers, GVD: der
 * Zuzahlungsstatus wird umgeschaltet). Fehlt das Element, bleiben die Daten gleich.
 */
public final class ToggleDataCodec {

    private ToggleDataCodec() {
    }

    public static byte[] togglePd(byte[] pd) throws ParserConfigurationException, SAXException, IOException,
            XPathExpressionException, TransformerException {
        return toggle(pd, "//*[local-name()='Person']/*[local-name()='Nachname']", name -> name + "-Neu");
    }

    public static byte[] toggleVd(byte[] vd) throws ParserConfigurationException, SAXException, IOException,
            XPathExpressionException, TransformerException {
        return toggle(vd, "//*[local-name()='Kostentraeger']/*[local-name()='Name']", name -> name + " Neu");
    }

    public static byte[] toggleGvd(byte[] gvd) throws ParserConfigurationException, SAXException, IOException,
            XPathExpressionException, TransformerException {
        return toggle(gvd, "//*[local-name()='Zuzahlungsstatus']/*[local-name()='Status']",
                status -> "1".equals(status.trim()) ? "0" : "1");
    }

    private static byte[] toggle(byte[] xml, String path, UnaryOperator<String> change) throws ParserConfigurationException,
            SAXException, IOException, XPathExpressionException, TransformerException {
        if (xml == null) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, document, XPathConstants.NODESET);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            node.setTextContent(change.apply(node.getTextContent()));
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING,
                document.getXmlEncoding() != null ? document.getXmlEncoding() : "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }
}
