/*
 * JAXB root element holding a version attribute and five optional strings, one per
 * identity-assertion operation (issue, renew, cancel, sign-in, sign-token), each marshalled as an
 * element of the same name. Both constructors leave the version at VERSION. The no-argument one
 * sets every assertion to null, while the five-argument one copies the given values unchanged.
 */
package de.prinotor.puppetry.domain.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class TBAuthConfiguration {

	/** Version of the content of this class. */
	public static final String VERSION = "1";

	/**
	 * Preset to VERSION and marshalled as an attribute; unmarshalling a file replaces it with the
	 * stored value.
	 */
	@XmlAttribute
	private String version = VERSION;

	/**
	 * A null value is left out of the XML, and an element missing from a file leaves the field
	 * null.
	 */
	@XmlElement(name = "issueIdentityAssertion")
	private String issueIdentityAssertion;
	@XmlElement(name = "renewIdentityAssertion")
	private String renewIdentityAssertion;
	@XmlElement(name = "cancelIdentityAssertion")
	private String cancelIdentityAssertion;
	@XmlElement(name = "signInIdentityAssertion")
	private String signInIdentityAssertion;
	@XmlElement(name = "signTokenIdentityAssertion")
	private String signTokenIdentityAssertion;

	/**
	 * Needed by JAXB, which creates instances without arguments before filling the fields. The
	 * explicit null setters leave the same state as the field defaults.
	 */
	public TBAuthConfiguration() {
		setIssueIdentityAssertion(null);
		setRenewIdentityAssertion(null);
		setCancelIdentityAssertion(null);
		setSignInIdentityAssertion(null);
		setSignTokenIdentityAssertion(null);
	}

	/**
	 * Copies each argument as given, including nulls; the version stays at VERSION.
	 */
	public TBAuthConfiguration(String issueIdentityAssertion, String renewIdentityAssertion,
			String cancelIdentityAssertion, String signInIdentityAssertion, String signTokenIdentityAssertion) {
		super();
		this.issueIdentityAssertion = issueIdentityAssertion;
		this.renewIdentityAssertion = renewIdentityAssertion;
		this.cancelIdentityAssertion = cancelIdentityAssertion;
		this.signInIdentityAssertion = signInIdentityAssertion;
		this.signTokenIdentityAssertion = signTokenIdentityAssertion;
	}

	public String getIssueIdentityAssertion() {
		return issueIdentityAssertion;
	}

	public void setIssueIdentityAssertion(String issueIdentityAssertion) {
		this.issueIdentityAssertion = issueIdentityAssertion;
	}
	public String getRenewIdentityAssertion() {
		return renewIdentityAssertion;
	}
	public void setRenewIdentityAssertion(String renewIdentityAssertion) {
		this.renewIdentityAssertion = renewIdentityAssertion;
	}
	public String getCancelIdentityAssertion() {
		return cancelIdentityAssertion;
	}
	public void setCancelIdentityAssertion(String cancelIdentityAssertion) {
		this.cancelIdentityAssertion = cancelIdentityAssertion;
	}
	public String getSignInIdentityAssertion() {
		return signInIdentityAssertion;
	}
	public void setSignInIdentityAssertion(String signInIdentityAssertion) {
		this.signInIdentityAssertion = signInIdentityAssertion;
	}
	public String getSignTokenIdentityAssertion() {
		return signTokenIdentityAssertion;
	}
	public void setSignTokenIdentityAssertion(String signTokenIdentityAssertion) {
		this.signTokenIdentityAssertion = signTokenIdentityAssertion;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}


}
