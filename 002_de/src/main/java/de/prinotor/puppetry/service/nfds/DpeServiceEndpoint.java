package de.prinotor.puppetry.service.nfds;

import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.nfd.Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.nfd.DPEDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.service.EhcApplicationService;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.nfds.dpeservice.v1.EraseDPE;
import de.dranovia.ws.conn.nfds.dpeservice.v1.ReadDPE;
import de.dranovia.ws.conn.nfds.dpeservice.v1.ReadDPEResponse;
import de.dranovia.ws.conn.nfds.dpeservice.v1.WriteDPE;
import de.dranovia.ws.conn.nfds.dpeservice.wsdl.v1.DPEServicePortType;

import java.util.Optional;

import javax.jws.WebService;

/**
 * DPE-Dienst: liest, schreibt und löscht den Datensatz "Persönliche Erklärungen" der gesteckten eGK. Es
 * gelten das Antwortverhalten und der Anwendungsstatus des NFDM der Karte; bei aktivierter PIN
 * (MRPIN.DPE_READ zum Lesen, MRPIN.DPE sonst) wird sie abgefragt.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.nfds.dpeservice.wsdl.v1.DPEServicePortType")
public class DpeServiceEndpoint extends EhcApplicationService implements ServiceEndpointVersionInfo, DPEServicePortType {

    public DpeServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return "DPEService";
    }

    @Override
    public String getAbstract() {
        return "Lesen, Schreiben und Löschen des Datensatzes Persönliche Erklärungen (DPE) auf der eGK.";
    }

    @Override
    public Version getVersion() {
        return new Version(1, 0, 0);
    }

    @Override
    public String getTargetNamespace(Version version) {
        return "http://ws.dranovia.de/conn/nfds/DPEService/v" + version.getMajor() + "." + version.getMinor();
    }

    @Override
    public ReadDPEResponse readDPE(ReadDPE parameter) {
        return call(ConMethod.READ_DPE, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            DPEDetail detail = check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_DPE_READ);
            if (card.getDpeData() == null) {
                throw new ConnectorException(ConError.E5121_NO_DPE_ON_CARD);
            }
            return new ReadDPEResponse(ErrorResponses.okStatus(),
                    answerData(card.getDpeData(), detail != null ? detail.getXmldata() : null));
        }, ErrorResponses::dpeServiceFault);
    }

    @Override
    public Status writeDPE(WriteDPE parameter) {
        return call(ConMethod.WRITE_DPE, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_DPE);
            card.setDpeData(parameter.getDPE());
            return ErrorResponses.okStatus();
        }, ErrorResponses::dpeServiceFault);
    }

    @Override
    public Status eraseDPE(EraseDPE parameter) {
        return call(ConMethod.ERASE_DPE, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_DPE);
            if (card.getDpeData() == null) {
                throw new ConnectorException(ConError.E5121_NO_DPE_ON_CARD);
            }
            card.setDpeData(null);
            return ErrorResponses.okStatus();
        }, ErrorResponses::dpeServiceFault);
    }

    private DPEDetail check(PluggedCard card) throws ConnectorException {
        NFDM nfdm = card.getEHC().getNfdm();
        DPEDetail detail = nfdm != null ? nfdm.getDpeDetails() : null;
        checkApplication(Optional.ofNullable(nfdm).map(NFDM::getAntwortverhalten).flatMap(Antwortverhalten::getOptConError),
                detail != null ? detail.getAnwendungsstatus() : null);
        return detail;
    }
}
