/*
 * Runtime step identifying a card together with the client, terminal and slot it concerns; all
 * four values are copied from the definition at construction and never change afterwards.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.testcase.step.EjectCardStepDefinition;

public class EjectCardStep extends TestCaseStep {

	private final Card card;
	private final Client client;
	private final Terminal terminal;
	/**
	 * The slot number is taken as given; no range check is made here.
	 */
	private final int slot;

	public EjectCardStep(final EjectCardStepDefinition definition, final int index) {
		super(definition, index);

		this.card = definition.getCard();
		this.client = definition.getClient();
		this.terminal = definition.getTerminal();
		this.slot = definition.getSlot();
	}

	public Client getClient() {
		return this.client;
	}

	public Terminal getTerminal() {
		return this.terminal;
	}

	public int getSlot() {
		return this.slot;
	}

	public Card getCard() {
		return this.card;
	}

}
