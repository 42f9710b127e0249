/*
 * Writes an XML Schema for a JAXB-bound class to a file. main produces testcases.xsd for TestCases
 * in the working directory. generateSchema first creates the target directory if it is missing and
 * then calls createSchema. createSchema builds a JAXBContext for the type and routes its schema
 * output to the given file.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import de.prinotor.puppetry.domain.config.testcase.TestCases;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generator to create schema file for configuration classes.
 *
 */
public enum SchemaGenerator {

    /**
     * Because the enum has no constants, it cannot be instantiated and only holds static methods.
     */
    ;

    private static final Logger LOG = LoggerFactory.getLogger(SchemaGenerator.class);

    public static void main(String[] args) {
        generateSchema(new File("."), "testcases.xsd", TestCases.class);
    }

    public static void generateSchema(File directory, String fileName, Class<?> type) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        createSchema(type, new File(directory, fileName));
    }

    public static void createSchema(final Class<?> type, final File targetFile) {
        try {
            JAXBContext jc = JAXBContext.newInstance(type);
            jc.generateSchema(new SchemaOutputResolver() {
                @Override
                public Result createOutput(String namespace, String suggestedFileName) {
                    return new StreamResult(targetFile);
                }
            });
        } catch (Exception e) {
            // Wraps any failure, including checked JAXB or I/O exceptions, in an unchecked
            // exception, so callers need no throws clause.
            throw new RuntimeException("Could not create schema file", e);
        }
        LOG.debug("XML-Schema für " + type + " in " + targetFile.getAbsolutePath() + " erzeugt.");
    }

}
