/*
 * Merges the test data of several configuration files into one read-and-edit view of the puppetry
 * configuration. The constructor copies the clients, EHCs, SMCBs and client systems of the
 * default, main and additional test data into flat lists, which the getters expose as read-only
 * views. Each add and remove method changes both a flat list and the per-file test data that owns
 * the entity, and returns true only when both changes succeed. Version getters look up entries of
 * the versions map by application name and fall back to "UNKNOWN", while connector and
 * authentication settings are delegated to the main config.
 */
package de.prinotor.puppetry.controller.config;

import de.prinotor.puppetry.controller.ConnectorParams;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.AuthenticationStore;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.PuppetryConfig;
import de.prinotor.puppetry.domain.config.TBAuthConfiguration;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.testcase.TestCases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Class for merging entities of several configuration files.
 *
 */
public class MergedPuppetryConfig implements PuppetryConfig {

	private final MainConfig mainConfig;
	private final TestData defaultTestData;
	private final TestData mainTestData;
	/**
	 * Test data of the other applications; its entities are merged into the flat lists after the
	 * default and main data.
	 */
	private final List<TestData> additionalTestData;
	/**
	 * Held by reference, so entries created by addEhc and testDataFor also appear in the map the
	 * caller passed in, which must therefore accept put.
	 */
	private final Map<Application, TestData> testDataByApplication;

	private final Map<Application, TestCases> testCasesByApplication;
	private final List<TestCases> additionalTestCases;
	
	/**
	 * The flat lists hold entities in file order and keep duplicates; they are only changed
	 * through the add and remove methods below.
	 */
	private final List<Client> clients;
	private final List<EHC> ehcs;
	private final List<SMCB> smcbs;
	private final List<ClientSystem> clientSystems;
	/**
	 * Keyed by Application.name() or by "ENVIRONMENT"; for each entry the getters below read the
	 * password as test-data version, the user as test-set version and the tenant as specification
	 * version.
	 */
	private final Map<String, ConnectorParams> versionsByName;
	private final TBAuthConfiguration tbAuthConfiguration;

	/**
	 * Initialization of the Config. The clients, ehcs, smcbs and client systems
	 * of the default, main and additional test data are collected.
	 * 
	 * @param config
	 *            the main puppetry-config object
	 * @param defaultTestData
	 *            the default test data
	 * @param mainTestData
	 *            the main test data, might be the same as the default test data
	 * @param additionalTestData
	 *            the test data handled for the other applications
	 * @param testCases
	 *            testcases
	 * @param additionalTestCases
	 *            testcases
	 * @param testDataByApplicationMap
	 *            all test data by application
	 * @param versionsByName
	 *            all versions
	 * @param tbAuthConfiguration
	 *            the tb-auth configuration
	 */
	@SuppressWarnings("PMD.ExcessiveParameterList")
	public MergedPuppetryConfig(MainConfig config, TestData defaultTestData, TestData mainTestData,
			List<TestData> additionalTestData, Map<Application, TestCases> testCases,
			List<TestCases> additionalTestCases, Map<Application, TestData> testDataByApplicationMap,
			Map<String, ConnectorParams> versionsByName, TBAuthConfiguration tbAuthConfiguration) {

		this.mainConfig = config;
		this.defaultTestData = defaultTestData;
		this.mainTestData = mainTestData;
		this.additionalTestData = additionalTestData;
		this.testCasesByApplication = testCases;
		this.additionalTestCases = additionalTestCases;

		this.tbAuthConfiguration = tbAuthConfiguration;

		clients = new ArrayList<>();
		ehcs = new ArrayList<>();
		smcbs = new ArrayList<>();
		clientSystems = new ArrayList<>();

		// Default data goes in first, so its entities come before those of main and additional
		// data in every flat list and in the lookups of getCardById.
		clients.addAll(defaultTestData.getClients());
		ehcs.addAll(defaultTestData.getEhcs());
		smcbs.addAll(defaultTestData.getSmcbs());
		clientSystems.addAll(defaultTestData.getClientSystems());

		// Skips main data that equals the default data so its entities are not added twice; for
		// example, 2 default clients plus an equal main yields 2, while a different main with 3
		// clients yields 5.
		if (!defaultTestData.equals(mainTestData)) {
			clients.addAll(mainTestData.getClients());
			ehcs.addAll(mainTestData.getEhcs());
			smcbs.addAll(mainTestData.getSmcbs());
			clientSystems.addAll(mainTestData.getClientSystems());
		}

		for (TestData app : additionalTestData) {
			clients.addAll(app.getClients());
			ehcs.addAll(app.getEhcs());
			smcbs.addAll(app.getSmcbs());
			clientSystems.addAll(app.getClientSystems());
		}
		this.testDataByApplication = testDataByApplicationMap;
		this.versionsByName = versionsByName;
	}

	/**
	 * @return the testDataByApplication
	 */
	public Map<Application, TestData> getTestDataByApplication() {
		return testDataByApplication;
	}

	public MainConfig getMainConfig() {
		return this.mainConfig;
	}

	public TestData getDefaultTestData() {
		return this.defaultTestData;
	}

	public TestData getTestData() {
		// Routed through the protected getter so that a subclass overriding getMainTestData
		// changes this result and the target of addClient and addClientSystem as well.
		return getMainTestData();
	}

	public List<TestData> getAdditionalTestData() {
		return additionalTestData;
	}

	public Map<Application, TestCases> getTestCasesByApplication() {
		return testCasesByApplication;
	}

	public List<TestCases> getAdditionalTestCases() {
		return additionalTestCases;
	}

	@Override
	public TBAuthConfiguration getTbAuthConfiguration() {
		return tbAuthConfiguration;
	}

	@Override
	public String getContentVersion() {
		// Only the password field of the "ENVIRONMENT" entry is used; with no such entry the
		// result is "UNKNOWN".
		String contentVersion = "UNKNOWN";
		if (versionsByName.get("ENVIRONMENT") != null) {
			contentVersion = versionsByName.get("ENVIRONMENT").getPassword();
		}
		return contentVersion;
	}

	@Override
	public String getTestSetVersion() {
		// Test-set version and base specification are not taken from the versions map and are
		// always empty here.
		return "";
	}

	@Override
	public String getBasedOnSpec() {
		return "";
	}

	@Override
	public String getVsdmTestDataVersion() {
		String vsdmTestDataVersion = "UNKNOWN";
		if (versionsByName.get(Application.VSDM.name()) != null) {
			vsdmTestDataVersion = versionsByName.get(Application.VSDM.name()).getPassword();
		}
		return vsdmTestDataVersion;
	}

	@Override
	public String getTestDataVersion(Application application) {
		String testDataVersion = "UNKNOWN";
		// Generic lookup for any application, e.g. Application.QES reads the "QES" entry;
		// getTestCaseVersion below reads the user field of the same entry.
		if (versionsByName.get(application.name()) != null) {
			testDataVersion = versionsByName.get(application.name()).getPassword();
		}
		return testDataVersion;
	}

	@Override
	public String getTestCaseVersion(Application application) {
		String testCaseVersion = "UNKNOWN";
		if (versionsByName.get(application.name()) != null) {
			testCaseVersion = versionsByName.get(application.name()).getUser();
		}
		return testCaseVersion;
	}

	@Override
	public String getVsdmTestSetVersion() {
		String vsdmTestSetVersion = "UNKNOWN";
		if (versionsByName.get(Application.VSDM.name()) != null) {
			vsdmTestSetVersion = versionsByName.get(Application.VSDM.name()).getUser();
		}
		return vsdmTestSetVersion;
	}

	@Override
	public String getVsdmSpecificationVersion() {
		String vsdmSpecificationVersion = "UNKNOWN";
		if (versionsByName.get(Application.VSDM.name()) != null) {
			vsdmSpecificationVersion = versionsByName.get(Application.VSDM.name()).getTenant();
		}
		return vsdmSpecificationVersion;
	}

	@Override
	public String getNfdmTestDataVersion() {
		String nfdmTestDataVersion = "UNKNOWN";
		if (versionsByName.get(Application.NFDM.name()) != null) {
			nfdmTestDataVersion = versionsByName.get(Application.NFDM.name()).getPassword();
		}
		return nfdmTestDataVersion;
	}

	@Override
	public String getNfdmTestSetVersion() {
		String nfdmTestSetVersion = "UNKNOWN";
		if (versionsByName.get(Application.NFDM.name()) != null) {
			nfdmTestSetVersion = versionsByName.get(Application.NFDM.name()).getUser();
		}
		return nfdmTestSetVersion;
	}

	@Override
	public String getNfdmSpecificationVersion() {
		String nfdmSpecificationVersion = "UNKNOWN";
		if (versionsByName.get(Application.NFDM.name()) != null) {
			nfdmSpecificationVersion = versionsByName.get(Application.NFDM.name()).getTenant();
		}
		return nfdmSpecificationVersion;
	}

	@Override
	public String getAmtsTestDataVersion() {
		String amtsTestDataVersion = "UNKNOWN";
		if (versionsByName.get(Application.EMP_AMTS.name()) != null) {
			amtsTestDataVersion = versionsByName.get(Application.EMP_AMTS.name()).getPassword();
		}
		return amtsTestDataVersion;
	}

	@Override
	public String getAmtsTestSetVersion() {
		String amtsTestSetVersion = "UNKNOWN";
		if (versionsByName.get(Application.EMP_AMTS.name()) != null) {
			amtsTestSetVersion = versionsByName.get(Application.EMP_AMTS.name()).getUser();
		}
		return amtsTestSetVersion;
	}

	@Override
	public String getAmtsSpecificationVersion() {
		String amtsSpecificationVersion = "UNKNOWN";
		if (versionsByName.get(Application.EMP_AMTS.name()) != null) {
			amtsSpecificationVersion = versionsByName.get(Application.EMP_AMTS.name()).getTenant();
		}
		return amtsSpecificationVersion;
	}

	@Override
	public String getKomleTestDataVersion() {
		String komleTestDataVersion = "UNKNOWN";
		if (versionsByName.get(Application.KOM_LE.name()) != null) {
			komleTestDataVersion = versionsByName.get(Application.KOM_LE.name()).getPassword();
		}
		return komleTestDataVersion;
	}

	@Override
	public String getKomleTestSetVersion() {
		String komleTestSetVersion = "UNKNOWN";
		if (versionsByName.get(Application.KOM_LE.name()) != null) {
			komleTestSetVersion = versionsByName.get(Application.KOM_LE.name()).getUser();
		}
		return komleTestSetVersion;
	}

	@Override
	public String getKomleSpecificationVersion() {
		String komleSpecificationVersion = "UNKNOWN";
		if (versionsByName.get(Application.KOM_LE.name()) != null) {
			komleSpecificationVersion = versionsByName.get(Application.KOM_LE.name()).getTenant();
		}
		return komleSpecificationVersion;
	}

	@Override
	public String getQesTestDataVersion() {
		String qesTestDataVersion = "UNKNOWN";
		if (versionsByName.get(Application.QES.name()) != null) {
			qesTestDataVersion = versionsByName.get(Application.QES.name()).getPassword();
		}
		return qesTestDataVersion;
	}

	@Override
	public String getQesTestSetVersion() {
		String qesTestSetVersion = "UNKNOWN";
		if (versionsByName.get(Application.QES.name()) != null) {
			qesTestSetVersion = versionsByName.get(Application.QES.name()).getUser();
		}
		return qesTestSetVersion;
	}

	@Override
	public String getQesSpecificationVersion() {
		String qesSpecificationVersion = "UNKNOWN";
		if (versionsByName.get(Application.QES.name()) != null) {
			qesSpecificationVersion = versionsByName.get(Application.QES.name()).getTenant();
		}
		return qesSpecificationVersion;
	}

	@Override
	public Connector getConnectorConfig() {
		return mainConfig.getConnectorConfig();
	}

	@Override
	public AuthenticationStore getAuthenticationStore() {
		return mainConfig.getAuthenticationStore();
	}

	@Override
	public List<Client> getClients() {
		// The unmodifiable view is backed by the live list, so clients added later through
		// addClient are visible through a view obtained earlier.
		return Collections.unmodifiableList(clients);
	}

	protected TestData getMainTestData() {
		return mainTestData;
	}

	@Override
	public boolean addClient(Client client) {
		// Both adds run regardless of each other's outcome, so a false result can still leave the
		// client added in one of the two lists.
		var addedTestData = getMainTestData().getClients().add(client);
		var addedMain = clients.add(client);
		return addedTestData && addedMain;
	}

	@Override
	public boolean removeClient(Client client) {
		// Removal targets main test data only, so a client that came from default or additional
		// data is taken from the flat list but the result is false.
		var removedTestData = getMainTestData().getClients().remove(client);
		var removedMain = clients.remove(client);
		return removedTestData && removedMain;
	}

	@Override
	public List<EHC> getEhcs() {
		return Collections.unmodifiableList(ehcs);
	}

	@Override
	public boolean addEhc(final EHC ehc) {
		// Creates an empty TestData for an application seen for the first time, so a new EHC
		// always has an owning entry in testDataByApplication.
		if (testDataByApplication.get(ehc.getApplication()) == null) {
			testDataByApplication.put(ehc.getApplication(), new TestData());
		}
		var addedTestData = testDataByApplication.get(ehc.getApplication()).getEhcs().add(ehc);
		var addedMain = ehcs.add(ehc);
		return addedTestData && addedMain;
	}

	@Override
	public boolean removeEhc(EHC ehc) {
		// Unlike addEhc this does not create an entry; an EHC whose application has no entry is
		// removed from the main test data instead.
		TestData testData = testDataByApplication.getOrDefault(ehc.getApplication(), getMainTestData());
		var removedTestData = testData.getEhcs().remove(ehc);
		var removedMain = ehcs.remove(ehc);
		return removedTestData && removedMain;
	}

	@Override
	public List<SMCB> getSmcbs() {
		return Collections.unmodifiableList(smcbs);
	}

	@Override
	public boolean addSmcb(SMCB smcb) {
		// SMCBs without an application are stored in the main test data; those with one go into
		// that application's entry, created on demand.
		var addedTestData = testDataFor(smcb.getApplication()).getSmcbs().add(smcb);
		var addedMain = smcbs.add(smcb);
		return addedTestData && addedMain;
	}

	/**
	 * Resolves the owning test data: null application gives the main test data, any other
	 * application gives its map entry, which is created empty if absent.
	 */
	private TestData testDataFor(final Application application) {
		TestData testData = getMainTestData();
		if (application != null) {
			if (testDataByApplication.get(application) == null) {
				testDataByApplication.put(application, new TestData());
			}
			testData = testDataByApplication.get(application);
		}
		return testData;
	}

	@Override
	public boolean removeSmcb(SMCB smcb) {
		// Because testDataFor creates missing entries, removing an SMCB whose application has no
		// entry registers an empty TestData for it, and the result is then false.
		var removedTestData = testDataFor(smcb.getApplication()).getSmcbs().remove(smcb);
		var removedMain = smcbs.remove(smcb);
		return removedTestData && removedMain;
	}

	@Override
	public List<ClientSystem> getClientSystems() {
		return Collections.unmodifiableList(clientSystems);
	}

	@Override
	public boolean addClientSystem(ClientSystem clientSystem) {
		// Client systems are always attached to the main test data, whatever file they came from.
		var addedTestData = getMainTestData().getClientSystems().add(clientSystem);
		var addedMain = clientSystems.add(clientSystem);
		return addedTestData && addedMain;
	}

	@Override
	public boolean removeClientSystem(ClientSystem clientSystem) {
		var removedTestData = getMainTestData().getClientSystems().remove(clientSystem);
		var removedMain = clientSystems.remove(clientSystem);
		return removedTestData && removedMain;
	}

	@Override
	public List<TestCases> getTestCasesList() {

		// Builds a new list on each call: per-application test cases first, in the map's iteration
		// order, then the additional ones, which must not be null.
		List<TestCases> testCases = new ArrayList<>();
		if (testCasesByApplication != null) {
			testCases.addAll(testCasesByApplication.values());
		}

		testCases.addAll(additionalTestCases);
		return testCases;
	}

	@Override
	public Card getCardById(final String id) {
		// EHCs are searched before SMCBs, so an EHC wins when both share an id; null is returned
		// when neither matches, and id must not be null.
		for (EHC ehc : ehcs) {
			if (id.equals(ehc.getId())) {
				return ehc;
			}
		}
		for (SMCB smcb : smcbs) {
			if (id.equals(smcb.getId())) {
				return smcb;
			}
		}
		return null;
	}

	/**
	 * @throws IllegalArgumentException
	 */
	@Override
	public ClientSystem getClientSystem(final Client client) {
		// Matches the client's client-system id against each merged client system and returns the
		// first hit; when none matches, IllegalArgumentException is thrown with the missing id.
		for (ClientSystem cs : getClientSystems()) {
			if (client.getClientSystemId().equals(cs.getClientSystemId())) {
				return cs;
			}
		}

		throw new IllegalArgumentException(String.format("ClientSystem identified by %s not found.", client.getClientSystemId()));
	}

}
