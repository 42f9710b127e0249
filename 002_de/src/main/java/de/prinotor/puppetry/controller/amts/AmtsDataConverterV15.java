/*
 * Parses the XML row data of an eGK medication plan into an MP object. initialize first makes sure
 * the card has an AMTS record, a dataset and row data, writing an empty plan root of this version
 * when none is present, and then calls convert. parseRowData walks the child elements of the root
 * by tag name, and section reads each S element with its entries. fill copies each XML attribute
 * onto a bean through the public setter named after it, and convert turns the text into that
 * setter's parameter type. Parse and conversion failures are logged instead of thrown.
 */
package de.prinotor.puppetry.controller.amts;

import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.amts.json.A;
import de.prinotor.puppetry.domain.config.card.amts.json.M;
import de.prinotor.puppetry.domain.config.card.amts.json.MP;
import de.prinotor.puppetry.domain.config.card.amts.json.MeTyp;
import de.prinotor.puppetry.domain.config.card.amts.json.O;
import de.prinotor.puppetry.domain.config.card.amts.json.P;
import de.prinotor.puppetry.domain.config.card.amts.json.R;
import de.prinotor.puppetry.domain.config.card.amts.json.S;
import de.prinotor.puppetry.domain.config.card.amts.json.U;
import de.prinotor.puppetry.domain.config.card.amts.json.X;
import de.prinotor.puppetry.domain.config.card.nfd.json.Wirkstoff;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Liest einen Medikationsplan (AMTS 1.5, Aufbau des BMP) in das MP-Modell: die Attribute der
 * Elemente MP, P, A, O, S (mit M/X/R und den Wirkstoffen W) und U werden auf die gleichnamigen
 * Felder abgebildet (das Attribut U von MP auf attributeU).
 */
public class AmtsDataConverterV15 extends AmtsDataConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(AmtsDataConverterV15.class);

    /**
     * Written as CDM_VERSION into the default plan root that initialize creates.
     */
    public static final String VERSION = "1.5.0";

    @Override
    protected String getVersion() {
        return VERSION;
    }

    /**
     * Legt für die eGK einen leeren Medikationsplan dieser Version an, wenn sie noch keinen hat,
     * und liest ihn ein.
     */
    @Override
    public void initialize(EHC ehc) {
        // Each missing level is created on its own, so a card that already has an AMTS but no
        // dataset keeps its AMTS and gains only the dataset.
        if (ehc.getAmts() == null) {
            ehc.setAmts(new AMTS());
        }
        if (ehc.getAmts().getXmldata() == null) {
            ehc.getAmts().setXmldata(new XMLDataset());
        }
        XMLDataset dataset = ehc.getAmts().getXmldata();
        // Existing row data is left as it is. Only missing row data gets the minimal root with the
        // version attribute, which parses to an MP with no children.
        if (dataset.getRowData() == null) {
            dataset.setRowData(("<MP v=\"025\" l=\"de-DE\" CDM_VERSION=\"" + VERSION + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        convert(ehc);
    }

    @Override
    public void parseRowData(byte[] rowData, MP data) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Secure processing makes the parser apply the JAXP processing limits to the row data.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Element mp = factory.newDocumentBuilder().parse(new ByteArrayInputStream(rowData)).getDocumentElement();
            fill(mp, data);
            // The U attribute of the root is stored through setAttributeU, which keeps it apart
            // from the U child elements collected below.
            data.setAttributeU(attribute(mp, "U"));
            List<S> sections = new ArrayList<>();
            List<U> u = new ArrayList<>();
            // P, A and O are single values, so if one appears twice the later element replaces the
            // earlier one. S and U are kept in document order, and any other tag is skipped.
            for (Element child : children(mp)) {
                switch (child.getTagName()) {
                case "P":
                    data.setP(fill(child, new P()));
                    break;
                case "A":
                    data.setA(fill(child, new A()));
                    break;
                case "O":
                    data.setO(fill(child, new O()));
                    break;
                case "S":
                    sections.add(section(child));
                    break;
                case "U":
                    u.add(fill(child, new U()));
                    break;
                default:
                    break;
                }
            }
            // Reached only when parsing succeeds. After an exception the lists are not set, and
            // data keeps whatever fill had already written.
            data.setS(sections);
            data.setU(u);
        } catch (Exception e) {
            LOGGER.error("Unable to read the medication plan. Reason: {}", e.getMessage(), e);
        }
    }

    private S section(Element element) {
        S section = fill(element, new S());
        List<MeTyp> entries = new ArrayList<>();
        for (Element child : children(element)) {
            // Each child of S yields one entry that carries its own attributes. An element with a
            // name other than M, X or R still gives an entry, just without a nested object.
            MeTyp entry = fill(child, new MeTyp());
            if ("M".equals(child.getTagName())) {
                M medication = fill(child, new M());
                List<Wirkstoff> substances = new ArrayList<>();
                // Every child of M is read as an active substance, whatever its tag.
                for (Element w : children(child)) {
                    substances.add(fill(w, new Wirkstoff()));
                }
                medication.setW(substances);
                entry.setM(medication);
            } else if ("X".equals(child.getTagName())) {
                entry.setX(fill(child, new X()));
            } else if ("R".equals(child.getTagName())) {
                entry.setR(fill(child, new R()));
            }
            entries.add(entry);
        }
        section.setMe(entries);
        return section;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        // Text, whitespace and comment nodes between elements are skipped, so only elements are
        // returned, in document order.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static String attribute(Element element, String name) {
        // A missing attribute gives null, not the empty string that getAttribute would return.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /**
     * Setzt jedes Attribut über den Setter gleichen Namens; unbekannte Attribute und nicht
     * lesbare Werte werden übergangen.
     */
    private static <T> T fill(Element element, T bean) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.item(i).getNodeName();
            String value = attributes.item(i).getNodeValue();
            // The name is capitalised, so attribute "pzn" is looked up as setPzn. Every public
            // one-argument method of that name is tried, so an overloaded setter may be called
            // more than once.
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method method : bean.getClass().getMethods()) {
                if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                    try {
                        Object converted = convert(value, method.getParameterTypes()[0]);
                        // A null conversion means the parameter type is not handled, so that
                        // setter is left alone.
                        if (converted != null) {
                            method.invoke(bean, converted);
                        }
                    } catch (Exception e) {
                        // A bad value costs only this attribute; the other attributes of the
                        // element are still applied.
                        LOGGER.warn("Ignoring attribute {}=\"{}\" of {}: {}", name, value, element.getTagName(), e.getMessage());
                    }
                }
            }
        }
        return bean;
    }

    private static Object convert(String value, Class<?> type) throws Exception {
        if (type == String.class) {
            return value;
        } else if (type == Boolean.class) {
            // Only "1" and "true" in any case give true. "0", "ja" or any other text gives false
            // instead of an error.
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        } else if (type == Integer.class) {
            // Text such as "2.5" makes Integer.valueOf throw; fill logs that and skips the
            // attribute.
            return Integer.valueOf(value);
        } else if (type == BigDecimal.class) {
            // A decimal comma is accepted, so "2,5" becomes 2.5.
            return new BigDecimal(value.replace(',', '.'));
        } else if (type == Date.class) {
            // The shared DATE_FORMAT is locked for the parse, so concurrent conversions use it one
            // at a time.
            synchronized (DATE_FORMAT) {
                return DATE_FORMAT.parse(value);
            }
        }
        return null;
    }
}
