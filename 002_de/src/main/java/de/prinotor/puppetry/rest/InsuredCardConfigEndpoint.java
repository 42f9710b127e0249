/*
 * Manages the insured cards (EHC) of the configuration over REST: list, create, update by id and
 * delete. Each change is followed by storing the whole configuration. On create and update,
 * writeVsd first rebuilds the VSD XML documents from the card's insured data, except those marked
 * as overridden. The static find and store helpers are package visible and NFDCardEndpoint uses
 * them too, so their lookup and 404 behaviour is shared.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.CertificateProvider;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.amts.AmtsSchemaVersion;
import de.prinotor.puppetry.controller.vsdmschema.SchemaVersion;
import de.prinotor.puppetry.controller.vsdmschema.VsdmXmlMapper;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.EHCWithValidationResults;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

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

/**
 * eGK und KVK mit ihren Versichertendaten anlegen, lesen, ändern und löschen.
 */
@Path("insuredcards")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class InsuredCardConfigEndpoint {

    private final PuppetryController backend;

    public InsuredCardConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public List<EHCWithValidationResults> getCards() {
        // Each call builds a new list, and each card is paired with a newly created
        // ValidationResult.
        return backend.getConfiguration().getEhcs().stream()
                .map(ehc -> new EHCWithValidationResults(ehc, new ValidationResult()))
                .collect(Collectors.toList());
    }

    @POST
    public EHCWithValidationResults addCard(EHC ehc) throws ConfigurationException {
        EHC.createPersistentEHC(ehc);
        // A card posted without a key pair or status gets a new key pair from CertificateProvider
        // and a new EHCStateData. Values the client sent are kept.
        if (ehc.getSubjectKeyPair() == null) {
            ehc.setSubjectKeyPair(CertificateProvider.newKeyPair());
        }
        if (ehc.getStatus() == null) {
            ehc.setStatus(new EHCStateData());
        }
        // writeVsd runs before AmtsSchemaVersion.convert and before the card is added, so the
        // stored card already carries the generated XML. A card posted without data skips this
        // step.
        writeVsd(ehc);
        // Das Objektmodell des Medikationsplans folgt seinem XML.
        AmtsSchemaVersion.convert(ehc);
        // If store fails afterwards, the card still stays in the in-memory configuration.
        backend.getConfiguration().addEhc(ehc);
        store(backend);
        return new EHCWithValidationResults(ehc, new ValidationResult());
    }

    /**
     * Übernimmt Stammdaten, Versichertendaten (VSDMData), Status und die VSD-XML-Daten in die
     * vorhandene Karte, damit gesteckte Karten sie sofort sehen. NFDM- und AMTS-Daten ändern
     * {@link NFDCardEndpoint} und {@link AMTSCardEndpoint}.
     */
    @PUT
    @Path("{id}")
    public EHCWithValidationResults updateCard(@PathParam("id") String id, EHC update) throws ConfigurationException {
        // An unknown id gives 404 before any field is touched.
        EHC ehc = find(backend, id);
        ehc.setLabel(update.getLabel());
        ehc.setDescription(update.getDescription());
        ehc.setIccsn(update.getIccsn());
        ehc.setCardType(update.getCardType());
        ehc.setCardVersion(update.getCardVersion());
        ehc.setInitialPinStatus(update.getInitialPinStatus());
        ehc.setData(update.getData());
        // Status and xmlData are replaced as sent. A null status in the body clears the status
        // here, whereas addCard would fill in a default.
        ehc.setStatus(update.getStatus());
        ehc.setXmlData(update.getXmlData());
        // writeVsd runs after setXmlData, so the override flags sent in the request decide which
        // documents are rebuilt. With null data, the sent XML stays as it is.
        writeVsd(ehc);
        // The values are compared with !=, so the card is moved only when the two application
        // values are not the same object.
        if (ehc.getApplication() != update.getApplication()) {
            // Die Anwendung bestimmt die Datei (TestData.xml des Anwendungsordners), in der die Karte liegt.
            backend.getConfiguration().removeEhc(ehc);
            ehc.setApplication(update.getApplication());
            backend.getConfiguration().addEhc(ehc);
        }
        store(backend);
        return new EHCWithValidationResults(ehc, new ValidationResult());
    }

    @DELETE
    @Path("{id}")
    public void removeCard(@PathParam("id") String id) throws ConfigurationException {
        // find() runs before removal, so an unknown id gives 404 and nothing is stored.
        backend.getConfiguration().removeEhc(find(backend, id));
        store(backend);
    }

    /**
     * Schreibt die Versichertendaten in die VSD-Dokumente (PD, VD, GVD), die ReadVSD liefert, mit
     * dem Mapper der Schemaversion der Karte, sonst dem neuesten; ein Dokument mit gesetztem
     * override bleibt, wie es ist.
     */
    private static void writeVsd(EHC ehc) {
        // Without insured data there is nothing to map, and xmlData stays as it is, possibly null.
        if (ehc.getData() == null) {
            return;
        }
        if (ehc.getXmlData() == null) {
            // This makes sure getXmlData() is non-null before its override flags are read below.
            ehc.setXmlData(new XMLData());
        }
        XMLData xml = ehc.getXmlData();
        // When the card's schema version matches no known prefix, findByVersionPrefix yields null
        // and the mapper of SchemaVersion.getLatest() is used.
        VsdmXmlMapper mapper = Optional.ofNullable(SchemaVersion.findByVersionPrefix(ehc.getData().getSchemaVersion()))
                .orElse(SchemaVersion.getLatest()).getMapper();
        // Each document is checked on its own. With only vdOverride set, PD and GVD are rewritten,
        // and VD keeps what the client sent.
        if (!xml.isPdOverride()) {
            mapper.writePersonalData(ehc);
        }
        if (!xml.isVdOverride()) {
            mapper.writeInsuranceData(ehc);
        }
        if (!xml.isGvdOverride()) {
            mapper.writeProtectedData(ehc);
        }
    }

    /**
     * The first card whose getId() equals id wins. Otherwise NotFoundException (404) is thrown.
     */
    static EHC find(PuppetryController backend, String id) {
        return backend.getConfiguration().getEhcs().stream()
                .filter(ehc -> id.equals(ehc.getId()))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("eGK " + id));
    }

    /**
     * Writes the whole configuration through the ConfigHolder singleton.
     */
    static void store(PuppetryController backend) throws ConfigurationException {
        ConfigHolder.getInstance().store(backend.getConfiguration());
    }
}
