/*
 * Reads and changes the AMTS block of an insured card's configuration. Each write looks the card
 * up with InsuredCardConfigEndpoint.find, gets its AMTS through amts, which creates an empty one
 * on first use, changes that object in place and then persists the whole configuration with
 * InsuredCardConfigEndpoint.store. Plan and status are stored unchecked; the consent is stored
 * only when its validation reports no warnings.
 */
package de.prinotor.puppetry.rest;

import de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1.Einwilligung;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.amts.json.MP;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.amts.EinwilligungValidator;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBException;

import org.apache.commons.configuration.ConfigurationException;

/**
 * AMTS-Daten (Medikationsplan, Einwilligung, Status) einer eGK.
 */
@Path("insuredcards/{id}/amts")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class AMTSCardEndpoint {

    private final PuppetryController backend;

    public AMTSCardEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public AMTS getAmts(@PathParam("id") String id) {
        // Reads only: for a card without AMTS this returns null, and nothing is created or stored.
        return InsuredCardConfigEndpoint.find(backend, id).getAmts();
    }

    /**
     * Der Medikationsplan als Objektmodell.
     */
    @PUT
    @Path("mp")
    public AMTS updateMp(@PathParam("id") String id, MP mp) throws ConfigurationException {
        // Replaces the whole plan; the other AMTS fields stay as they are.
        AMTS amts = amts(InsuredCardConfigEndpoint.find(backend, id));
        amts.setData(mp);
        InsuredCardConfigEndpoint.store(backend);
        return amts;
    }

    /**
     * Speichert die Einwilligung, wenn die Prüfung nichts findet; sonst bleibt die alte und die
     * Antwort (400) enthält das Prüfergebnis. Ihr XML wird das der Karte (ReadConsent), außer es
     * ist als eigenes gesetzt (override).
     */
    @PUT
    @Path("consent")
    public Response updateConsent(@PathParam("id") String id, Einwilligung einwilligung) throws ConfigurationException, JAXBException {
        EHC ehc = InsuredCardConfigEndpoint.find(backend, id);
        ValidationResult result = new EinwilligungValidator().validate(einwilligung);
        // Any warning blocks the change, so neither the consent, nor its XML, nor the stored
        // configuration is touched.
        if (!result.hasWarnings()) {
            AMTS amts = amts(ehc);
            amts.setEinwilligung(einwilligung);
            // An empty XMLDataset is created first so the override check below always has an
            // object to ask.
            if (amts.getXmlEinwilligung() == null) {
                amts.setXmlEinwilligung(new XMLDataset());
            }
            if (!amts.getXmlEinwilligung().isOverride()) {
                // The consent is serialised to bytes here, so the stored XML follows each accepted
                // update.
                amts.getXmlEinwilligung().setRowData(XmlConfigs.toBytes(einwilligung));
            }
            // Reached only in the accepted branch; a rejected consent leaves the stored
            // configuration as it was.
            InsuredCardConfigEndpoint.store(backend);
        }
        return NFDCardEndpoint.answer(result);
    }

    /**
     * PIN-Status, Sperr- und Anwendungsstatus und Antwortverhalten; die Daten bleiben.
     */
    @PUT
    @Path("status")
    public AMTS updateStatus(@PathParam("id") String id, AMTS status) throws ConfigurationException {
        AMTS amts = amts(InsuredCardConfigEndpoint.find(backend, id));
        // Only these seven fields are copied from the request body; any plan or consent it carries
        // is ignored.
        amts.setPinStatus(status.getPinStatus());
        amts.setPinStatusVertreterPin(status.getPinStatusVertreterPin());
        amts.setMrpin(status.getMrpin());
        amts.setSperrstatus(status.getSperrstatus());
        amts.setAnwendungsstatus(status.getAnwendungsstatus());
        amts.setAntwortverhalten(status.getAntwortverhalten());
        amts.setUsage(status.getUsage());
        InsuredCardConfigEndpoint.store(backend);
        return amts;
    }

    /**
     * Attaches an empty AMTS when the card has none, so callers never get null; the new block is
     * persisted only by the caller's store.
     */
    private static AMTS amts(EHC ehc) {
        if (ehc.getAmts() == null) {
            ehc.setAmts(new AMTS());
        }
        return ehc.getAmts();
    }
}
