/*
 * Lists the VSDM progress events as enum constants. Each carries a key string, event type,
 * severity, notify and persist flags, the names of the card fields attached to the event, and a
 * marker. Both constants use identical settings and fields and differ only in key. fromKey maps a
 * key string back to its constant, and the EventSpec getters return the stored values unchanged.
 */
package de.prinotor.dranovia.connector.event;

import de.prinotor.commons.logging.slf4j.marker.CombinedMarkerFactory;
import de.prinotor.dranovia.errors.Spec;
import de.prinotor.dranovia.spec.SpecDocument;
import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;
import de.dranovia.ws.conn.eventservice.v7.EventType;

import java.util.Arrays;

import org.slf4j.Marker;

/**
 * VSDM-Events des Fachmoduls.
 */
@Spec(document = SpecDocument.gemSpec_FM_VSDM, section = "Tabelle 16 S.38")
public enum VsdmEvent implements EventSpec {
	
	/**
	 * The fourth argument sets notifiable and the fifth sets persistent; both are true here.
	 */
	VSDM_PROGRESS_UPDATE(
			"VSDM/PROGRESS/UPDATE",
			EventType.OPERATION,
	        EventSeverityType.INFO,
	        true,
	        true,
	        new String[] {
	        "CardHandle",
	        "ICCSN",
	        "CtID",
	        "SlotID",
	        "CardHolderName",
	        "KVNR"}),

	VDSM_PROGRESS_READVSD(
			"VSDM/PROGRESS/READVSD",
			EventType.OPERATION,
	        EventSeverityType.INFO,
	        true,
	        true,
	        new String[] {
	        "CardHandle",
	        "ICCSN",
	        "CtID",
	        "SlotID",
	        "CardHolderName",
	        "KVNR"}),
	
	;
	
	
	/**
	 * Liefert den VSDM Event anhand des Keywords.
	 */
	public final static VsdmEvent fromKey(final String key) {
		// Linear search over values() with an exact, case-sensitive key match; a null or unknown
		// key matches nothing and throws the exception supplied by ExceptionFactory.unknownKey.
		return Arrays.stream(VsdmEvent.values())
				.filter(c -> c.key.equals(key))
				.findFirst()
				.orElseThrow(ExceptionFactory.unknownKey("VSDM", key));
	}

	private final String key;
	private final EventType eventType;
	private final EventSeverityType severity;
	private final String[] cardFields;
	private boolean persistent;
	private boolean notifiable;
	private Marker marker;
			
	VsdmEvent(
			final String key,
			final EventType eventType,
			final EventSeverityType severity,
			final boolean notfiable,
			final boolean persistent,
			final String[] cardFields,
			final Marker... categories
			) {
		this.key = key;
		this.eventType = eventType;
		this.severity = severity; 
		this.cardFields = cardFields;
		this.persistent = persistent;
		this.notifiable = notfiable;
		// No constant passes categories, so each marker is built from "FM" and an empty array.
		this.marker = CombinedMarkerFactory.createCobinedMarker("FM", categories);
	}
	
	
	@Override
	public String getCode() {
		return key;
	}
	
	@Override
	public EventType getEventType() {
		return eventType;
	}
	
	@Override
	public EventSeverityType getSeverity() {
		return severity;
	}
	
	@Override
	public String[] getFieldNames() {
		return cardFields;
	}

	/**
	 * Loggability is reported from the persistent flag.
	 */
	@Override
	public boolean isLoggable() {
		return persistent;
	}
	
	@Override
	public boolean isNotifiable() {
		return notifiable;
	}
	@Override
	public Marker getMarker() {
		return marker;
	}
}
