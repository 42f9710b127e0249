/*
 * Checks a signing request for an NFD document in a fixed order. First the document must parse as
 * XML, then it must validate against NFD schema version 1.4. After that the signature type must
 * equal the fixed URN, enveloped signing must be off, revocation info must be requested, and
 * XPathFirstChildOf must equal one exact string. The first failing check throws a
 * ConnectorException and the rest are skipped. Parse and schema failures have their own error
 * codes, while all option checks share E4023 and only the XPath check adds a message.
 */
package de.prinotor.puppetry.signature.nfd;

import de.prinotor.puppetry.controller.schema.NfdSchemas;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class NfdSignatureValidator extends SignatureValidator {

    private static final Logger logger = LoggerFactory.getLogger(NfdSignatureValidator.class);

    private static final String signatureType = "urn:ietf:rfc:3275";
    /**
     * German message with two slots: the XPath actually sent first, the expected one second.
     */
    private static final String xPathErrorFormat = "XPathFirstChildOf ist '%s' erwartet wurde '%s'.";
    /**
     * Compared as a literal string, so an equivalent XPath written differently is rejected.
     */
    private static final String expectedXPath = "/*[local-name()='NFD_Document']/*[local-name()='SignatureArzt']";

    /**
     * Lombok's SneakyThrows lets checked exceptions from the body propagate without a throws
     * clause.
     */
    @Override
    @SneakyThrows
    public void validate(SignRequest signRequest) {

        // document is well-formed XML
        byte[] document = signRequest.getDocument().getBase64XML();
        try {
            // The parsed document is discarded; this step only proves that the bytes are
            // well-formed XML.
            InputStream inputStream = new ByteArrayInputStream(document);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.newDocumentBuilder().parse(inputStream);
        } catch (ParserConfigurationException | IOException | SAXException e) {
            logger.error("Error while checking XML data", e);
            throw new ConnectorException(ConError.E4110_INVALID_DOCUMENT_FORMAT);
        }

        // document is a valid NFD document (schema version 1.4)
        try {
            // A fresh stream is needed because the first parse has consumed the previous one.
            InputStream inputStream = new ByteArrayInputStream(document);

            Validator validator = NfdSchemas.V1_4.getSchema().newValidator();
            validator.validate(new StreamSource(inputStream));
        } catch (SAXException | IOException e) {
            logger.error("Der Notfalldatensatz ist nicht valide", e);
            throw new ConnectorException(ConError.E5017_INVALID_NFD);
        }

        // signature type is ietf
        SignRequest.OptionalInputs optionalInputs = signRequest.getOptionalInputs();
        String signatureType = optionalInputs.getSignatureType();
        // The constant is on the left, so a missing (null) signature type counts as a mismatch
        // rather than raising a NullPointerException.
        if (!NfdSignatureValidator.signatureType.equals(signatureType)) {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN);
        }

        // no enveloped signature
        if (optionalInputs.getSignaturePlacement().getCreateEnvelopedSignature()) {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN);
        }

        // the revocation info is requested
        if (!signRequest.isIncludeRevocationInfo()) {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN);
        }

        // XPathFirstChildOf is "/*[local-name()='NFD_Document']/*[local-name()='SignatureArzt']"
        String xPathFirstChildOf = optionalInputs.getSignaturePlacement().getXPathFirstChildOf();
        if (!expectedXPath.equals(xPathFirstChildOf)) {
            // Example: a request with "/NFD_Document" gives "XPathFirstChildOf ist '/NFD_Document'
            // erwartet wurde '...SignatureArzt']'.".
            String msg = String.format(xPathErrorFormat, xPathFirstChildOf, expectedXPath);
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN, msg);
        }
    }

}
