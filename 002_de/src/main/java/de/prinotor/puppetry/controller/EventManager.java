package de.prinotor.puppetry.controller;

import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.dranovia.connector.event.EventSpec;
import de.prinotor.dranovia.connector.event.VsdmEvent;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.runtime.ContextFilter;
import de.prinotor.puppetry.domain.runtime.Subscription;
import de.prinotor.puppetry.domain.runtime.SubscriptionInfo;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Ereignisse des Konnektors: Abonnements der Clientsysteme und Zustellung per CETP.
 */
public class EventManager {

    private final PuppetryController controller;

    EventManager(PuppetryController controller) {
        this.controller = controller;
    }

    public List<EventSpec> getEventTypes() {
        return List.of();
    }

    public Optional<EventSpec> findEvent(String topic) {
        return Optional.empty();
    }

    public SubscriptionInfo subscribe(URI endpoint, Optional<String> subscriptionId, Optional<Object> terminationTime,
            ContextFilter contextFilter, Optional<String> topic, Optional<String> xPathFilter) {
        throw new UnsupportedOperationException();
    }

    public SubscriptionInfo renew(String subscriptionId) {
        throw new UnsupportedOperationException();
    }

    public void unsubscribe(String subscriptionId) {
        throw new UnsupportedOperationException();
    }

    public List<Subscription> findSubscriptions(Optional<String> subscriptionId, String mandantId, String clientSystemId,
            Optional<String> workplaceId) {
        throw new UnsupportedOperationException();
    }

    public void dispatch(CardEvent event, Optional<Client> client, Map<String, String> params) {
    }

    public void dispatch(VsdmEvent event, Optional<Client> client, String... values) {
    }

    public void publish(EventSpec event, Optional<Client> client, String... values) {
    }

    public void fireEvent(EventSpec event, Optional<Client> client, String[] values) {
    }
}
