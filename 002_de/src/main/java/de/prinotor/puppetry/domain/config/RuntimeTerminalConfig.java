/*
 * Stores the user-changeable state of one terminal, referenced by idRef: whether it is connected
 * and which card ID sits in which slot. The slot map is marshalled through CardBySlotAdapter and
 * is only changed in place, never replaced.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.helper.xmlAdapter.CardBySlotAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Only user-dependent config for a {@link Terminal}.
 *
 * For example, the terminal itself is read only. However, it is possible to
 * plug other cards into the slots.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RuntimeTerminalConfig {

	private String idRef;

	/**
	 * Starts true, so a terminal entry created on demand counts as connected.
	 */
	private boolean isConnected = true;

	/**
	 * Maps slot number to card ID. The field is final, so JAXB and callers fill the existing map.
	 */
	@XmlElement(name = "slots")
	@XmlJavaTypeAdapter(CardBySlotAdapter.class)
	private final Map<Integer, String> cardBySlot = new HashMap<>();

	public String getIdRef() {
		return idRef;
	}

	public void setIdRef(String id) {
		this.idRef = id;
	}

	public boolean isConnected() {
		return this.isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public Map<Integer, String> getCardBySlot() {
		return this.cardBySlot;
	}

	public boolean addCard(int slot, Card card) {
		// Stores only the card's ID. Returns true when the slot was empty; otherwise the previous
		// card is replaced and false is returned.
		return this.cardBySlot.put(slot, card.getId()) == null;
	}

	public boolean removeCard(int slot) {
		// True only if a card was in the slot.
		return this.cardBySlot.remove(slot) != null;
	}

}
