package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.CertificateProvider;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.card.komle.POP3Account;
import de.prinotor.puppetry.domain.mail.StoredMail;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.SMCBWithValidationResults;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.configuration.ConfigurationException;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * SMC-B und HBA mit ihren KOM-LE-Konten und Mails anlegen, lesen, ändern und löschen.
 */
@Path("healthcards")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class HealthCardConfigEndpoint {

    private final PuppetryController backend;

    public HealthCardConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public List<SMCBWithValidationResults> getCards() {
        return backend.getConfiguration().getSmcbs().stream()
                .map(smcb -> new SMCBWithValidationResults(smcb, new ValidationResult()))
                .collect(Collectors.toList());
    }

    @POST
    public SMCBWithValidationResults addCard(SMCB smcb) throws ConfigurationException {
        SMCB.createPersistentSMCB(smcb);
        if (smcb.getSubjectKeyPair() == null) {
            smcb.setSubjectKeyPair(CertificateProvider.newKeyPair());
        }
        backend.getConfiguration().addSmcb(smcb);
        store();
        return new SMCBWithValidationResults(smcb, new ValidationResult());
    }

    /**
     * Übernimmt die Daten in die vorhandene Karte, damit gesteckte Karten sie sofort sehen. Die
     * KOM-LE-Daten kommen so, wie GET sie liefert (die Mails mit ihrem Pfad).
     */
    @PUT
    @Path("{id}")
    public SMCBWithValidationResults updateCard(@PathParam("id") String id, SMCB update) throws ConfigurationException {
        SMCB smcb = find(id);
        smcb.setLabel(update.getLabel());
        smcb.setDescription(update.getDescription());
        smcb.setIccsn(update.getIccsn());
        smcb.setCardHolderName(update.getCardHolderName());
        smcb.setCardType(update.getCardType());
        smcb.setCardVersion(update.getCardVersion());
        smcb.setCertExpirationDate(update.getCertExpirationDate());
        smcb.setInitialPinStatus(update.getInitialPinStatus());
        smcb.setQesPinStatus(update.getQesPinStatus());
        smcb.setQesData(update.getQesData());
        smcb.setAdministrated(update.isAdministrated());
        smcb.setAdmission(update.getAdmission());
        smcb.setKomLeData(update.getKomLeData());
        if (smcb.getApplication() != update.getApplication()) {
            // Die Anwendung bestimmt die Datei (TestData.xml des Anwendungsordners), in der die Karte liegt.
            backend.getConfiguration().removeSmcb(smcb);
            smcb.setApplication(update.getApplication());
            backend.getConfiguration().addSmcb(smcb);
        }
        store();
        return new SMCBWithValidationResults(smcb, new ValidationResult());
    }

    @DELETE
    @Path("{id}")
    public void removeCard(@PathParam("id") String id) throws ConfigurationException {
        backend.getConfiguration().removeSmcb(find(id));
        store();
    }

    /**
     * Legt eine hochgeladene Mail (.eml) im POP3-Konto der Karte ab: als Datei unter mails/, in der
     * Konfiguration und, wenn der Konnektor online ist, im Posteingang des laufenden POP3-Servers.
     */
    @POST
    @Path("{id}/mails")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public StoredMail addMail(@PathParam("id") String id, @FormDataParam("file") InputStream eml) throws ConfigurationException, IOException {
        SMCB smcb = find(id);
        POP3Account pop3 = pop3Account(smcb);
        MimeMessage message = EmlStorage.parse(eml.readAllBytes());
        StoredMail mail = new StoredMail(message);
        mail.setId(UUID.randomUUID().toString());
        EmlStorage.save(mail, smcb);
        // Erst in den Posteingang, dann ins Konto: ein dabei neu angelegter Posteingang übernimmt
        // die Mails des Kontos, hätte die neue also sonst zweimal.
        if (backend.getConnectorState().getConnector().isOnline()) {
            backend.getConnectorState().getMailServers().storeMessage(smcb, message);
        }
        pop3.addStoredMail(mail);
        store();
        return mail;
    }

    /**
     * Die Mail-Id ist der Name ihrer eml-Datei ohne Endung. Ist der Konnektor online, wird die Mail
     * (nach ihrer Message-ID) auch im Posteingang des laufenden POP3-Servers als gelöscht markiert.
     */
    @DELETE
    @Path("{id}/mails/{mailId}")
    public void removeMail(@PathParam("id") String id, @PathParam("mailId") String mailId) throws ConfigurationException, IOException {
        SMCB smcb = find(id);
        POP3Account pop3 = pop3Account(smcb);
        StoredMail mail = pop3.getStoredMails().stream()
                .filter(stored -> new File(stored.getPath()).getName().equals(mailId + ".eml"))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("Mail " + mailId));
        pop3.getStoredMails().remove(mail);
        if (backend.getConnectorState().getConnector().isOnline()) {
            backend.getConnectorState().getMailServers().markDeleted(smcb, EmlStorage.load(mail));
        }
        EmlStorage.delete(mail);
        store();
    }

    private SMCB find(String id) {
        return backend.getConfiguration().getSmcbs().stream()
                .filter(smcb -> id.equals(smcb.getId()))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("SMC-B " + id));
    }

    /**
     * Ohne POP3-Konto der Karte ist die Anfrage falsch (400).
     */
    private static POP3Account pop3Account(SMCB smcb) {
        return Optional.ofNullable(smcb.getKomLeData()).map(KomLeData::getPop3Account)
                .orElseThrow(() -> new BadRequestException("SMC-B " + smcb.getId() + " has no POP3 account"));
    }

    private void store() throws ConfigurationException {
        ConfigHolder.getInstance().store(backend.getConfiguration());
    }
}
