package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.card.SMCKT;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A terminal contains card terminal functionality.
 *
 *
 */
@XmlRootElement
public class Terminal {

	/**
	 * Required XML attribute. There is no setter, so only JAXB and the factory methods below set
	 * it.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;

	/**
	 * The card terminal ID. Usually you reference the terminal with this ID.
	 */
	private String ctId;

	/**
	 * The name of the terminal. If {@link #ctId} is not present, this name is
	 * used as card terminal ID.
	 */
	private String name;

	private String macAddress;

	private String ipv4Address;

	private String ipv6Address;

	/**
	 * Zero until set.
	 */
	private int numberOfSlots;

	private boolean isPhysical;

	private boolean isLocal;

	/**
	 * Not bound through the field, and false by default.
	 */
	@XmlTransient
	private boolean isProtected = false;

	private SMCKT smcKT;

	public Terminal() {
	}

	/**
	 * Private, so outside code gets an id only through the factory methods.
	 */
	private Terminal(String id) {
		this.id = id;
	}

	/**
	 * Creates an empty terminal with a freshly generated id.
	 */
	public static Terminal createPersistentTerminal() {
		return new Terminal(IdGenerator.generateId());
	}

	/**
	 * Overwrites the id of the given terminal in place and returns that same instance.
	 */
	public static Terminal createPersistentTerminal(Terminal terminal) {
		terminal.id = IdGenerator.generateId();
		return terminal;
	}

	/**
	 * Keeps the caller's id instead of generating one.
	 */
	public static Terminal createMergeTerminal(String mergeTerminalId) {
		return new Terminal(mergeTerminalId);
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the ctId
	 */
	public String getCtId() {
		// Falls back to name and stores it in ctId. After the first call, a later setName no
		// longer changes the returned value.
		if (this.ctId == null) {
			this.ctId = this.name;
		}
		return ctId;
	}

	/**
	 * @param ctTerminalId the ctTerminalId to set
	 */
	public void setCtId(String ctTerminalId) {
		this.ctId = ctTerminalId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @return the ipv4Address
	 */
	public String getIpv4Address() {
		return ipv4Address;
	}

	/**
	 * @param ipv4Address the ipv4Address to set
	 */
	public void setIpv4Address(String ipv4Address) {
		this.ipv4Address = ipv4Address;
	}

	/**
	 * @return the ipv6Address
	 */
	public String getIpv6Address() {
		return ipv6Address;
	}

	/**
	 * @param ipv6Address the ipv6Address to set
	 */
	public void setIpv6Address(String ipv6Address) {
		this.ipv6Address = ipv6Address;
	}

	/**
	 * @return the numberOfSlots
	 */
	public int getNumberOfSlots() {
		return numberOfSlots;
	}

	/**
	 * @param numberOfSlots the numberOfSlots to set
	 */
	public void setNumberOfSlots(int numberOfSlots) {
		this.numberOfSlots = numberOfSlots;
	}

	/**
	 * @return the isPhysical
	 */
	public boolean isPhysical() {
		return isPhysical;
	}

	/**
	 * @param isPhysical the isPhysical to set
	 */
	public void setPhysical(boolean isPhysical) {
		this.isPhysical = isPhysical;
	}

	/**
	 * @return the isLocal
	 */
	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * @param isLocal the isLocal to set
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	/**
	 * @return the smcKT
	 */
	public SMCKT getSmcKT() {
		return smcKT;
	}

	/**
	 * @param smcKT the smcKT to set
	 */
	public void setSmcKT(SMCKT smcKT) {
		this.smcKT = smcKT;
	}

	/**
	 * Plain configuration has no validation result; the REST wrappers in rest.validation override
	 * this pair.
	 */
	@XmlTransient
	public ValidationResult getValidationResult() {
		return null;
	}

	public void setValidationResult(ValidationResult validationResult) {
	}
}
