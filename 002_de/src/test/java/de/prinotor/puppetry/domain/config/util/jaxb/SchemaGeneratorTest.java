/*
 * Generates testcases.xsd from the JAXB-bound TestCases class into a temporary directory. It then
 * builds a small test case in memory with an info step, a fireEvent step with one event parameter,
 * and a combine step holding a nested step, and validates its JAXB form against that schema.
 * Validator.validate throws SAXException on any mismatch, so the test needs no assertion.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCases;
import de.prinotor.puppetry.domain.config.testcase.step.CombineStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.FireEventStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.InfoStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.OnStatusStepDefinition;

import java.nio.file.Path;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.util.JAXBSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generated testcases.xsd accepts a test case file.
 */
class SchemaGeneratorTest {

    @Test
    void testCasesValidateAgainstTheGeneratedSchema(@TempDir Path dir) throws Exception {
        SchemaGenerator.generateSchema(dir.toFile(), "testcases.xsd", TestCases.class);

        TestCaseDefinition testCase = new TestCaseDefinition("TC1");
        testCase.setName("Karte stecken");
        testCase.setDescription("Steckt eine Karte und meldet das Ereignis.");
        testCase.addStep(new InfoStepDefinition("s1"));
        FireEventStepDefinition event = new FireEventStepDefinition("s2");
        event.setTopic("CARD/INSERTED");
        // One entry in the parameter map, so the schema must accept event parameters too.
        event.getEventParams().getParams().put("CtID", "CT1");
        testCase.addStep(event);
        CombineStepDefinition combine = new CombineStepDefinition("s3");
        combine.getSteps().add(new OnStatusStepDefinition("s3a"));
        testCase.addStep(combine);
        TestCases cases = new TestCases();
        cases.addTestCase(testCase);

        // JAXBSource marshals the object tree during validation, so no XML file is written; the
        // schema is read from the file the generator wrote.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(dir.resolve("testcases.xsd").toFile()).newValidator()
                .validate(new JAXBSource(JAXBContext.newInstance(TestCases.class), cases));
    }
}
