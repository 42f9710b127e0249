package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.testcase.TestCases;

import java.util.List;

/**
 * Root configuration container of the puppetry.
 *
 */
public interface PuppetryConfig
extends CardResolver, ClientSystemResolver {

	/**
	 * Version of this interface. This is not the version of the declared
	 * classes!
	 */
	public static final String VERSION = "5";
	
	/**
	 * Versions of the loaded content and test set. These are separate from the interface VERSION
	 * above.
	 */
	String getContentVersion();
	public String getTestSetVersion();
	public String getBasedOnSpec();

	/**
	 * Each application has its own triple: test data, test set and specification version.
	 */
	public String getVsdmTestDataVersion();
	public String getVsdmTestSetVersion();
	public String getVsdmSpecificationVersion();

	public String getNfdmTestDataVersion();
	public String getNfdmTestSetVersion();
	public String getNfdmSpecificationVersion();

	public String getAmtsTestDataVersion();
	public String getAmtsTestSetVersion();
	public String getAmtsSpecificationVersion();
	
	public String getKomleTestDataVersion();
	public String getKomleTestSetVersion();
	public String getKomleSpecificationVersion();

	public String getQesTestDataVersion();
	public String getQesTestSetVersion();
	public String getQesSpecificationVersion();

	/**
	 * The connector configuration.
	 */
	public Connector getConnectorConfig();

	/**
	 * The authentication store.
	 */
	public AuthenticationStore getAuthenticationStore();

	/**
	 * Holds one identity assertion string for each authentication operation.
	 */
	public TBAuthConfiguration getTbAuthConfiguration();

	/**
	 * Clients that are used for testing.
	 */
	public List<Client> getClients();

	/**
	 * The boolean result and whether getClients reflects the change depend on the implementation.
	 */
	public boolean addClient(Client client);

	public boolean removeClient(Client client);

	/**
	 * EHCs that are configured within de.prinotor.puppetry.
	 */
	public List<EHC> getEhcs();

	public boolean addEhc(EHC card);

	public boolean removeEhc(EHC card);

	/**
	 * SMC-Bs that are configured within de.prinotor.puppetry.
	 */
	public List<SMCB> getSmcbs();

	public boolean addSmcb(SMCB card);

	public boolean removeSmcb(SMCB card);

	/**
	 * {@link ClientSystem}s configured within the de.prinotor.puppetry.
	 */
	public List<ClientSystem> getClientSystems();

	public boolean addClientSystem(ClientSystem clientSystem);

	public boolean removeClientSystem(ClientSystem clientSystem);

	/**
	 * Provides a list of all test-cases.
	 */
	public List<TestCases> getTestCasesList();

	/**
	 * Per-application lookups by app, alongside the fixed getters above.
	 */
	public String getTestDataVersion(Application app);

	public String getTestCaseVersion(Application app);

}
