/*
 * Keeps the client systems' event subscriptions in memory and delivers connector events to them
 * and to configured listeners over CETP. Subscriptions live in an insertion-ordered map keyed by
 * subscription id. Each lookup first drops expired entries, and all map access happens in methods
 * synchronized on the manager. fireEvent builds named parameters from the event's field names,
 * positional values and per-topic defaults from EventServiceData, then logs the event and checks
 * whether it is notifiable and whether events are suppressed. After that it converts the event to
 * an XmlEvent and sends it to each matching subscription and then to each listener, using one SSL
 * socket factory created on first use.
 */
package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.eventservice.v7.Event;
import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.dranovia.connector.event.ConnectorEvent;
import de.prinotor.dranovia.connector.event.EventSpec;
import de.prinotor.dranovia.connector.event.KsrEvent;
import de.prinotor.dranovia.connector.event.VsdmEvent;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.controller.cetp.CetpClientMode;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.EventServiceData;
import de.prinotor.puppetry.domain.config.Params;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.ContextFilter;
import de.prinotor.puppetry.domain.runtime.Subscription;
import de.prinotor.puppetry.domain.runtime.SubscriptionInfo;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLSocketFactory;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ereignisse des Konnektors: Abonnements der Clientsysteme und Zustellung per CETP.
 */
public class EventManager {

    private static final Logger LOG = LoggerFactory.getLogger(EventManager.class);
    /**
     * Passed to the CETP sender as its MTU value for each send.
     */
    private static final int MTU_SIZE = 1500;
    /**
     * The order is card, KSR, VSDM, then connector events; findEvent returns the first hit, so
     * this order settles ties between equal codes.
     */
    private static final List<EventSpec> EVENT_TYPES = Stream
            .of(CardEvent.values(), KsrEvent.values(), VsdmEvent.values(), ConnectorEvent.values())
            .flatMap(Arrays::stream).collect(Collectors.toUnmodifiableList());

    private final PuppetryController controller;
    /**
     * A LinkedHashMap is not thread-safe by itself, which is why every method that touches it is
     * synchronized.
     */
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    /**
     * Einmal erzeugt, damit REUSE_SOCKET seine Verbindungen behält (es verwirft sie bei jeder
     * anderen Factory).
     */
    private SSLSocketFactory socketFactory;

    EventManager(PuppetryController controller) {
        this.controller = controller;
    }

    public List<EventSpec> getEventTypes() {
        return EVENT_TYPES;
    }

    /**
     * Der qualifizierte Code geht vor, damit z. B. "KSR/ERROR (TLS)" sein eigenes Event findet.
     */
    public Optional<EventSpec> findEvent(String topic) {
        // An exact qualified match is searched across all types before any plain code is tried.
        return EVENT_TYPES.stream().filter(e -> e.getQualifiedCode().equals(topic)).findFirst()
                .or(() -> EVENT_TYPES.stream().filter(e -> e.getCode().equals(topic)).findFirst());
    }

    public synchronized SubscriptionInfo subscribe(URI endpoint, Optional<String> subscriptionId, Optional<Date> terminationTime,
            ContextFilter contextFilter, Optional<String> topic, Optional<String> xPathFilter) {
        // A caller-supplied id replaces any existing subscription with that id. Without a
        // termination time, the configured duration counts from now.
        SubscriptionInfo info = new SubscriptionInfo(subscriptionId.orElseGet(() -> UUID.randomUUID().toString()),
                terminationTime.orElseGet(this::nextTerminationTime));
        subscriptions.put(info.getSubscriptionID(), new Subscription(endpoint, info, contextFilter, topic, xPathFilter));
        return info;
    }

    public synchronized SubscriptionInfo renew(String subscriptionId) {
        // Throws E4102 for an unknown or already expired id.
        Subscription old = find(subscriptionId);
        SubscriptionInfo info = new SubscriptionInfo(subscriptionId, nextTerminationTime());
        // Endpoint and filters are kept, and only the termination time is replaced, counted from
        // now rather than from the old end.
        subscriptions.put(subscriptionId, new Subscription(old.getEndpoint(), info, old.getContextFilter(), old.getTopicFilter(),
                old.getxPathFilter()));
        return info;
    }

    public synchronized void unsubscribe(String subscriptionId) {
        // Looked up first, so an unknown id throws instead of silently removing nothing.
        subscriptions.remove(find(subscriptionId).getInfo().getSubscriptionID());
    }

    /**
     * Ein Abonnement ohne Clientsystem oder Arbeitsplatz im Kontextfilter gilt für alle; ohne
     * workplaceId zählen alle Arbeitsplätze; ohne mandantId werden alle Abonnements geliefert.
     */
    public synchronized List<Subscription> findSubscriptions(Optional<String> subscriptionId, String mandantId, String clientSystemId,
            Optional<String> workplaceId) {
        removeExpired();
        return subscriptions.values().stream()
                .filter(s -> subscriptionId.map(s.getInfo().getSubscriptionID()::equals).orElse(true))
                .filter(s -> mandantId == null || matches(s.getContextFilter(), mandantId, clientSystemId, workplaceId))
                .collect(Collectors.toList());
    }

    public void dispatch(CardEvent event, Optional<Client> client, Map<String, String> params) {
        // Values are ordered by the event's field names. A name missing from the map gives null,
        // which toParams then fills from the defaults.
        fireEvent(event, client, Arrays.stream(event.getFieldNames()).map(params::get).toArray(String[]::new));
    }

    public void dispatch(VsdmEvent event, Optional<Client> client, String... values) {
        fireEvent(event, client, values);
    }

    public void publish(EventSpec event, Optional<Client> client, String... values) {
        fireEvent(event, client, values);
    }

    /**
     * Schickt das Event an jedes passende Abonnement (mit Client: nur die seines Kontexts) und an
     * die Standard-Listener. Die Werte folgen der Reihenfolge der Feldnamen; fehlende kommen aus
     * den Vorgabewerten des Topics. Ein Zustellfehler wird protokolliert, nicht geworfen.
     */
    public void fireEvent(EventSpec event, Optional<Client> client, String[] values) {
        // Read from disk for every event, and empty when EventServiceData.xml does not exist.
        Optional<EventServiceData> defaults = Optional.ofNullable(ConfigHolder.getInstance().get(EventServiceData.class, EventServiceData.VERSION));
        // Defaults are looked up by the plain topic code, not the qualified code.
        Params params = toParams(event, values, defaults.map(d -> d.getTopicToParamValuesMap().get(event.getCode())));
        if (event.isLoggable()) {
            LOG.info(event.getMarker(), "Event [{}] {}", event.getQualifiedCode(), params);
        }
        // Events that are not notifiable are only logged.
        if (!event.isNotifiable()) {
            return;
        }
        Connector connector = controller.getRuntime().getConnectorConfig();
        // Suppressed events are recorded in the call history and never sent.
        if (connector.isSuppressEvents()) {
            controller.getCallHistory().logEventSuppressed(event.getCode(), params);
            return;
        }
        XmlEvent xmlEvent = toXmlEvent(event, params);
        // The list is computed under the lock, but sending happens outside it, so a slow endpoint
        // does not block subscribe or renew.
        List<Subscription> matching = matchingSubscriptions(xmlEvent, client);
        List<URI> listeners = defaults.map(EventServiceData::getEventServiceListeners).orElse(List.of());
        controller.getCallHistory().logEventSent(event.getCode(), params,
                Stream.concat(matching.stream().map(Subscription::getEndpoint), listeners.stream()).collect(Collectors.toList()));
        for (Subscription subscription : matching) {
            // The same XmlEvent is reused for each send with its subscription id changed, which
            // works because the sends run one after another.
            xmlEvent.setSubscriptionID(subscription.getInfo().getSubscriptionID());
            send(xmlEvent, subscription.getEndpoint(), connector);
        }
        // Listeners receive the event without a subscription id.
        xmlEvent.setSubscriptionID(null);
        listeners.forEach(listener -> send(xmlEvent, listener, connector));
    }

    private void send(XmlEvent event, URI endpoint, Connector connector) {
        try {
            // A missing CETP mechanism means plain delivery without authentication.
            AuthenticationMechanism authentication = Optional.ofNullable(connector.getCetpAuthenticationMechanism())
                    .orElse(AuthenticationMechanism.NONE);
            CetpClientMode.fromBehaviour(connector.getEventClientBehaviour())
                    .send(event, endpoint, authentication, socketFactory(), MTU_SIZE);
        } catch (Exception e) {
            LOG.warn("Event [{}] could not be sent to [{}]", event.getTopic(), endpoint, e);
            controller.getCallHistory().logError(Formatter.format("Event [{}] konnte nicht an [{}] geschickt werden: {}",
                    event.getTopic(), endpoint, e.getMessage()));
        }
    }

    private synchronized SSLSocketFactory socketFactory() throws GeneralSecurityException {
        if (socketFactory == null) {
            // Created from the security configuration on the first send; later changes to that
            // configuration do not reach this factory.
            socketFactory = controller.getSecurityConfig().createSocketFactory();
        }
        return socketFactory;
    }

    private synchronized List<Subscription> matchingSubscriptions(XmlEvent event, Optional<Client> client) {
        removeExpired();
        return subscriptions.values().stream()
                .filter(s -> client.map(c -> matches(s.getContextFilter(), c.getPrincipalId(), c.getClientSystemId(),
                        Optional.ofNullable(c.getWorkplaceId()))).orElse(true))
                .filter(s -> s.getTopicFilter().map(event::hasTopicPrefix).orElse(true))
                .filter(s -> s.getxPathFilter().map(x -> event.matchesXPath(x, null, StandardCharsets.UTF_8)).orElse(true))
                .collect(Collectors.toList());
    }

    private static boolean matches(ContextFilter filter, String mandantId, String clientSystemId, Optional<String> workplaceId) {
        // The principal must always match, while a filter without a client system or workplace
        // accepts any. For example, a filter for M1 and workplace W1 rejects M1 with workplace W2,
        // but accepts M1 when no workplace is given.
        return filter.getPrincipalId().equals(mandantId)
                && filter.getClientSystemId().map(id -> id.equals(clientSystemId)).orElse(true)
                && (workplaceId.isEmpty() || filter.getWorkplaceId().map(workplaceId.get()::equals).orElse(true));
    }

    private static Params toParams(EventSpec event, String[] values, Optional<Params> defaults) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] names = event.getFieldNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // For example, with field names A and B and values ["x"], A becomes x and B comes from
            // the topic defaults. An explicit null value also falls back to the default.
            String value = i < values.length && values[i] != null ? values[i] : defaults.map(d -> d.getParam(name)).orElse(null);
            // Names with neither a value nor a default are left out of the message.
            if (value != null) {
                map.put(name, value);
            }
        }
        Params params = new Params();
        params.setParams(map);
        return params;
    }

    private static XmlEvent toXmlEvent(EventSpec event, Params params) {
        XmlEvent xmlEvent = new XmlEvent();
        // The topic is the plain code, so events sharing a code but differing in qualified code
        // look the same to subscribers.
        xmlEvent.setTopic(event.getCode());
        xmlEvent.setType(event.getEventType());
        xmlEvent.setSeverity(event.getSeverity());
        Event.Message message = new Event.Message();
        // Parameters are added in the map's iteration order.
        params.getParams().forEach((key, value) -> {
            Event.Message.Parameter parameter = new Event.Message.Parameter();
            parameter.setKey(key);
            parameter.setValue(value);
            message.getParameter().add(parameter);
        });
        xmlEvent.setMessage(message);
        return xmlEvent;
    }

    @SneakyThrows
    private Subscription find(String subscriptionId) {
        removeExpired();
        Subscription subscription = subscriptions.get(subscriptionId);
        if (subscription == null) {
            throw new ConnectorException(ConError.E4102_INVALID_SUBSCRIPTION_ID);
        }
        return subscription;
    }

    private void removeExpired() {
        Date now = new Date();
        // Removing through the values view deletes the map entries. A subscription that ends
        // exactly now is kept, because before is strict.
        subscriptions.values().removeIf(s -> s.getInfo().getTerminationTime().before(now));
    }

    private Date nextTerminationTime() {
        // The configured termination duration is taken in milliseconds and added to the current
        // time.
        return new Date(System.currentTimeMillis() + controller.getRuntime().getConnectorConfig().getSubscriptionTerminationTime());
    }
}
