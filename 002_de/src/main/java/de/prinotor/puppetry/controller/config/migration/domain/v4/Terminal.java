/*
 * Maps a card terminal through JAXB: network addresses, a slot count, status flags, an SMCKT card
 * and a map from slot number to card id. Cards are kept by id only, and CardBySlotAdapter converts
 * that map to and from the slots element. Ids come from the createPersistentTerminal factories or
 * from the id attribute on unmarshalling.
 */
package de.prinotor.puppetry.controller.config.migration.domain.v4;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.SMCKT;
import de.prinotor.puppetry.domain.helper.xmlAdapter.CardBySlotAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class Terminal {

	@XmlAttribute(name = "id", required = true)
	protected String id;

	private String ctId;
	private String name;
	private String macAddress;
	private String ipv4Address;
	private String ipv6Address;
	/**
	 * Set on its own; nothing here checks slot keys in the map against this count.
	 */
	private int numberOfSlots;
	private boolean isPhysical;
	private boolean isConnected;
	private boolean isLocal;
	private boolean isProtected;
	private SMCKT smcKT;

	/**
	 * Final, so the map can be filled or emptied but never replaced; getCards hands out this live
	 * map.
	 */
	@XmlElement(name = "slots")
	@XmlJavaTypeAdapter(CardBySlotAdapter.class)
	private final Map<Integer, String> cardBySlot = new HashMap<Integer, String>();

	// For JAX-B
	public Terminal() {
	}

	private Terminal(String id) {
		this.id = id;
	}

	public static Terminal createPersistentTerminal() {
		return new Terminal(IdGenerator.generateId());
	}

	/**
	 * Overwrites the given terminal's id in place and returns the same object.
	 */
	public static Terminal createPersistentTerminal(Terminal terminal) {
		terminal.id = IdGenerator.generateId();
		return terminal;
	}

	public String getId() {
		return id;
	}

	/**
	 * Falls back to name when no ctId is set and stores it, so with name T1 this returns T1, and a
	 * later setName(T2) no longer changes it; with both null it returns null.
	 */
	public String getCtId() {
		if (ctId == null) {
			ctId = name;
		}
		return ctId;
	}

	public void setCtId(String ctId) {
		this.ctId = ctId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getIpv4Address() {
		return ipv4Address;
	}

	public void setIpv4Address(String ipv4Address) {
		this.ipv4Address = ipv4Address;
	}

	public String getIpv6Address() {
		return ipv6Address;
	}

	public void setIpv6Address(String ipv6Address) {
		this.ipv6Address = ipv6Address;
	}

	public int getNumberOfSlots() {
		return numberOfSlots;
	}

	public void setNumberOfSlots(int numberOfSlots) {
		this.numberOfSlots = numberOfSlots;
	}

	public boolean isPhysical() {
		return isPhysical;
	}

	public void setPhysical(boolean isPhysical) {
		this.isPhysical = isPhysical;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public Map<Integer, String> getCards() {
		return cardBySlot;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public SMCKT getSmcKT() {
		return smcKT;
	}

	public void setSmcKT(SMCKT smcKT) {
		this.smcKT = smcKT;
	}

	/**
	 * Stores only card.getId() under the boxed slot and returns true when the slot had no entry,
	 * so addCard(1, a) then addCard(1, b) gives true then false, and slot 1 ends up holding b's
	 * id; a null card throws.
	 */
	public boolean addCard(int slot, Card card) {
		return cardBySlot.put(slot, card.getId()) == null;
	}

	/**
	 * Returns true only when the slot held an entry.
	 */
	public boolean removeCard(int slot) {
		return cardBySlot.remove(slot) != null;
	}

}
