/*
 * Edits the Notfalldaten, the Datensatz persönliche Erklärungen and the Antwortverhalten of one
 * eGK, which InsuredCardConfigEndpoint.find locates by the path id. NFD and DPE bodies are
 * validated first. Only a result without warnings changes the card and stores the configuration,
 * and answer turns the result into 200 or 400. The NFDM container and its detail objects are
 * created on first write, and a new detail starts with the PIN values set in initial.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.nfd.Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.nfd.DPEDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.config.card.nfd.NFDMDetail;
import de.prinotor.puppetry.domain.config.card.nfd.json.DatensatzPersoenlicheErklaerung;
import de.prinotor.puppetry.domain.config.card.nfd.json.Notfalldaten;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.nfdm.DpeValidator;
import de.prinotor.puppetry.rest.validation.nfdm.NfdValidator;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Notfalldaten und Datensatz persönliche Erklärungen einer eGK, geprüft.
 */
@Path("insuredcards/{id}/nfdm")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class NFDCardEndpoint {

    private final PuppetryController backend;

    public NFDCardEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public NFDM getNfdm(@PathParam("id") String id) {
        // GET does not create an NFDM, so a card without one yields null, which JAX-RS answers
        // with 204.
        return InsuredCardConfigEndpoint.find(backend, id).getNfdm();
    }

    /**
     * Speichert die Notfalldaten, wenn die Prüfung nichts findet; sonst bleiben die alten Daten und
     * die Antwort (400) enthält das Prüfergebnis.
     */
    @PUT
    @Path("nfd")
    public Response updateNfd(@PathParam("id") String id, Notfalldaten data) throws ConfigurationException {
        // The card is looked up before validation, so an unknown id gives 404 even when the data
        // is invalid.
        EHC ehc = InsuredCardConfigEndpoint.find(backend, id);
        ValidationResult result = new NfdValidator().validate(data);
        // Any warning blocks the save. The card keeps its previous data and nothing is stored.
        if (!result.hasWarnings()) {
            NFDM nfdm = nfdm(ehc);
            // Existing details keep their PIN settings. Only the first write initialises them.
            if (nfdm.getNfdDetails() == null) {
                nfdm.setNfdDetails(initial(new NFDDetail()));
            }
            nfdm.getNfdDetails().setData(data);
            InsuredCardConfigEndpoint.store(backend);
        }
        return answer(result);
    }

    /**
     * Wie {@link #updateNfd}, für den Datensatz persönliche Erklärungen.
     */
    @PUT
    @Path("dpe")
    public Response updateDpe(@PathParam("id") String id, DatensatzPersoenlicheErklaerung data) throws ConfigurationException {
        // Same order as updateNfd: lookup, validation, then a lazy create and store only when
        // there are no warnings.
        EHC ehc = InsuredCardConfigEndpoint.find(backend, id);
        ValidationResult result = new DpeValidator().validate(data);
        if (!result.hasWarnings()) {
            NFDM nfdm = nfdm(ehc);
            if (nfdm.getDpeDetails() == null) {
                nfdm.setDpeDetails(initial(new DPEDetail()));
            }
            nfdm.getDpeDetails().setData(data);
            InsuredCardConfigEndpoint.store(backend);
        }
        return answer(result);
    }

    /**
     * Das Antwortverhalten der NFD- und DPE-Dienste für diese eGK.
     */
    @PUT
    @Path("antwortverhalten")
    public NFDM updateAntwortverhalten(@PathParam("id") String id, Antwortverhalten antwortverhalten) throws ConfigurationException {
        // This value is not validated. It is set as sent (null included) and stored, and nfdm()
        // creates the container if it is missing.
        NFDM nfdm = nfdm(InsuredCardConfigEndpoint.find(backend, id));
        nfdm.setAntwortverhalten(antwortverhalten);
        InsuredCardConfigEndpoint.store(backend);
        return nfdm;
    }

    private static NFDM nfdm(EHC ehc) {
        // The new NFDM is attached to the card, so later calls see the same object.
        if (ehc.getNfdm() == null) {
            ehc.setNfdm(new NFDM());
        }
        return ehc.getNfdm();
    }

    /**
     * Neue Details bekommen die PIN-Werte, die ohne Details gelten (EHC.getInitialPinStatusList);
     * ohne sie scheitert das Stecken der Karte.
     */
    private static <T extends NFDMDetail> T initial(T detail) {
        // Every new detail starts with PIN status RETRY_COUNTER and mrpinActive set to true.
        detail.setPinStatus(PINStatus.RETRY_COUNTER);
        detail.setMrpinActive(true);
        return detail;
    }

    /**
     * Package visible. The validation result is the body either way: 400 when it has warnings,
     * otherwise 200.
     */
    static Response answer(ValidationResult result) {
        return Response.status(result.hasWarnings() ? Response.Status.BAD_REQUEST : Response.Status.OK).entity(result).build();
    }
}
