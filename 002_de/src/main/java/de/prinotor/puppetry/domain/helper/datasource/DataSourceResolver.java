package de.prinotor.puppetry.domain.helper.datasource;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves instances of {@link DataSource}. Example usage:
 * 
 * <pre>
 * DataSourceResolver resolver = new DataSourceResolver(testDataList);
 * DataSource&lt;String, Client&gt; clientDataSource = resolver.getClientDataSource();
 * </pre>
 * 
 * This creates a DataSource supporting mapping from instances of {@link Client} to {@link String}s and vice versa.
 * 
 * @see DataSource
 */
public class DataSourceResolver {
    private static final Logger LOG = LoggerFactory.getLogger(DataSourceResolver.class);

    private final List<TestData> testData;

    /**
     * Keeps the given list itself. Every lookup searches it as it is at call time, in list order.
     */
    public DataSourceResolver(List<TestData> testData) {
        this.testData = testData;
    }

    /**
     * Creates a {@link DataSource} instance supporting mapping from instances of {@link Client} to {@link String}s and
     * vice versa.
     *
     * @return the resolved DataSource
     */
    public DataSource<String, Client> getClientDataSource() {
        // Nothing is cached. Each lookup searches the test data again.
        return new DataSource<String, Client>() {

            @Override
            public Optional<String> getRef(Client value) {
                // A client without an id gives an empty Optional, so DataSourceAdapter.marshal
                // rejects it.
                return Optional.ofNullable(value.getId());
            }

            @Override
            public Optional<Client> getByRef(String ref) {
                // An unknown or null id ends in an exception from getClient, never an empty
                // Optional.
                return Optional.ofNullable(getClient(ref));
            }
        };
    }

    /**
     * Looks up the {@link Client} with the given id in the test data.
     *
     * @param id id of the client
     * @return the matching client
     */
    private Client getClient(String id) {
        LOG.debug("getClient({})...", id);
        Client client = null;
        try {
            ArgumentChecks.Preconditions.checkNotNull(id, "Client's id must not be null");

            // First match wins. Data sets are searched in list order, and clients within each in
            // their own order. For example, if the first and second data sets both hold client
            // "c1", the first one's is returned and the second is never seen.
            Optional<Client> clientOptional = testData.stream()
                    .map(t -> {
                        return t.getClients().stream()
                                .filter(c -> id.equals(c.getId()))
                                .findFirst()
                                .orElse(null);
                    })
                    .filter(c -> c != null)
                    .findFirst();

            // Guarantees that get() below finds a value.
            ArgumentChecks.Preconditions.checkArgument(clientOptional.isPresent(), String.format("Client with id %s does not exist", id));
            client = clientOptional.get();
        } finally {
            // Runs in finally, so the exit line is logged even when the lookup fails, with client
            // still null.
            LOG.debug("getClient({})... Done[{}]", id, client);
        }

        return client;
    }

    /**
     * Creates a {@link DataSource} instance supporting mapping from instances of {@link Terminal} to {@link String}s and
     * vice versa.
     *
     * @return the resolved DataSource
     */
    public DataSource<String, Terminal> getTerminalDataSource() {
        return new DataSource<String, Terminal>() {

            @Override
            public Optional<String> getRef(Terminal value) {
                return Optional.ofNullable(value.getId());
            }

            @Override
            public Optional<Terminal> getByRef(String ref) {
                return Optional.ofNullable(getTerminal(ref));
            }
        };
    }

    /**
     * Looks up the {@link Terminal} with the given id among the clients of the test data.
     *
     * @param id id of the terminal
     * @return the matching terminal
     */
    private Terminal getTerminal(String id) {
        LOG.debug("getTerminal({})...", id);
        Terminal terminal = null;
        try {
            ArgumentChecks.Preconditions.checkNotNull(id, "Terminal's id must not be null");

            // Searched by data set, then client, then terminal. The first terminal with the id
            // wins, even if another client holds the same id.
            Optional<Terminal> terminalOptional = testData.stream()
                    .map(t -> {
                        return t.getClients().stream()
                                .map(c -> {
                                    return c.getTerminals().stream()
                                            .filter(term -> id.equals(term.getId()))
                                            .findFirst()
                                            .orElse(null);
                                })
                                .filter(term -> term != null)
                                .findFirst()
                                .orElse(null);
                    })
                    .filter(term -> term != null)
                    .findFirst();

            // Guarantees that get() below finds a value.
            ArgumentChecks.Preconditions.checkArgument(terminalOptional.isPresent(), String.format("Terminal with id %s does not exist", id));

            terminal = terminalOptional.get();
        } finally {
            // Logged even on failure, with terminal still null.
            LOG.debug("getTerminal({})... Done[{}]", id, terminal);
        }

        return terminal;
    }

    /**
     * Creates a {@link DataSource} instance supporting mapping from instances of {@link Card} to {@link String}s and
     * vice versa.
     *
     * @return the resolved DataSource
     */
    public DataSource<String, Card> getCardDataSource() {

        return new DataSource<String, Card>() {

            @Override
            public Optional<String> getRef(Card value) {
                // A card without an id gives an empty Optional, so marshalling it fails in the
                // adapter.
                return Optional.ofNullable(value.getId());
            }

            @Override
            public Optional<Card> getByRef(String ref) {
                // Unlike clients and terminals, an unknown card id gives an empty Optional. The
                // adapter's own message then reports it.
                return getCardById(ref);
            }
        };
    }

    /**
     * Looks up the card with the given id, first among the {@link EHC}s and then among the {@link SMCB}s of the test
     * data. Runtime errors during the lookup are logged and swallowed.
     *
     * @param id id of the card
     * @return the matching card or an empty {@link Optional}
     */
    private Optional<Card> getCardById(String id) {
        LOG.debug("getCardById({})...", id);
        Optional<Card> card = null;
        try {
            ArgumentChecks.Preconditions.checkNotNull(id, "Card's id must not be null");

            // EHCs take precedence. An id used by both an EHC and an SMCB resolves to the EHC,
            // whatever data set the SMCB is in.
            Optional<EHC> ehcOptional = testData.stream()
                    .map(d -> {
                        return d.getEhcs().stream()
                                .filter(e -> id.equals(e.getId()))
                                .findFirst()
                                .orElse(null);
                    })
                    .filter(e -> e != null)
                    .findFirst();

            if (ehcOptional.isPresent()) {
                card = Optional.of(ehcOptional.get());
            } else {

                // Searched only if no data set has an EHC with this id.
                Optional<SMCB> smcbOptional = testData.stream()
                        .map(d -> {
                            return d.getSmcbs().stream()
                                    .filter(s -> id.equals(s.getId()))
                                    .findFirst()
                                    .orElse(null);
                        })
                        .filter(s -> s != null)
                        .findFirst();

                if (smcbOptional.isPresent()) {
                    card = Optional.of(smcbOptional.get());
                } else {
                    // Empty result rather than an error, unlike getClient and getTerminal.
                    card = Optional.empty();
                }
            }
        } catch (RuntimeException e) {
            // Runtime errors from the lookup are logged with the exception and are not rethrown.
            LOG.debug("getCardById({})... Done[{}]", id, card, e);
            card = Optional.empty();
        } finally {
            // Also runs after the catch, so a failed lookup logs its exit line twice.
            LOG.debug("getCardById({})... Done[{}]", id, card);
        }

        return card;
    }

}
