/*
 * Static JAXB helpers that turn configuration objects to and from XML files, byte arrays and
 * strings; the enum has no constants, so it is never instantiated. readConfig parses a file
 * through a SAX reader with external entities disabled and a NamespaceFilter in front of the
 * unmarshaller. The unmarshalBytes, writeConfig and toBytes methods work directly on text. Each
 * call builds its own JAXBContext, so no state is shared between calls.
 */
package de.prinotor.puppetry.controller.config;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.puppetry.controller.xml.NamespaceFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.sax.SAXSource;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@AutoProcessor
public enum XmlConfigs {
    ;

    private final static Logger LOGGER = LoggerFactory.getLogger(XmlConfigs.class);

    /**
     * SneakyThrows lets the JAXB and IO exceptions escape without being declared, so callers such
     * as ConfigMigration.migrate see them as unchecked.
     */
    @SneakyThrows
    public static <T> T readConfig(Class<T> t, File file) {
        try {
            T r = null;

            // retrieve xml
            final JAXBContext jaxbContext = JAXBContext.newInstance(t);
            final Unmarshaller u = jaxbContext.createUnmarshaller();

            // create sax Source to remove namespace
            // create an XMLReader
            final String ns = "http://testcase.defintion.ehex";
            final XMLReader xr = XMLReaderFactory.createXMLReader();
            // do not resolve external entities
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The filter wraps the reader, so the unmarshaller receives elements only after they
            // pass through NamespaceFilter with the fixed namespace and the true flag.
            final NamespaceFilter xif = new NamespaceFilter(ns, true);
            xif.setParent(xr);

            // The stream stays open until unmarshalling has finished and is closed afterwards,
            // even if parsing fails.
            try (FileInputStream fis = new FileInputStream(file)) {
                final InputSource is = new InputSource(fis);
                final SAXSource source = new SAXSource(xif, is);

                r = unmarshalSource(t, source, u);
            }

            return r;
        } catch (FileNotFoundException | SAXException e) {
            LOGGER.error("Fehler beim parsen", e);
            throw new JAXBException(e);
        }
    }

    public static <T> T unmarshalSource(Class<T> t, SAXSource source, Unmarshaller u) throws JAXBException {
        // The cast is unchecked, so a root element of another type only fails where the caller
        // assigns the result.
        return (T) u.unmarshal(source);
    }


    public static <T> T unmarshalBytes(Class<T> t, byte[] configBytes) throws JAXBException {
        // Decodes with the platform default charset, so the result depends on the JVM's settings.
        return unmarshalBytes(t, configBytes, Charset.defaultCharset());
    }

    public static <T> T unmarshalBytes(Class<T> t, byte[] configBytes, Charset charset) throws JAXBException {
        JAXBContext ctx = JAXBContext.newInstance(t);
        Unmarshaller unmarshaller = ctx.createUnmarshaller();
        StringReader xmlReader = new StringReader(new String(configBytes, charset));
        return (T) unmarshaller.unmarshal(xmlReader);
    }

    public static <T> void writeConfig(T config, File file) throws JAXBException {
        // The context comes from the object's runtime class, so subclasses are written with their
        // own mapping.
        JAXBContext ctx = JAXBContext.newInstance(config.getClass());
        Marshaller m = ctx.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        m.marshal(config, file);
    }

    public static <T> byte[] toBytes(T config) throws JAXBException {
        JAXBContext ctx = JAXBContext.newInstance(config.getClass());
        Marshaller m = ctx.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter sw = new StringWriter();
        m.marshal(config, sw);
        // The XML string is encoded with the platform default charset.
        return sw.toString().getBytes();
    }

    public static <T> void dumpConfig(T config) {

        LOGGER.debug("dumpConfig()...");
        // The flag stays false if the context or marshaller cannot be created; the error is logged
        // and not rethrown.
        boolean success = false;

        try {
            // dump current configuration
            final JAXBContext jaxbContext = JAXBContext.newInstance(config.getClass());

            final Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            LOGGER.trace(config.toString());

            success = true;
        } catch (JAXBException e) {
            LOGGER.error("Unable to dump puppetry configuration. Reason: " + e.getMessage(), e);
        } finally {
            LOGGER.debug("dumpConfig()... Done [success={}]", success);
        }
    }
}
