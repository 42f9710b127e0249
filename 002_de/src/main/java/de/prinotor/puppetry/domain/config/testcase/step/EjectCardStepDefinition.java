/*
 * Describes a test step that ejects a card: it names the card, the client, its terminal and the
 * slot number. It is bound to XML field by field through the JAXB access setting inherited from
 * the base class. The getters for card, client and terminal implement the matching Aware
 * interfaces, so code working on those interfaces can read the references without knowing the step
 * type.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.helper.datasource.CardDataSourceAdapter;
import de.prinotor.puppetry.domain.helper.datasource.ClientDataSourceAdapter;
import de.prinotor.puppetry.domain.helper.datasource.TerminalDataSourceAdapter;
import de.prinotor.puppetry.domain.resolver.CardAware;
import de.prinotor.puppetry.domain.resolver.ClientAware;
import de.prinotor.puppetry.domain.resolver.TerminalAware;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Ejects the card from a slot of a client's terminal. Card, client and terminal are written as references.
 */
@XmlRootElement
public class EjectCardStepDefinition extends TestCaseStepDefinition implements CardAware, ClientAware, TerminalAware {

	/**
	 * Both constructors hand this to the base class, so every instance reports EJECT_CARD as its
	 * type.
	 */
	public static final String TYPE = "EJECT_CARD";

	/**
	 * Card is an interface, so JAXB can only handle it through the adapter.
	 */
	@XmlJavaTypeAdapter(CardDataSourceAdapter.class)
	private Card card;

	@XmlJavaTypeAdapter(ClientDataSourceAdapter.class)
	private Client client;

	@XmlJavaTypeAdapter(TerminalDataSourceAdapter.class)
	private Terminal terminal;

	/**
	 * Not checked here; a document without a slot element leaves it at 0.
	 */
	private int slot;

	/**
	 * "for JAXB"
	 */
	EjectCardStepDefinition() {
		super(TYPE);
	}

	/**
	 * For building steps in code; the id is set once, as the base class offers no setter for it.
	 */
	public EjectCardStepDefinition(final String id) {
		super(id, TYPE);
	}

	@Override
	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	@Override
	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	@Override
	public Terminal getTerminal() {
		return terminal;
	}

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}
}
