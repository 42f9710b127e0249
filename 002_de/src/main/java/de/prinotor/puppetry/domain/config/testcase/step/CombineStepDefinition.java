/*
 * Groups an ordered list of other steps into a single COMBINE step. In XML the steps wrapper holds
 * children whose element name picks the subclass, so one list mixes step types. The card, client
 * and terminal lookups each scan that list and answer from the first step implementing the
 * matching interface, so the combined step can be resolved like a single step.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.resolver.CardAware;
import de.prinotor.puppetry.domain.resolver.ClientAware;
import de.prinotor.puppetry.domain.resolver.TerminalAware;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;

public class CombineStepDefinition extends TestCaseStepDefinition
implements CardAware, ClientAware, TerminalAware {

	public static final String TYPE = "COMBINE";

	/**
	 * Combine itself is not among these choices, so XML cannot nest one combine step inside
	 * another.
	 */
	@XmlElementWrapper(name = "steps")
	@XmlElements(
		value = {
			@XmlElement(name = "info", type = InfoStepDefinition.class),
			@XmlElement(name = "connectTerminal", type = ConnectTerminalStepDefinition.class),
			@XmlElement(name = "insertCard", type = InsertCardStepDefinition.class),
			@XmlElement(name = "ejectCard", type = EjectCardStepDefinition.class),
			@XmlElement(name = "fireEvent", type = FireEventStepDefinition.class),
			@XmlElement(name = "raiseServiceHook", type = RaiseServiceHookStepDefinition.class),
			@XmlElement(name = "updateOnStatus", type = OnStatusStepDefinition.class),
			@XmlElement(name = "updateOnlineStatus", type = OnlineStatusStepDefinition.class),
			@XmlElement(name = "suppressEvents", type = SuppressEventsStepDefinition.class),
			@XmlElement(name = "updateSdsStatus", type = SdsStatusStepDefinition.class),
			@XmlElement(name = "updateAuthenticationMechanism", type = AuthenticationMechanismStepDefinition.class),
			@XmlElement(name = "uploadData", type = UploadDataStepDefinition.class),
		}
	)
	private List<TestCaseStepDefinition> steps = new ArrayList<>();

	/**
	 * "for JAXB"
	 */
	CombineStepDefinition() {
		super(TYPE);
	}

	public CombineStepDefinition(final String id) {
		super(id, TYPE);
	}

	/**
	 * Returns the live list, not a copy; changes made through it alter this step.
	 */
	public List<TestCaseStepDefinition> getSteps() {
		return steps;
	}

	public void setSteps(List<TestCaseStepDefinition> steps) {
		this.steps = steps;
	}

	@Override
	public Terminal getTerminal() {
		// Stops at the first TerminalAware step even if its terminal is null; later steps are not
		// tried, and an empty list or one with no such step gives null.
		for (TestCaseStepDefinition testCaseStepDefinition : steps) {
			// the first terminal-aware step provides the terminal
			if (testCaseStepDefinition instanceof TerminalAware) {
				return ((TerminalAware)testCaseStepDefinition).getTerminal();
			}
		}

		return null;
	}

	@Override
	public Client getClient() {
		// Only steps implementing ClientAware count: with steps raiseServiceHook(client X) then
		// info(client Y), the result is Y, because RaiseServiceHookStepDefinition has getClient
		// but does not implement the interface.
		for (TestCaseStepDefinition testCaseStepDefinition : steps) {
			// the first client-aware step provides the client
			if (testCaseStepDefinition instanceof ClientAware) {
				return ((ClientAware)testCaseStepDefinition).getClient();
			}
		}

		return null;
	}

	@Override
	public Card getCard() {
		// Same rule for cards: the first CardAware step answers, and null comes back when none is
		// present.
		for (TestCaseStepDefinition testCaseStepDefinition : steps) {
			// the first card-aware step provides the card
			if (testCaseStepDefinition instanceof CardAware) {
				return ((CardAware)testCaseStepDefinition).getCard();
			}
		}

		return null;
	}

}
