package de.prinotor.puppetry.service;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.service.compression.Compressor;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.io.IOException;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Gemeinsamer Ablauf der Dienste für Daten einer eGK-Anwendung (NFD, DPE, AMTS): Aufruf
 * registrieren, Zugriff prüfen, eGK über das Handle suchen, Operation ausführen und Fehler als
 * Fault des Dienstes melden.
 */
public abstract class EhcApplicationService extends BaseConnectorService {

    /** Eine Operation auf der gesteckten eGK. */
    protected interface EhcOperation<T> {
        T apply(PluggedCard card) throws Exception;
    }

    protected EhcApplicationService(PuppetryController controller) {
        super(controller);
    }

    protected <T> T call(ConMethod method, ContextType context, String ehcHandle, Object request,
            EhcOperation<T> operation, BiFunction<Object, Exception, RuntimeException> fault) {
        final ConnectorCallContext callContext = new ConnectorCallContext(method, context, Optional.empty(),
                Optional.ofNullable(ehcHandle), request);
        T result = null;
        try {
            startCall(callContext);
            new AccessChecker(getController()).check(context.getMandantId(), context.getClientSystemId(),
                    context.getWorkplaceId(), Optional.ofNullable(context.getUserId()), Optional.empty(),
                    Optional.ofNullable(ehcHandle), Optional.empty(), Optional.empty(), method);
            final PluggedCard card = getController().getRuntime()
                    .findCard(context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(), ehcHandle,
                            Optional.empty())
                    .orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
            if (!card.isEHC()) {
                throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, Formatter.format(
                        ConError.E4209_CARD_TYPE_INVALID.getErrorText(), card.getCard().getCardType().external()));
            }
            result = operation.apply(card);
            callContext.complete();
        } catch (Exception e) {
            callContext.setError(e);
            throw fault.apply(this, e);
        } finally {
            finishCallWithResult(callContext, result);
        }
        return result;
    }

    /**
     * Wendet das eingestellte Antwortverhalten und den Status der Anwendung an: ein Fehler des
     * Antwortverhaltens wird geworfen, eine gesperrte Anwendung (Status false) gibt E114.
     */
    protected void checkApplication(Optional<ConError> behaviour, Boolean applicationStatus) throws ConnectorException {
        if (behaviour.isPresent()) {
            throw new ConnectorException(behaviour.get());
        }
        if (Boolean.FALSE.equals(applicationStatus)) {
            throw new ConnectorException(ConError.E114_EHC_DISABLED);
        }
    }

    /**
     * Ist die PIN aktiviert, gibt der Versicherte sie am Terminal ein; wird sie nicht bestätigt,
     * wird der Zugriff verweigert (E4085).
     */
    protected void verifyPinIfEnabled(PluggedCard card, ContextType context, PINRef pinRef) throws ConnectorException {
        if (card.isPinEnabled(pinRef) && !verifyPin(card, context, pinRef)) {
            throw new ConnectorException(ConError.E4085_ACCESS_NOT_ALLOWED);
        }
    }

    /** Liefert die Daten wie auf der Karte abgelegt, gepackt, wenn der Datensatz es verlangt. */
    protected static byte[] answerData(byte[] data, XMLDataset dataset) throws IOException {
        return dataset != null && dataset.isCompress() ? Compressor.compress(data) : data;
    }
}
