/*
 * Step of type INFO tied to one client, which it exposes through ClientAware.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.helper.datasource.ClientDataSourceAdapter;
import de.prinotor.puppetry.domain.resolver.ClientAware;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class InfoStepDefinition extends TestCaseStepDefinition implements ClientAware {

	public static final String TYPE = "INFO";

	/**
	 * In XML the client goes through ClientDataSourceAdapter instead of being bound as a full
	 * Client.
	 */
	@XmlJavaTypeAdapter(ClientDataSourceAdapter.class)
	private Client client;

	/**
	 * Jackson
	 */
	protected InfoStepDefinition() {
		// Protected, unlike the package-private no-argument constructors of the other steps, so
		// subclasses can reach it.
		super(TYPE);
	}

	public InfoStepDefinition(final String id) {
		super(id, TYPE);
	}

	@Override
	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

}
