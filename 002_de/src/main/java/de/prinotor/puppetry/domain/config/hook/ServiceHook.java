/*
 * Holds one configured hook on a service method and is marshalled to XML by field through JAXB.
 * setServiceMethod derives both the owning service and a display label from the method. The
 * service and label getters fill either value in lazily while it is still null, because
 * unmarshalling sets fields directly and never calls the setter. Delays and the active flag are
 * boxed, and their getters read null as 0 and true. The two factories give a hook a freshly
 * generated id.
 */
package de.prinotor.puppetry.domain.config.hook;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.Interception;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceHook {

	/**
	 * Written as the XML id attribute; the public constructor leaves it null, and only the
	 * factories assign one.
	 */
	@XmlAttribute(name="id")
	protected String id;

	private ConMethod serviceMethod;

	private ConService service;

	private String label;

	private ConError serviceError;

	private Interception interception;

	private String interceptionData;

	private Long delayBefore = 0L;

	private Long delayAfter = 0L;

	private Boolean active = true;

	/**
	 * Excluded from XML, so it is false again after every unmarshalling.
	 */
	@XmlTransient
	private boolean isProtected = false;

	public ServiceHook() {
	}

	private ServiceHook(final String id) {
		this.id = id;
	}

	public static ServiceHook createPersistentServiceHook() {
		final ServiceHook hook = new ServiceHook(IdGenerator.generateId());
		return hook;
	}

	public static ServiceHook createPersistentServiceHook(final ServiceHook hook) {
		// Changes and returns the passed hook itself: it gets a new id and is forced active, and
		// every other setting keeps its value.
		hook.id = IdGenerator.generateId();
		hook.active = true;
		return hook;
	}

	public String getId() {
		return this.id;
	}

	public ConMethod getServiceMethod() {
		return this.serviceMethod;
	}

	public void setServiceMethod(final ConMethod serviceMethod) {
		this.serviceMethod = serviceMethod;
		// Recomputed on each call, so a method of service "S" named "m" gives "S / m", and a null
		// method clears the service and gives "<unknown> / <unknown>".
		this.service = this.serviceMethod != null ? this.serviceMethod.getService() : null;
		this.label = (this.service != null ? this.service.getName() : "<unknown>") + " / "
				+ (serviceMethod != null ? serviceMethod.getName() : "<unknown>");
	}

	public ConService getService() {
		// Covers hooks built by unmarshalling, where serviceMethod is set but setServiceMethod
		// never ran.
		if (this.service == null) {
			this.service = this.serviceMethod != null ? this.serviceMethod.getService() : null;
		}
		return this.service;
	}

	public String getLabel() {
		// Cached after the first call and built from the service field as it stands, so a service
		// still null at that point shows as "<unknown>".
		if (this.label == null) {
			this.label = (this.service != null ? this.service.getName() : "<unknown>") + " / "
					+ (this.serviceMethod != null ? this.serviceMethod.getName() : "<unknown>");
		}
		return this.label;
	}

	public ConError getServiceError() {
		return this.serviceError;
	}

	public void setServiceError(final ConError serviceError) {
		this.serviceError = serviceError;
	}

	public long getDelayBefore() {
		// A null value, for instance from XML, reads as 0.
		return this.delayBefore != null ? this.delayBefore.longValue() : 0L;
	}

	public void setDelayBefore(final long delay) {
		this.delayBefore = delay;
	}

	public long getDelayAfter() {
		return this.delayAfter != null ? this.delayAfter.longValue() : 0L;
	}

	public void setDelayAfter(final long delay) {
		this.delayAfter = delay;
	}

	public boolean isActive() {
		// A null flag reads as active.
		return this.active != null ? this.active.booleanValue() : true;
	}

	public void setActive(final boolean isActive) {
		this.active = isActive;
	}

	/**
	 * @return the interception
	 */
	public Interception getInterception() {
		return this.interception;
	}

	/**
	 * @param interception
	 *            the interception to set
	 */
	public void setInterception(final Interception interception) {
		this.interception = interception;
	}

	/**
	 * @return the interceptionData
	 */
	public String getInterceptionData() {
		return this.interceptionData;
	}

	/**
	 * @param interceptionData
	 *            the interceptionData to set
	 */
	public void setInterceptionData(final String interceptionData) {
		this.interceptionData = interceptionData;
	}

	public boolean isProtected() {
		return this.isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	/**
	 * Plain configuration has no validation result; the REST wrappers in rest.validation override
	 * this pair.
	 */
	public ValidationResult getValidationResult() {
		return null;
	}

	/**
	 * Discards its argument, so getValidationResult on this class keeps returning null.
	 */
	public void setValidationResult(ValidationResult validationResult) {
	}
}
