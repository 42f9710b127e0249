/*
 * Loads the whole configuration from one directory into a MergedPuppetryConfig and a
 * RuntimeConnector, and writes the parts back file by file. initialize creates a holder, loads it
 * and only then publishes it as the static instance. getInstance is therefore null until the first
 * successful initialize, and a failed reload leaves the previous holder in place. load first makes
 * sure the mail folders and sample documents exist, migrates a legacy single-file configuration
 * when no MainConfig.xml exists, and then reads each file, using defaults for missing ones. At the
 * end it writes MainConfig and RuntimeData if their files were missing. load and store are
 * synchronized on the holder; the getters are not.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.controller.amts.AmtsSchemaVersion;
import de.prinotor.puppetry.controller.config.ConfigMigration;
import de.prinotor.puppetry.controller.config.MergedPuppetryConfig;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.controller.config.migration.domain.v4.PuppetryConfig;
import de.prinotor.puppetry.controller.encryption.SimulatedDocumentCrypto;
import de.prinotor.puppetry.controller.xml.NamespaceFilter;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.RuntimeData;
import de.prinotor.puppetry.domain.config.TBAuthConfiguration;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.testcase.TestCases;
import de.prinotor.puppetry.domain.helper.datasource.CardDataSourceAdapter;
import de.prinotor.puppetry.domain.helper.datasource.ClientDataSourceAdapter;
import de.prinotor.puppetry.domain.helper.datasource.DataSourceResolver;
import de.prinotor.puppetry.domain.helper.datasource.TerminalDataSourceAdapter;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Liest und schreibt die Konfiguration im Verzeichnis {@code module.config.dir}: MainConfig.xml,
 * TestData.xml, je Anwendung &lt;Ordner&gt;/TestData.xml und TestCases.xml, TBAuth.xml,
 * RuntimeData.xml, UserProfile.xml und EventServiceData.xml; Mails unter mails/&lt;Ordner&gt;/ bzw.
 * mails/ENVIRONMENT/; die Beispieldokumente der Verschlüsselung unter dranovia/QES/DeencryptedFiles/.
 * Eine alte Konfiguration in einer Datei (PuppetryConfig.xml) wird beim Laden migriert und durch
 * die einzelnen Dateien ersetzt.
 */
public class ConfigHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigHolder.class);

    /**
     * This is the property key; without it the directory is "conf", relative to the process's
     * working directory.
     */
    public static final String CONFIG_DIR = "module.config.dir";
    public static final String LEGACY_FILE = "PuppetryConfig.xml";
    /**
     * Used both as the mail folder for environment mails and as the versions key for the default
     * test data.
     */
    private static final String ENVIRONMENT = "ENVIRONMENT";

    /**
     * Assigned only after a load has succeeded.
     */
    private static ConfigHolder instance;

    private final File configDirectory;
    /**
     * Replaced by every load, so callers that kept the old reference keep working with stale data.
     */
    private MergedPuppetryConfig config;
    private RuntimeConnector runtimeConnector;

    private ConfigHolder(File configDirectory) {
        this.configDirectory = configDirectory;
    }

    public static synchronized void initialize(Properties properties) throws ConfigurationException {
        ConfigHolder holder = new ConfigHolder(new File(properties.getProperty(CONFIG_DIR, "conf")));
        holder.load();
        // Publishing after load means getInstance never returns a half-loaded holder.
        instance = holder;
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    /**
     * Liest alle Dateien neu; fehlende Dateien werden mit Vorgabewerten angelegt.
     */
    public synchronized void load() throws ConfigurationException {
        try {
            // createDirectories does nothing for folders that already exist, so repeated loads are
            // harmless.
            Files.createDirectories(configDirectory.toPath());
            // EmlStorage legt keine Ordner an: je Anwendung und ENVIRONMENT einer für die Mails.
            File mails = new File(getBaseDirectory(), getMailFolderName());
            Files.createDirectories(new File(mails, ENVIRONMENT).toPath());
            for (Application application : Application.values()) {
                Files.createDirectories(new File(mails, application.getFoldername()).toPath());
            }
            // Die Beispieldokumente von EncryptDocument/DecryptDocument, sofern sie fehlen.
            for (String name : List.of(SimulatedDocumentCrypto.CMS_FILE, SimulatedDocumentCrypto.S_MIME_FILE,
                    SimulatedDocumentCrypto.XML_FILE, SimulatedDocumentCrypto.XML_ELEMENT_FILE)) {
                // The data directory is the config directory, so the samples sit below the
                // configuration.
                File sample = new File(SimulatedDocumentCrypto.getSampleDirectory(getDataDirectory()), name);
                if (!sample.exists()) {
                    // Only missing samples are copied, so edited sample files survive restarts.
                    FileUtils.copyURLToFile(SimulatedDocumentCrypto.class.getResource(name), sample);
                }
            }
            File legacy = new File(configDirectory, LEGACY_FILE);
            // Migration runs only while MainConfig.xml is absent. Once a migration has written it,
            // a legacy file put back in the directory is ignored.
            if (legacy.isFile() && !file(MainConfig.class).exists()) {
                migrate(legacy);
            }
            MainConfig mainConfig = read(MainConfig.class, file(MainConfig.class), ConfigHolder::defaultMainConfig);
            TestData testData = read(TestData.class, file(TestData.class), TestData::new);
            // The default test data comes first, and the application test data is appended in the
            // loop below, so the resolver sees all of them.
            List<TestData> allTestData = new ArrayList<>(List.of(testData));
            List<TestData> additionalTestData = new ArrayList<>();
            Map<Application, TestData> testDataByApplication = new HashMap<>();
            // Karten ohne Anwendung landen so in TestData.xml statt in einer nie gespeicherten Liste.
            testDataByApplication.put(null, testData);
            Map<String, ConnectorParams> versions = new HashMap<>();
            // In these ConnectorParams the password slot carries the test data content version.
            // Further down, user takes the test cases' content version and tenant the spec they
            // are based on.
            versions.put(ENVIRONMENT, new ConnectorParams(null, testData.getContentVersion(), null));
            for (Application application : Application.values()) {
                File appData = new File(applicationDirectory(application), "TestData.xml");
                if (appData.isFile()) {
                    // Read directly because the file's existence was just checked, so no default
                    // is needed.
                    TestData data = XmlConfigs.readConfig(TestData.class, appData);
                    testDataByApplication.put(application, data);
                    additionalTestData.add(data);
                    allTestData.add(data);
                    versions.put(application.name(), new ConnectorParams(null, data.getContentVersion(), null));
                }
            }
            Map<Application, TestCases> testCasesByApplication = new HashMap<>();
            // The resolver must be built after the test data loop, so that test cases can refer to
            // clients, terminals and cards from any application's test data.
            DataSourceResolver resolver = new DataSourceResolver(allTestData);
            for (Application application : Application.values()) {
                File cases = new File(applicationDirectory(application), "TestCases.xml");
                if (cases.isFile()) {
                    TestCases testCases = readTestCases(cases, resolver);
                    testCases.setApplication(application);
                    testCases.setId(application.name());
                    testCasesByApplication.put(application, testCases);
                    // An application that has test cases but no TestData.xml gets an empty entry
                    // here, with its password slot left null.
                    ConnectorParams params = versions.computeIfAbsent(application.name(), k -> new ConnectorParams());
                    params.setUser(testCases.getContentVersion());
                    params.setTenant(testCases.getBasedOnSpec());
                }
            }
            TBAuthConfiguration tbAuth = read(TBAuthConfiguration.class, file(TBAuthConfiguration.class), TBAuthConfiguration::new);
            config = new MergedPuppetryConfig(mainConfig, testData, testData, additionalTestData, testCasesByApplication,
                    new ArrayList<>(), testDataByApplication, versions, tbAuth);
            // Gespeichert wird nur das MP-XML; das Objektmodell der Pläne folgt ihm wie bei POST und WriteMP.
            config.getEhcs().forEach(AmtsSchemaVersion::convert);
            // A missing RuntimeData.xml yields an empty RuntimeData, which is written back below.
            RuntimeData runtimeData = read(RuntimeData.class, file(RuntimeData.class), RuntimeData::new);
            runtimeConnector = new RuntimeConnector(config, runtimeData);
            // Only the first start writes, and storing the merged config writes main config,
            // default and per-application test data, and TBAuth.
            if (!file(MainConfig.class).exists()) {
                store(config);
            }
            if (!file(RuntimeData.class).exists()) {
                store(runtimeData);
            }
        } catch (ConfigurationException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ConfigurationException("Unable to load the configuration from " + configDirectory.getAbsolutePath(), ex);
        }
    }

    /**
     * Die Vorgabe des ersten Starts: der Konnektor auf 127.0.0.1:8081 ohne TLS, CETP ohne TLS.
     */
    private static MainConfig defaultMainConfig() {
        MainConfig mainConfig = new MainConfig();
        Connector connector = mainConfig.getConnectorConfig();
        connector.setHost("127.0.0.1");
        connector.setPort(8081);
        connector.setAuthenticationMechanism(AuthenticationMechanism.NONE);
        connector.setCetpAuthenticationMechanism(AuthenticationMechanism.NONE);
        return mainConfig;
    }

    private <T> T read(Class<T> type, File file, Supplier<T> defaults) {
        // A missing file gives the default; nothing is written here.
        return file.isFile() ? XmlConfigs.readConfig(type, file) : defaults.get();
    }

    /**
     * Testfälle verweisen per Id auf Clients, Terminals und Karten der Testdaten; die Adapter lösen
     * sie beim Lesen auf.
     */
    private TestCases readTestCases(File file, DataSourceResolver resolver) throws Exception {
        // A new JAXB context is created for every file read.
        Unmarshaller unmarshaller = JAXBContext.newInstance(TestCases.class).createUnmarshaller();
        unmarshaller.setAdapter(new ClientDataSourceAdapter(resolver.getClientDataSource()));
        unmarshaller.setAdapter(new TerminalDataSourceAdapter(resolver.getTerminalDataSource()));
        unmarshaller.setAdapter(new CardDataSourceAdapter(resolver.getCardDataSource()));
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // External general and parameter entities are switched off before parsing.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        NamespaceFilter filter = new NamespaceFilter("http://testcase.defintion.ehex", true);
        // The SAXSource parses through the filter, which feeds on this reader, so every event
        // passes the NamespaceFilter before unmarshalling.
        filter.setParent(reader);
        // try-with-resources closes the stream even when unmarshalling fails.
        try (InputStream in = new FileInputStream(file)) {
            return XmlConfigs.unmarshalSource(TestCases.class, new SAXSource(filter, new InputSource(in)), unmarshaller);
        }
    }

    /**
     * Führt die alte Konfiguration über die Kette von {@link ConfigMigration} bis Version 4 und
     * teilt sie dann in die einzelnen Dateien auf.
     */
    private void migrate(File legacy) throws ConfigurationException, IOException {
        LOGGER.info("Migrating legacy configuration {}", legacy.getAbsolutePath());
        String version = XmlConfigs.readConfig(PuppetryConfig.class, legacy).getVersion();
        // A file without a version counts as "", which must then match the from-version of some
        // migration.
        version = version == null ? "" : version;
        Object legacyConfig = null;
        // Steps run until the version reaches SPLIT_CONFIG's from-version. The first step reads
        // the file, and each later step transforms the previous result. For example, with steps A
        // to B and B to C and SPLIT_CONFIG starting at C, a file at A runs two steps.
        while (!ConfigMigration.SPLIT_CONFIG.getFromVersion().equals(version)) {
            ConfigMigration step = findMigration(version);
            legacyConfig = legacyConfig == null ? step.migrate(legacy) : step.apply(legacyConfig, legacy);
            version = step.getToVersion();
        }
        // A file already at the split version skips every step and is read directly as the version
        // 4 model.
        if (legacyConfig == null) {
            legacyConfig = XmlConfigs.readConfig(PuppetryConfig.class, legacy);
        }
        MergedPuppetryConfig merged = (MergedPuppetryConfig) ConfigMigration.SPLIT_CONFIG.apply(legacyConfig, legacy);
        store(merged.getMainConfig());
        store(merged.getDefaultTestData());
        store(merged.getTbAuthConfiguration());
        store(ConfigMigration.SPLIT_CONFIG_RUNTIME.apply(legacyConfig, legacy));
        // The file is moved only after all parts were written, so a failed write leaves the legacy
        // file for the next load to retry.
        Files.move(legacy.toPath(), new File(configDirectory, LEGACY_FILE + ".migrated").toPath());
    }

    private ConfigMigration findMigration(String version) throws ConfigurationException {
        for (ConfigMigration migration : ConfigMigration.values()) {
            // The first match in enum order wins, and only migrations of the legacy PuppetryConfig
            // class count.
            if (migration.getFromVersion().equals(version) && migration.getConfigClass() == PuppetryConfig.class) {
                return migration;
            }
        }
        throw new ConfigurationException("No migration for configuration version [" + version + "]");
    }

    /**
     * Liefert das gespeicherte Objekt der Klasse oder null, wenn es keines gibt.
     */
    public <T> T get(Class<T> type, String version) {
        // The file is read afresh on each call with nothing cached, and the version argument does
        // not affect which file is read.
        File file = file(type);
        return file.isFile() ? XmlConfigs.readConfig(type, file) : null;
    }

    /**
     * Schreibt das Objekt in seine Datei; die zusammengeführte Konfiguration in ihre Teile.
     */
    public synchronized void store(Object object) throws ConfigurationException {
        // A merged config is split into its parts, each stored under its own file name.
        if (object instanceof MergedPuppetryConfig) {
            MergedPuppetryConfig merged = (MergedPuppetryConfig) object;
            store(merged.getMainConfig());
            store(merged.getTestData());
            for (Map.Entry<Application, TestData> entry : merged.getTestDataByApplication().entrySet()) {
                // The null key stands for the default test data, which store(merged.getTestData())
                // has already written to TestData.xml.
                if (entry.getKey() != null) write(entry.getValue(), new File(applicationDirectory(entry.getKey()), "TestData.xml"));
            }
            store(merged.getTbAuthConfiguration());
        } else {
            // Any other object goes to the file named after its class, replacing what is there.
            write(object, file(object.getClass()));
        }
    }

    private void write(Object object, File file) throws ConfigurationException {
        try {
            // Creates missing application folders before writing.
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), XmlConfigs.toBytes(object));
        } catch (Exception ex) {
            throw new ConfigurationException("Unable to write " + file.getAbsolutePath(), ex);
        }
    }

    private File file(Class<?> type) {
        // For example, MainConfig maps to "MainConfig.xml" and TBAuthConfiguration to
        // "TBAuth.xml".
        return new File(configDirectory, (type == TBAuthConfiguration.class ? "TBAuth" : type.getSimpleName()) + ".xml");
    }

    private File applicationDirectory(Application application) {
        // A null application resolves to the config directory itself.
        return new File(configDirectory, application == null ? "" : application.getFoldername());
    }

    public MergedPuppetryConfig getConfig() {
        return config;
    }

    /**
     * Returns the connector built by the last successful load, or null before any load.
     */
    public RuntimeConnector getRuntimeConnector() throws ConfigurationException, AccessDeniedException {
        return runtimeConnector;
    }

    public File getConfigDirectory() {
        return configDirectory;
    }

    /**
     * Samples are resolved against this same config directory.
     */
    public File getDataDirectory() {
        return configDirectory;
    }

    /**
     * The mail folders are created below this same directory.
     */
    public File getBaseDirectory() {
        return configDirectory;
    }

    public String getMailFolderName() {
        return "mails";
    }
}
