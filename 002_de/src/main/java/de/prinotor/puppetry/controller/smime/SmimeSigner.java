/*
 * Signs an RFC 822 message with S/MIME. The message is parsed and its body is moved into a single
 * MIME part. That part is signed with the key and the first certificate, and the resulting
 * multipart/signed becomes the new body. The original headers therefore stay and only the content
 * changes.
 */
package de.prinotor.puppetry.controller.smime;

import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import lombok.SneakyThrows;

import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMEException;
import org.bouncycastle.mail.smime.SMIMEToolkit;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmimeSigner {

    private static final Logger log = LoggerFactory.getLogger(SmimeSigner.class);
    private final PrivateKey key;
    private final X509Certificate[] certificates;

    public SmimeSigner(PrivateKey key, final X509Certificate[] certificates) {
        this.key = Objects.requireNonNull(key);
        this.certificates = Objects.requireNonNull(certificates);
    }

    @SneakyThrows
    public byte[] sign(final byte[] inputDoc) {
        final MimeMessage mimeMessage = EmlStorage.parse(inputDoc);
        final SMIMEToolkit smimeToolkit = new SMIMEToolkit(new BcDigestCalculatorProvider());

        try (ByteArrayOutputStream bao = new ByteArrayOutputStream()) {
            MimeBodyPart msg = new MimeBodyPart();
            // Copies the body together with its content type into a separate part; the signature
            // covers this part, not the outer message headers.
            msg.setContent(mimeMessage.getContent(), mimeMessage.getContentType());

            // certificates[0] is taken as the signer certificate, so the array needs at least one
            // entry, and SHA256withRSA needs an RSA key.
            MimeMultipart signed = smimeToolkit.sign(msg,
                    new JcaSimpleSignerInfoGeneratorBuilder().setProvider(new BouncyCastleProvider())
                            .build("SHA256withRSA", key, certificates[0]));
            mimeMessage.setContent(signed, signed.getContentType());
            // saveChanges updates headers such as Content-Type to match the new multipart before
            // the message is written out.
            mimeMessage.saveChanges();
            mimeMessage.writeTo(bao);
            return bao.toByteArray();
        } catch (CertificateEncodingException | MessagingException | SMIMEException | OperatorCreationException | IOException e) {
            log.error("Fehler beim Signieren der  MIME Message", e);
            throw new ConnectorException(ConError.E4001_INTERNAL, "Fehler beim Signieren", e);
        }
    }
}
