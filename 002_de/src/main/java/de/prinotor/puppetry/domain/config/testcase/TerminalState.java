/*
 * Records one card terminal's state: its id, which card id sits in each numbered slot, and whether
 * it is connected. The slot map is marshalled through an adapter as a slots element. The read
 * methods for the whole map, slots and cards return empty results when setCardBySlotId has
 * installed a null map.
 */
package de.prinotor.puppetry.domain.config.testcase;

import de.prinotor.puppetry.domain.helper.xmlAdapter.CardIDBySlotAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
public class TerminalState {

	@XmlAttribute(name="id")
	private String terminalId;

	@XmlElement(name="slots")
	@XmlJavaTypeAdapter(CardIDBySlotAdapter.class)
	private Map<Integer, String> cardBySlotId = new HashMap<>();

	@XmlElement
	private Boolean connected = true;

	@SuppressWarnings("unused")
	private TerminalState() {
	}

	/**
	 * Creates a {@link TerminalState} for the given terminal id without any
	 * card inserted.
	 * 
	 * @param terminalId
	 */
	public TerminalState(final String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalId() {
		return this.terminalId;
	}

	public void setCardBySlotId(final Map<Integer, String> cardBySlotId) {
		// Stores the caller's map itself rather than a copy, so the caller's later changes show
		// here, and addCard writes into the caller's map.
		this.cardBySlotId = cardBySlotId;
	}

	public void addCard(final Integer slotId, final String cardId) {
		// Adding to an occupied slot replaces the card id already there.
		this.cardBySlotId.put(slotId, cardId);
	}

	public String getCardBySlotId(final Integer slotId) {
		return this.cardBySlotId.get(slotId);
	}

	public Map<Integer, String> getCardsBySlot() {
		// A live read-only view, or an empty map when none is set.
		return this.cardBySlotId == null ? Collections.emptyMap() : Collections.unmodifiableMap(this.cardBySlotId);
	}

	public List<Integer> getSlots() {
		// Builds a fresh list on each call that callers may change freely; the order follows
		// HashMap iteration and is not guaranteed.
		final List<Integer> list = new ArrayList<>();
		if (this.cardBySlotId != null) {
			list.addAll(this.cardBySlotId.keySet());
		}
		return list;
	}

	public List<String> getCards() {
		// Also a fresh list; a card id held in two slots appears twice.
		final List<String> list = new ArrayList<>();
		if (this.cardBySlotId != null) {
			list.addAll(this.cardBySlotId.values());
		}
		return list;
	}

	public boolean isConnected() {
		// Unboxes with no null check; the initializer makes a new terminal connected.
		return this.connected.booleanValue();
	}

	public void setConnected(final boolean isConnected) {
		this.connected = isConnected;
	}

}
