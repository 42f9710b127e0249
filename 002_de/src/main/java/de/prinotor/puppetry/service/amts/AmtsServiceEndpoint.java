/*
 * Implements the SOAP AMTS service on a simulated eGK. Each operation passes its context, card
 * handle and request to the inherited call(), which registers the call, checks access and finds
 * the card before running the lambda given here. Every lambda first runs check(), so response
 * behaviour, application status, block status and PIN are tested before any data is read or
 * written. Reads return the card's stored bytes, compressed when the matching XML dataset asks for
 * it. Writes replace the card's data, and writing the plan also rebuilds the card's AMTS object
 * model from it. Failures become AMTS service faults through ErrorResponses.
 */
package de.prinotor.puppetry.service.amts;

import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.amts.AmtsDataConverter;
import de.prinotor.puppetry.controller.amts.AmtsSchemaVersion;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.amts.AMTSSperrstatus;
import de.prinotor.puppetry.domain.config.card.amts.AmtsAntwortverhalten;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.config.hook.ConService;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.service.EhcApplicationService;
import de.dranovia.ws.conn.amts.amtsservice.v1.AMTSServicePortType;
import de.dranovia.ws.conn.amts.amtsservice.v1.DeleteConsent;
import de.dranovia.ws.conn.amts.amtsservice.v1.ReadConsent;
import de.dranovia.ws.conn.amts.amtsservice.v1.ReadConsentResponse;
import de.dranovia.ws.conn.amts.amtsservice.v1.ReadMP;
import de.dranovia.ws.conn.amts.amtsservice.v1.ReadMPResponse;
import de.dranovia.ws.conn.amts.amtsservice.v1.WriteConsent;
import de.dranovia.ws.conn.amts.amtsservice.v1.WriteMP;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.util.Optional;

import javax.jws.WebService;

/**
 * AMTS-Dienst: Medikationsplan (MP) und Einwilligung der gesteckten eGK lesen und schreiben, die
 * Einwilligung löschen. Es gelten Antwortverhalten, Sperrstatus und Anwendungsstatus des AMTS der
 * Karte; bei aktivierter MRPIN.AMTS wird sie abgefragt.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.amts.amtsservice.v1.AMTSServicePortType")
public class AmtsServiceEndpoint extends EhcApplicationService implements ServiceEndpointVersionInfo, AMTSServicePortType {

    public AmtsServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return ConService.AMTS_SERVICE.getName();
    }

    @Override
    public String getAbstract() {
        return "Lesen und Schreiben des Medikationsplans und der Einwilligung des Versicherten (AMTS) auf der eGK.";
    }

    @Override
    public Version getVersion() {
        // Only major and minor go into the namespace, so version 1.0.0 yields a namespace ending
        // in v1.0.
        return new Version(1, 0, 0);
    }

    @Override
    public String getTargetNamespace(Version version) {
        return "http://ws.dranovia.de/conn/amts/AMTSService/v" + version.getMajor() + "." + version.getMinor();
    }

    @Override
    public ReadMPResponse readMP(ReadMP parameter) {
        // call() hands over the card only after the access and handle checks pass; its fault
        // mapper turns any exception from the lambda into an AMTS service fault.
        return call(ConMethod.READ_MP, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            AMTS amts = check(card, parameter.getContext());
            // Without an AMTS entry on the card the dataset is null, and the stored bytes are
            // returned uncompressed.
            return new ReadMPResponse(ErrorResponses.okStatus(),
                    answerData(card.getMpData(), amts != null ? amts.getXmldata() : null));
        }, ErrorResponses::amtsServiceFault);
    }

    @Override
    public Status writeMP(WriteMP parameter) {
        return call(ConMethod.WRITE_MP, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card, parameter.getContext());
            // The raw plan bytes are stored on the card before its schema version is detected.
            card.setMpData(parameter.getMP());
            // Der Plan wird das MP-XML der eGK; ihr Objektmodell folgt ihm.
            AmtsDataConverter converter = Optional.ofNullable(AmtsSchemaVersion.detect(parameter.getMP()))
                    .orElse(AmtsSchemaVersion.latest()).getConverter();
            // The converter comes from the detected schema version, or from the latest one when
            // detect returns null; it prepares the eGK before the plan is set as row data and
            // converted into the object model.
            converter.initialize(card.getEHC());
            card.getEHC().getAmts().getXmldata().setRowData(parameter.getMP());
            converter.convert(card.getEHC());
            return ErrorResponses.okStatus();
        }, ErrorResponses::amtsServiceFault);
    }

    @Override
    public ReadConsentResponse readConsent(ReadConsent parameter) {
        return call(ConMethod.READ_CONSENT, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            AMTS amts = check(card, parameter.getContext());
            // Same pattern as readMP, with the consent dataset deciding on compression.
            return new ReadConsentResponse(ErrorResponses.okStatus(),
                    answerData(card.getConsentData(), amts != null ? amts.getXmlEinwilligung() : null));
        }, ErrorResponses::amtsServiceFault);
    }

    @Override
    public Status writeConsent(WriteConsent parameter) {
        return call(ConMethod.WRITE_CONSENT, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card, parameter.getContext());
            // Replaces the consent bytes as given, without conversion or compression.
            card.setConsentData(parameter.getConsent());
            return ErrorResponses.okStatus();
        }, ErrorResponses::amtsServiceFault);
    }

    @Override
    public Status deleteConsent(DeleteConsent parameter) {
        return call(ConMethod.DELETE_CONSENT, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card, parameter.getContext());
            // Deleting only clears the stored consent bytes; the card's AMTS settings stay as they
            // are.
            card.setConsentData(null);
            return ErrorResponses.okStatus();
        }, ErrorResponses::amtsServiceFault);
    }

    /**
     * Antwortverhalten und Anwendungsstatus, dann der Sperrstatus (ungültiges Zertifikat der eGK:
     * E106), zuletzt die PIN.
     */
    private AMTS check(PluggedCard card, ContextType context) throws ConnectorException {
        // A card without an AMTS entry passes the behaviour, status and block checks, because null
        // yields no configured error and no status; only the PIN check then applies.
        AMTS amts = card.getEHC().getAmts();
        checkApplication(Optional.ofNullable(amts).map(AMTS::getAntwortverhalten).flatMap(AmtsAntwortverhalten::getOptConError),
                amts != null ? amts.getAnwendungsstatus() : null);
        if (amts != null && amts.getSperrstatus() == AMTSSperrstatus.ZERTIFIKAT_UNGUELTIG) {
            throw new ConnectorException(ConError.E106_EHC_CERT_ONLINE_INVALID);
        }
        // The PIN reference depends on the card generation: EHC_G21 cards use the G2.1 AMTS PIN,
        // and every other card type uses the G2 one.
        verifyPinIfEnabled(card, context,
                card.getCard().getCardType() == CardType.EHC_G21 ? PINRef.EHC_AMTS_G21 : PINRef.EHC_AMTS_G2);
        // Returned so the read operations can pick the dataset that decides on compression; it may
        // be null.
        return amts;
    }
}
