package de.prinotor.puppetry.service.nfds;

import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.nfd.Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.nfd.NFDDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.service.EhcApplicationService;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.nfds.nfdservice.v1.EraseNFD;
import de.dranovia.ws.conn.nfds.nfdservice.v1.ReadNFD;
import de.dranovia.ws.conn.nfds.nfdservice.v1.ReadNFDResponse;
import de.dranovia.ws.conn.nfds.nfdservice.v1.WriteNFD;
import de.dranovia.ws.conn.nfds.nfdservice.wsdl.v1.NFDServicePortType;

import java.util.Optional;

import javax.jws.WebService;

/**
 * Notfalldaten-Dienst: liest, schreibt und löscht den Notfalldatensatz der gesteckten eGK. Es
 * gelten das Antwortverhalten und der Anwendungsstatus des NFDM der Karte; bei aktivierter PIN
 * (MRPIN.NFD_READ zum Lesen, MRPIN.NFD sonst) wird sie abgefragt.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.nfds.nfdservice.wsdl.v1.NFDServicePortType")
public class NfdmServiceEndpoint extends EhcApplicationService implements ServiceEndpointVersionInfo, NFDServicePortType {

    public NfdmServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return "NFDService";
    }

    @Override
    public String getAbstract() {
        return "Lesen, Schreiben und Löschen des Notfalldatensatzes (NFD) auf der eGK.";
    }

    @Override
    public Version getVersion() {
        return new Version(1, 0, 0);
    }

    @Override
    public String getTargetNamespace(Version version) {
        return "http://ws.dranovia.de/conn/nfds/NFDService/v" + version.getMajor() + "." + version.getMinor();
    }

    @Override
    public ReadNFDResponse readNFD(ReadNFD parameter) {
        return call(ConMethod.READ_NFD, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            NFDDetail detail = check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_NFD_READ);
            if (card.getNfdData() == null) {
                throw new ConnectorException(ConError.E5021_NO_NFD_ON_CARD);
            }
            return new ReadNFDResponse(ErrorResponses.okStatus(),
                    answerData(card.getNfdData(), detail != null ? detail.getXmldata() : null));
        }, ErrorResponses::nfdServiceFault);
    }

    @Override
    public Status writeNFD(WriteNFD parameter) {
        return call(ConMethod.WRITE_NFD, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_NFD);
            card.setNfdData(parameter.getNFD());
            return ErrorResponses.okStatus();
        }, ErrorResponses::nfdServiceFault);
    }

    @Override
    public Status eraseNFD(EraseNFD parameter) {
        return call(ConMethod.ERASE_NFD, parameter.getContext(), parameter.getEhcHandle(), parameter, card -> {
            check(card);
            verifyPinIfEnabled(card, parameter.getContext(), PINRef.EHC_NFD);
            if (card.getNfdData() == null) {
                throw new ConnectorException(ConError.E5021_NO_NFD_ON_CARD);
            }
            card.setNfdData(null);
            return ErrorResponses.okStatus();
        }, ErrorResponses::nfdServiceFault);
    }

    private NFDDetail check(PluggedCard card) throws ConnectorException {
        NFDM nfdm = card.getEHC().getNfdm();
        NFDDetail detail = nfdm != null ? nfdm.getNfdDetails() : null;
        checkApplication(Optional.ofNullable(nfdm).map(NFDM::getAntwortverhalten).flatMap(Antwortverhalten::getOptConError),
                detail != null ? detail.getAnwendungsstatus() : null);
        return detail;
    }
}
