/*
 * Step of type FIRE_EVENT naming an event topic and the parameters to send with it.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Params;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FireEventStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "FIRE_EVENT";

	private String topic;
	/**
	 * Created once and final with no setter; callers fill it through getEventParams, and the
	 * annotation binds it as an element.
	 */
	@XmlElement
	private final Params eventParams = new Params();

	/**
	 * "for JAXB"
	 */
	FireEventStepDefinition() {
		super(TYPE);
	}

	public FireEventStepDefinition(final String id) {
		super(id, TYPE);
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public Params getEventParams() {
		return eventParams;
	}
}
