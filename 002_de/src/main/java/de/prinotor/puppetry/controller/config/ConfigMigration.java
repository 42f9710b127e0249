/*
 * Migrates legacy puppetry XML configuration files between format versions, one step per enum
 * constant. For each constant, migrate reads the file as its legacyClass through
 * XmlConfigs.readConfig, then the constant's apply converts that object and returns a configClass
 * instance. Most steps edit the v4 PuppetryConfig in place and stamp getToVersion, giving the
 * chain "" or "1.0.1" to "1", then "2", "3", "4". The "4" to "5" step has two constants reading
 * the same file: one builds the merged main and test data, the other the runtime state.
 */
package de.prinotor.puppetry.controller.config;

import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.puppetry.controller.config.migration.domain.v4.Client;
import de.prinotor.puppetry.controller.config.migration.domain.v4.PuppetryConfig;
import de.prinotor.puppetry.controller.config.migration.domain.v4.Terminal;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.RuntimeData;
import de.prinotor.puppetry.domain.config.RuntimeTerminalConfig;
import de.prinotor.puppetry.domain.config.TBAuthConfiguration;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.CardVersion;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.SMCKT;

import java.io.File;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migrations for the puppetry configuration to resolve incompatible changes
 */
public enum ConfigMigration {

    /**
     * Handles files with an empty from-version; it shares the v1 conversion with
     * AUTH_DATA_MOVE_DRANOVIA, which only differs in from-version.
     */
    AUTH_DATA_MOVE(PuppetryConfig.class, de.prinotor.puppetry.controller.config.migration.domain.v1.PuppetryConfig.class, "", "1") {
        @Override
        public Object apply(Object source, final File file) {
            return migrateFromV1(source, file);
        }
    },
    AUTH_DATA_MOVE_DRANOVIA(PuppetryConfig.class, de.prinotor.puppetry.controller.config.migration.domain.v1.PuppetryConfig.class, "1.0.1", "1") {
        @Override
        public Object apply(Object source, final File file) {
            return migrateFromV1(source, file);
        }
    },
    KEYSTORE_FORMAT(PuppetryConfig.class, PuppetryConfig.class, "1", "2") {
        @Override
        public Object apply(Object source, File file) {
            PuppetryConfig config = (PuppetryConfig) source;
            // Each store is re-encoded separately; a store that fails to convert is replaced by
            // null rather than aborting the migration.
            config.getAuthenticationStore().setHumanCA(migrateKeystore("HumanCA", config.getAuthenticationStore().getHumanCA()));
            config.getConnectorConfig().setKeystore(migrateKeystore("ConnectorKeyStore", config.getConnectorConfig().getKeystore()));
            if (config.getConnectorConfig().getDefaultAuthenticationData() != null) {
                byte[] truststore = migrateKeystore("DefaultAuthenticationData", config.getConnectorConfig().getDefaultAuthenticationData().getTruststore());
                config.getConnectorConfig().getDefaultAuthenticationData().setTruststore(truststore);
                // The name is changed together with the truststore bytes so the stored name
                // matches the new container format.
                String truststoreName = toP12Name(config.getConnectorConfig().getDefaultAuthenticationData().getTruststoreName());
                config.getConnectorConfig().getDefaultAuthenticationData().setTruststoreName(truststoreName);
            }
            for (ClientSystem clientSystem : config.getClientSystems()) {
                if (clientSystem.getAuthenticationData() != null) {
                    byte[] truststore = migrateKeystore("ClientSystemAuthenticationData[" + clientSystem.getClientSystemId() + "]", clientSystem.getAuthenticationData().getTruststore());
                    clientSystem.getAuthenticationData().setTruststore(truststore);
                    String truststoreName = toP12Name(clientSystem.getAuthenticationData().getTruststoreName());
                    clientSystem.getAuthenticationData().setTruststoreName(truststoreName);
                }
            }
            config.setVersion(getToVersion());
            return config;
        }

        // Loads the old keystore bytes with AuthenticationData.STORE_PASS and re-encodes them
        // through CertificateUtils.encodeContainerKeyStore. Null input returns null, and a
        // KeyStoreException is logged with the store label and also returns null, so the caller's
        // setter clears that store.
        private byte[] migrateKeystore(String store, final byte[] keystore) {
            if (keystore == null) {
                return null;
            }
            KeyStoreHolder keyStoreHolder = KeyStoreHolder.builder()
                    .fromBytes(keystore)
                    .build(AuthenticationData.STORE_PASS);
            try {
                return CertificateUtils.encodeContainerKeyStore(keyStoreHolder);
            }
            catch (KeyStoreException e) {
                LOGGER.error("Could not migrate keystore for [" + store + "]", e);
                return null;
            }

        }

        // Derives the container file name, for example "trust.JKS" gives "trust.p12", while
        // "trust" or "trust.pem" gives "trust.p12" or "trust.pem.p12". Null or empty returns null.
        private String toP12Name(final String name) {
            if (name == null || name.isEmpty()) {
                return null;
            }
            // Lower-casing applies only to the suffix check, so the rest of the original name
            // keeps its case.
            if (name.toLowerCase().endsWith(".jks")) {
                return name.substring(0, name.lastIndexOf(".")) + ".p12";
            }
            return name + ".p12";
        }
    },
    ADD_HTTP_PORT(PuppetryConfig.class, PuppetryConfig.class, "2", "3") {
        @Override
        public Object apply(Object source, File file) {
            PuppetryConfig config = (PuppetryConfig) source;
            // A connector without authentication had its plain port in port; that value moves to
            // httpPort, for example port 80 gives httpPort 80, port 443 and WITHOUT_CLIENT_AUTH
            // with the service open.
            if (config.getConnectorConfig().getAuthenticationMechanism() == AuthenticationMechanism.NONE) {
                config.getConnectorConfig().setHttpPort(config.getConnectorConfig().getPort());
                config.getConnectorConfig().setPort(443);
                config.getConnectorConfig().setAuthenticationMechanism(AuthenticationMechanism.WITHOUT_CLIENT_AUTH);
                config.getConnectorConfig().setServiceOpen(true);
            } else {
                // Authenticated connectors keep their port and get a fixed HTTP port of 80 with
                // the service closed.
                config.getConnectorConfig().setHttpPort(80);
                config.getConnectorConfig().setServiceOpen(false);
            }
            config.setVersion(getToVersion());
            return config;
        }
    },
    CHANGE_CARD_VERSION(PuppetryConfig.class, PuppetryConfig.class, "3", "4") {
        @Override
        public Object apply(Object conf, File file) {
            PuppetryConfig config = (PuppetryConfig) conf;
            // Card versions are derived from each card's own type, while terminal SMC-KT cards
            // always use CardType.SMCKT; terminals without one are skipped.
            for (EHC ehc : config.getEhcs()) {
                ehc.setCardVersion(CardVersion.getCardVersionForType(ehc.getCardType()));
            }
            for (SMCB smcb : config.getSmcbs()) {
                smcb.setCardVersion(CardVersion.getCardVersionForType(smcb.getCardType()));
            }
            for (Client client : config.getClients()) {
                for (Terminal terminal : client.getTerminals()) {
                    SMCKT smcKt = terminal.getSmcKT();
                    if (smcKt != null) {
                        smcKt.setCardVersion(CardVersion.getCardVersionForType(CardType.SMCKT));
                    }
                }
            }
            config.setVersion(getToVersion());
            return config;
        }
    },
    SPLIT_CONFIG(MergedPuppetryConfig.class, PuppetryConfig.class, "4", "5") {
        @Override
        public Object apply(Object conf, File file) {
            // The source is the v4 PuppetryConfig, although configClass is MergedPuppetryConfig.
            PuppetryConfig config = (PuppetryConfig) conf;
            // migration into the merged variant
            final MainConfig mainConfig = new MainConfig();
            mainConfig.setConnectorConfig(config.getConnectorConfig());
            mainConfig.setAuthenticationStore(config.getAuthenticationStore());
            // The five identity-assertion settings are copied into a new TBAuthConfiguration
            // rather than reusing the old object.
            final TBAuthConfiguration tbAuthConfiguration = new TBAuthConfiguration(
                    config.getTbAuthConfiguration().getIssueIdentityAssertion(),
                    config.getTbAuthConfiguration().getRenewIdentityAssertion(),
                    config.getTbAuthConfiguration().getCancelIdentityAssertion(),
                    config.getTbAuthConfiguration().getSignInIdentityAssertion(),
                    config.getTbAuthConfiguration().getSignTokenIdentityAssertion());
            final TestData testData = new TestData();
            convertClients(config, testData);
            testData.setEhcs(config.getEhcs());
            testData.setSmcbs(config.getSmcbs());
            testData.setClientSystems(config.getClientSystems());
            // The other merged-config collections start empty because the v4 format holds no such
            // data.
            Map usedHashes = Collections.emptyMap();
            List transformations = Collections.emptyList();
            Map compSwitchToIf = Collections.emptyMap();
            Map compIfToSwitch = Collections.emptyMap();
            List power = Collections.emptyList();
            // The same TestData instance is passed for both test-data arguments, so both refer to
            // one object.
            return new MergedPuppetryConfig(
                    mainConfig,
                    testData,
                    testData,
                    power,
                    usedHashes,
                    transformations,
                    compSwitchToIf,
                    compIfToSwitch,
                    tbAuthConfiguration);
        }

        // Copies only the descriptive client and terminal fields into new merge objects. The
        // runtime fields, such as the active flag, service hooks, connection state and cards, are
        // left to SPLIT_CONFIG_RUNTIME.
        public void convertClients(PuppetryConfig config, TestData testData) {
            for (Client oldClient : config.getClients()) {
                final de.prinotor.puppetry.domain.config.Client client = de.prinotor.puppetry.domain.config.Client.createMergeClient(oldClient.getId());
                client.setLabel(oldClient.getLabel());
                client.setClientSystemId(oldClient.getClientSystemId());
                client.setPrincipalId(oldClient.getPrincipalId());
                client.setWorkplaceId(oldClient.getWorkplaceId());
                for (Terminal oldTerminal : oldClient.getTerminals()) {
                    final de.prinotor.puppetry.domain.config.Terminal terminal = de.prinotor.puppetry.domain.config.Terminal.createMergeTerminal(oldTerminal.getId());
                    terminal.setCtId(oldTerminal.getCtId());
                    terminal.setName(oldTerminal.getName());
                    terminal.setMacAddress(oldTerminal.getMacAddress());
                    terminal.setIpv4Address(oldTerminal.getIpv4Address());
                    terminal.setIpv6Address(oldTerminal.getIpv6Address());
                    terminal.setNumberOfSlots(oldTerminal.getNumberOfSlots());
                    terminal.setPhysical(oldTerminal.isPhysical());
                    terminal.setLocal(oldTerminal.isLocal());
                    terminal.setSmcKT(oldTerminal.getSmcKT());
                    client.addTerminal(terminal);
                }
                testData.getClients().add(client);
            }
        }
    },
    /**
     * Reads the same version-4 file as SPLIT_CONFIG and extracts only per-client and per-terminal
     * runtime state into a fresh RuntimeData.
     */
    SPLIT_CONFIG_RUNTIME(RuntimeData.class, PuppetryConfig.class, "4", "5") {
        @Override
        public Object apply(Object conf, File file) {
            PuppetryConfig puppetryConfig = (PuppetryConfig) conf;
            final RuntimeData data = new RuntimeData();
            for (Client oldClient : puppetryConfig.getClients()) {
                final RuntimeClientConfig clientConfig = data.getOrAddClientById(oldClient.getId());
                clientConfig.setActive(oldClient.isActive());
                clientConfig.setServiceHooks(oldClient.getServiceHooks());
                for (Terminal oldTerminal : oldClient.getTerminals()) {
                    final RuntimeTerminalConfig terminalConfig = clientConfig.getOrAddTerminalById(oldTerminal.getId());
                    terminalConfig.setConnected(oldTerminal.isConnected());
                    // Cards are copied one by one under their slot number into the terminal's slot
                    // map.
                    for (int slot : oldTerminal.getCards().keySet()) {
                        terminalConfig.getCardBySlot().put(slot, oldTerminal.getCards().get(slot));
                    }
                }
            }
            return data;
        }
    }
    ;

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigMigration.class);

    // the class of the migrated config
    private final Class<?> configClass;
    // the class the legacy file is read as
    private final Class<?> legacyClass;
    // version to migrate from
    private final String fromVersion;
    // version used after migration
    private final String toVersion;

    ConfigMigration(final Class<?> configClass, final Class<?> legacyClass, final String fromVersion, final String toVersion) {
        this.configClass = configClass;
        this.legacyClass = legacyClass;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    public Class<?> getConfigClass() {
        return configClass;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public String getToVersion() {
        return toVersion;
    }

    /**
     * Reading must happen first because apply receives the legacy object. The file is passed on as
     * well, since the v1 steps read it a second time.
     */
    public Object migrate(File file) {
        final Object conf = XmlConfigs.readConfig(legacyClass, file);
        return apply(conf, file);
    }

    abstract public Object apply(Object conf, File file);

    /**
     * Reads the same file twice: once as the v1 model for the client data, and once as the v4
     * PuppetryConfig that becomes the result.
     */
    public PuppetryConfig migrateFromV1(Object sourcev, File xmlFile) {
        de.prinotor.puppetry.controller.config.migration.domain.v1.PuppetryConfig source =
                (de.prinotor.puppetry.controller.config.migration.domain.v1.PuppetryConfig) sourcev;
        PuppetryConfig target = XmlConfigs.readConfig(PuppetryConfig.class, xmlFile);
        return convertConfig(source, target);
    }

    private PuppetryConfig convertConfig(de.prinotor.puppetry.controller.config.migration.domain.v1.PuppetryConfig source, PuppetryConfig target) {
        // Keeps the old file's version as the content version, while version becomes the step's
        // target "1".
        target.setContentVersion(source.getVersion());
        target.setVersion(getToVersion());
        List<ClientSystem> clientSystems = new ArrayList<>();
        Set<String> systemIds = new HashSet<>();
        // Builds one ClientSystem per distinct clientSystemId, taking its settings from the first
        // client with that id. For example, clients with ids A, A, B yield systems A and B, and
        // A's settings come from the first client.
        for (de.prinotor.puppetry.controller.config.migration.domain.v1.Client client : source.getClients()) {
            if (!systemIds.contains(client.getClientSystemId())) {
                ClientSystem clientSystem = ClientSystem.createPersistentClientSystem();
                clientSystem.setClientSystemId(client.getClientSystemId());
                clientSystem.setAuthenticationDataOverride(client.isAuthenticationDataOverride());
                clientSystem.setAuthenticationData(client.getAuthenticationData());
                clientSystem.setDescription("");
                clientSystem.setProtected(client.isProtected());
                clientSystems.add(clientSystem);
                systemIds.add(client.getClientSystemId());
            }
        }
        target.setClientSystems(clientSystems);
        return target;
    }

}
