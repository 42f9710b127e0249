/*
 * Step of type RAISE_SERVICE_HOOK pairing a client with a service hook.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.helper.datasource.ClientDataSourceAdapter;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Has getClient but does not implement ClientAware, so the client lookup of a combine step passes
 * over it.
 */
@XmlRootElement
public class RaiseServiceHookStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "RAISE_SERVICE_HOOK";

	/**
	 * The XML form of the client goes through ClientDataSourceAdapter.
	 */
	@XmlJavaTypeAdapter(ClientDataSourceAdapter.class)
	private Client client;
	private ServiceHook serviceHook;

	/**
	 * "for JAXB"
	 */
	RaiseServiceHookStepDefinition() {
		super(TYPE);
	}

	public RaiseServiceHookStepDefinition(final String id) {
		super(id, TYPE);
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public ServiceHook getServiceHook() {
		return serviceHook;
	}

	public void setServiceHook(ServiceHook serviceHook) {
		this.serviceHook = serviceHook;
	}
}
