package de.prinotor.xsd;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.prinotor.hamcrest.HamcrestConditions;

import java.nio.file.Files;
import java.nio.file.Path;

import io.restassured.internal.matcher.xml.XmlXsdMatcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;

/**
 * A document that fits the XSD is accepted (as an AssertJ condition), one that does not is
 * rejected.
 */
class XsdMatchersTest {

    @Test
    void matchesDocumentsAgainstSchema(@TempDir Path dir) throws Exception {
        Path xsd = Files.writeString(dir.resolve("card.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"card\"><xs:complexType><xs:attribute name=\"iccsn\" type=\"xs:integer\" use=\"required\"/>"
                + "</xs:complexType></xs:element></xs:schema>");
        XmlXsdMatcher matcher = XsdMatchers.matchesXsd(xsd.toUri().toURL());

        assertThat("<card iccsn=\"80276883110000012345\"/>").is(HamcrestConditions.fromMatcher(matcher));
        // rest-assured 3 reports an invalid document by throwing the validator's exception
        assertThrows(SAXParseException.class, () -> matcher.matches("<card iccsn=\"abc\"/>"));
    }
}
