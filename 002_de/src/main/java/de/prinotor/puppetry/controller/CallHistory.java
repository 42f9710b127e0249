package de.prinotor.puppetry.controller;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.domain.config.Params;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.livelog.LogEntry;
import de.prinotor.puppetry.domain.livelog.LogEntryType;
import de.prinotor.puppetry.domain.log.FifoSizeLimitedLinkedHashMap;
import de.prinotor.puppetry.domain.log.LoggingMarker;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dieser Speicher bietet Funktionen, um Informationen über aufgetretene Aufrufe und Events zu erfassen und später abzufragen.
 */
public class CallHistory {

	/**
	 * Shared pattern "[tag] text" used by logEvent and logTaggedError.
	 */
	private static final String LOG_FORMAT = "[{}] {}";
	private static final Logger log = LoggerFactory.getLogger(CallHistory.class);

	/**
	 * Per-method aliases for the extract methods. Each maps a short field name to a property path,
	 * and a field not listed here is used as a path as it stands.
	 */
	private static Map<ConMethod, Map<String, String>> requestPaths = new HashMap<>();
	private static Map<ConMethod, Map<String, String>> responsePaths = new HashMap<>();
	static {
		Map<String, String> p;

		// ---------- ConMethod.SIGN_DOCUMENT --------
		
		p = new HashMap<>();
		// Request paths start at index [0] of the call arguments. Response paths start at the root
		// of the result map.
		p.put("rawDocument", "[0].signRequest.[0].document.base64Data.value");
		requestPaths.put(ConMethod.SIGN_DOCUMENT, p);
		
		p = new HashMap<>();
		p.put("rawSignature", "signResponse.[0].signatureObject.base64Signature.value");
		responsePaths.put(ConMethod.SIGN_DOCUMENT, p);

		// ---------- ConMethod.VERIFY_DOCUMENT --------
		
		p = new HashMap<>();
		// VERIFY_DOCUMENT has request aliases only, so its response fields are always resolved as
		// raw paths.
		p.put("rawSignature", "[0].signatureObject.base64Signature.value");
		requestPaths.put(ConMethod.VERIFY_DOCUMENT, p);
		
		// ---------- ConMethod.ENCRYPT_DOCUMENT --------
		
		p = new HashMap<>();
		p.put("rawDocument", "[0].document.base64Data.value");
		requestPaths.put(ConMethod.ENCRYPT_DOCUMENT, p);

		p = new HashMap<>();
		p.put("rawDocument", "document.base64Data.value");
		responsePaths.put(ConMethod.ENCRYPT_DOCUMENT, p);

		// ---------- ConMethod.DECRYPT_DOCUMENT --------
		
		p = new HashMap<>();
		p.put("rawDocument", "[0].document.base64Data.value");
		requestPaths.put(ConMethod.DECRYPT_DOCUMENT, p);

		p = new HashMap<>();
		p.put("rawDocument", "document.base64Data.value");
		responsePaths.put(ConMethod.DECRYPT_DOCUMENT, p);
	}
	
	private final FifoSizeLimitedLinkedHashMap<UUID, LogEntry> logEntries;
	private final FifoSizeLimitedLinkedHashMap<UUID, ConnectorCallContext> callRecords;
	private final RuntimeConnector runtimeConnector;

	public CallHistory(RuntimeConnector runtimeConnector) {
		// The log keeps a size limit of 50 entries and the call records a limit of 250. Both are
		// keyed by random UUIDs generated here, not by any id of the call; a log entry carries its
		// key as its UUID.
		this.logEntries = new FifoSizeLimitedLinkedHashMap<>(50);
		this.callRecords = new FifoSizeLimitedLinkedHashMap<>(250);
		this.runtimeConnector = runtimeConnector;
	}

    /**
     * Liefert alle erfassten Log-Einträge
     * 
     * @return Lis aller Log-Einträge
     */
	public synchronized Collection<LogEntry> getLogEntries() {
		// This is a read-only copy of the map values, so entries added later do not show through
		// it.
		return Collections.unmodifiableCollection(new ArrayList<>(logEntries.values()));
	}
	
    /**
     * Filtert die Zuvor erfassten Log-Einträge nach Typ und Zeit.
     * 
     * @param type Der gesuchte Log-Eintrag-Typ
     * @param referenceTime Log-Einträge müssen nach dieser Zeit liegen, um berücksichtigt zu werden.
     * 
     * @return Liste mit den Log-Einträgen, die auf die Filter-Kriterien passen. 
     * Die Liste wird immer zurückgeliefert. Sie ist eventuell leer.
     */
	public synchronized Collection<LogEntry> findLogEntries(LogEntryType type, Date referenceTime) {
		// The result is a HashSet, so the order of the entries is not kept. The time check is
		// strict: an entry stamped exactly at referenceTime is excluded.
		Set<LogEntry> logEntries = new HashSet<>();
		for(LogEntry entry : getLogEntries()) {
			if(type == entry.getType() && entry.getDate().after(referenceTime))
				logEntries.add(entry);
		}
		
		return logEntries;
	}
	
    /**
     * Methode findet einen bestimmtes Connector-Call mit der angegeben ID
     * 
     * @param id Die ID, die den gesuchten Call identifiziert.
     * 
     * @return Optional, der den Call enthält
     */
	public synchronized Optional<ConnectorCallContext> findCallRecord(long id) {
		// findFirst keeps encounter order even on a parallel stream, so the earliest stored call
		// with this id wins.
		return callRecords.values().parallelStream()
				.filter(call -> id == call.getId())
				.findFirst();
	}
	
    /**
     * Methode findet einen bestimmtes Connector-Call mit der angegeben eindeutigen ID
     * 
     * @param uuid Die ID, die den gesuchten Call eindeutig identifiziert.
     * 
     * @return Optional, der den Call enthält
     */
	public synchronized Optional<ConnectorCallContext> findCallRecord(String uuid) {
		// The unique id callers know is that of a log entry; its RID leads to the call. A string
		// that is not a UUID makes UUID.fromString throw IllegalArgumentException.
		return Optional.ofNullable(logEntries.get(UUID.fromString(uuid))).map(LogEntry::getRid).flatMap(this::findCallRecord);
	}
	
    /**
     * Methode liefert alle gespeicherten Connector-Calls seit dem letzten Lösch-Aufruf.
     * 
     * @return Collection aller gespeicherten Connector-Calls.
     */
	public synchronized Collection<ConnectorCallContext> getCallRecords() {
		return Collections.unmodifiableCollection(new ArrayList<>(callRecords.values()));
	}
	
    /**
     * Methode findet alle Connector-Calls, die
     * - von einem primärsystem mit der angegeben Mandant-ID,
     * - für ein primärsystem mit der angegeben ClientSystem-ID,
     * - für einem primärsystem mit der angegeben Workplace-ID
     * aufgerufen wurden.
     * 
     * @param mandantId Mandant-ID des primärsystems dessen Calls gesucht werden
     * @param clientSystemId Client-System-ID des primärsystems dessen Calls gesucht werden
     * @param workplaceId Workplace-ID des primärsystems dessen Calls gesucht werden
     * 
     * @return Collection aller passenden Connector-Calls. Sie ist leer, wenn keine passenden Connector-Calls gespeichert sind.
     */
	public synchronized Collection<ConnectorCallContext> findCalls(String mandantId, String clientSystemId, String workplaceId) {
		return matchCalls(mandantId, clientSystemId, workplaceId, null);
	}
	
    /**
     * Methode findet alle Connector-Calls, die
     * - von einem primärsystem mit der angegeben Mandant-ID,
     * - für ein primärsystem mit der angegeben ClientSystem-ID,
     * - für einem primärsystem mit der angegeben Workplace-ID
     * aufgerufen wurden und deren Methoden-Name dem angegeben Methoden-Name entspricht.
     * 
     * @param mandantId Mandant-ID des primärsystems dessen Calls gesucht werden
     * @param clientSystemId Client-System-ID des primärsystems dessen Calls gesucht werden
     * @param workplaceId Workplace-ID des primärsystems dessen Calls gesucht werden
     * @param methodName Name der aufgerufenen Methode nach der gesucht wird
     * 
     * @return Collection aller entsprechenden Connector-Calls. Sie ist nur leer wenn noch keine passenden Connector-Calls stattgefunden haben.
     */
	public synchronized Collection<ConnectorCallContext> findCalls(String mandantId, String clientSystemId, String workplaceId, String methodName) {
		return matchCalls(mandantId, clientSystemId, workplaceId, methodName);
	}

	/**
     * Methode findet alle Connector-Calls, deren Methoden-Name dem angegeben Methoden-Name entspricht und deren Start-Zeit NACH der 
     * angegeben Referenz-Zeit liegt.
     * 
     * @param methodName Name der aufgerufenen Methode nach der gesucht wird
     * @param referenceTime Zeit des ältesten Aufrufes, der nicht mehr berücksichtigt werden soll
     * 
     * @return Collection aller entsprechenden Connector-Calls. Sie ist nur leer wenn noch keine passenden Connector-Calls stattgefunden haben.
	 */
	public synchronized Collection<ConnectorCallContext> findCallsSince(String methodName, Date referenceTime){
		return findCallsSince2(methodName, referenceTime);
	}

    /**
     * Erfasst den Beginn eines Connector-Calls.
     * 
     * @param callContext Kontext-Informationen des gestarteten Aufrufes
     */
	public synchronized void logCallRequest(ConnectorCallContext callContext) {
		ConMethod  method  = callContext.getMethod();
		ContextType context = callContext.getContextType();
		List<PluggedCard> cards = new ArrayList<>();

		// Each parameter name is tried as a card handle. Names that match no plugged card are
		// skipped without notice.
		List<String> cardHandles = callContext.getParameterNames();
		if(cardHandles != null) {
			for(String cardhandle: cardHandles) {
				Optional<PluggedCard> card = runtimeConnector.findCardByHandle(cardhandle);
				if(card.isPresent())
					cards.add(card.get());
			}
		}
		
        String params = describeContext(
                context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
                Optional.ofNullable(context.getUserId()), callContext.getOptionalName(),
                cards);
        
        String logEntry = Formatter.format("Methode [{}->{}] wurde vom Primärsystem aufgerufen mit dem Context: [{}][RID={}].", 
                method.getService().getName(), method.getName(), 
                params, 
                callContext.getId());
		
        log.debug(LoggingMarker.CALL, logEntry);
		// The entry is added before the record is stored, and both carry the call id so the log
		// can be joined to the record.
		addEntry(LogEntryType.CALL_REQUEST, callContext.getId(), logEntry);
		storeCallRecord(callContext);
	}

    /**
     * Erfasst das Ende eines Connector-Calls in der Annahme, dass dieser erfolgreich verlaufen ist.
     * 
     * @param callContext Kontext-Informationen des erfolgreich beendeten Aufrufes
     */
	public synchronized void logCallResponse(ConnectorCallContext callContext) {
		String logEntry = Formatter.format("Die Primärsystem-Anfrage wurde erfolgreich beantwortet [RID={}].", callContext.getId());
		log.debug(LoggingMarker.CALL, logEntry);
		addEntry(LogEntryType.CALL_RESPONSE, callContext.getId(), logEntry);
		storeCallRecord(callContext);
	}
	
	public synchronized void logCallError(ConnectorCallContext callContext) {
	    Throwable err = callContext.getError();
	    ConError conError;
	    
	    String m = null;
	    // With no Throwable, the call is reported as E4001_INTERNAL. Otherwise the original
	    // message replaces the mapped error text, but only when it differs from that text.
	    if(err != null) {
	        conError = ErrorResponses.toConError(err);
	        if(!StringUtils.equals(conError.getErrorText(), err.getMessage()))
                m = err.getMessage();
	    }else {
	        conError = ConError.E4001_INTERNAL;
	    }
	    
	    String errorMessage;
	    if(m != null) {
	        errorMessage = Formatter.format("Fehler {}: {} [RID={}]", conError.getCode(), m, callContext.getId());
        }else {
            errorMessage = Formatter.format("Fehler {}: {} [RID={}]", conError.getCode(), conError.getErrorText(), callContext.getId());
        }

		log.error(LoggingMarker.CALL, errorMessage);
		addEntry(LogEntryType.ERROR, callContext.getId(), errorMessage);
        storeCallRecord(callContext);
	}
	
	   /**
     * Erfasst einen fehlerhaften Connector-Calls in der Annahme, dass die ursprüngliche SOAP-Nachricht nicht extrahiert
     * werden konnte.
     * 
     * @param callContext Kontext-Informationen des erfehlerhaften Aufrufes 
     */
	public synchronized void logSoapError(ConnectorCallContext callContext) {
	    String logEntryRequest = Formatter.format("SOAP Fehler: Aufruf vom Primärsystem mit einer nicht validen Nachricht [RID={}]", callContext.getId());
	    log.error(LoggingMarker.CALL, logEntryRequest);

        String logEntryResponse = Formatter.format("SOAP Fehler: Die Primärsystem-Anfrage konnte nicht bearbeitet werden [RID={}]", callContext.getId());
        log.error(LoggingMarker.CALL, logEntryResponse);

        // Both a request and a response entry are written, so this call shows up as a pair in the
        // log like a regular call.
        addEntry(LogEntryType.CALL_REQUEST, callContext.getId(), logEntryRequest);
        addEntry(LogEntryType.CALL_RESPONSE, callContext.getId(), logEntryResponse);
        storeCallRecord(callContext);
	}
	
    /**
     * Erfasst eine Event-Reaktion durch einen Operator.
     * 
     * @param operator Name des Operators
     * @param description Beschreibung des Event-Ereignisses
     */
	public synchronized void logEvent(String operator, String description) {
		String logEntry = Formatter.format(LOG_FORMAT, operator, description);
		log.debug(LoggingMarker.EVENT, (logEntry));
		addEntry(LogEntryType.EVENT, logEntry);
	}
	
    /**
     * Erfasst das Versenden eines Event an den Primärsystem-Dienst.
     * 
     * @param name Name des Events
     * @param params Event-Parameter
     * @param clientSystemUrls URLs aller angesprochenen Primärsysteme
     */
	public synchronized void logEventSent(String name, Params params, List<URI> clientSystemUrls) {
		// The spaces are part of the value so the sentence reads "wird an" with no params and
		// "wird mit X an" with them.
		String forParams = (params.isEmpty())?" ":" mit " + params.toString() + " ";
		// An empty URL list is shown as "keine" rather than "[]".
		Object forReceiver = (clientSystemUrls.size() > 0)? clientSystemUrls: "keine";

	    String logEntry = Formatter.format("Event [{}] wird{}an Primärsystem(e) [{}] geschickt.", name, forParams, forReceiver);
		log.debug(LoggingMarker.EVENT, logEntry);
		addEntry(LogEntryType.EVENT, logEntry);
	}
	
	public synchronized void logEventSuppressed(String name, Params params) {
		// With no params the name is followed directly by the period, so there is no leading or
		// trailing space.
		String forParams = params.isEmpty()? "": " mit " + params.toString() + " ";
		String logEntry = Formatter.format("Unterdrückung des Events [{}]{}.", name, forParams);
		log.debug(LoggingMarker.EVENT, logEntry);
		addEntry(LogEntryType.EVENT_SUPPRESSED, logEntry);
	}
	
	public synchronized void logSdsQuery() {
		String logEntry = "Der Dienstverzeichnisdienst wurde abgefragt.";
		log.debug(LoggingMarker.CALL, logEntry);
		addEntry(LogEntryType.CALL_SDS, logEntry);
	}

	/**
	 * Namen, unter denen Dienste und Dienstverzeichnis die Protokollierung aufrufen.
	 */
	public void add(ConnectorCallContext callContext) {
		logCallRequest(callContext);
	}

	public void removeCompleted(ConnectorCallContext callContext) {
		logCallResponse(callContext);
	}

	public void removeUncompleted(ConnectorCallContext callContext) {
		logCallError(callContext);
	}

	public void recordRequest() {
		logSdsQuery();
	}
	
	public synchronized void logTestcase(String description) {
		log.debug(LoggingMarker.CALL, description);
		addEntry(LogEntryType.TESTCASE, description);
	}
	
	public synchronized void logTaggedError(String tag, String description) {
		logError(Formatter.format(LOG_FORMAT, tag, description));
	}
	
	public synchronized void logError(String description) {
		log.error(LoggingMarker.CALL, description);
		addEntry(LogEntryType.ERROR, description);
	}
	
	private String describeContext(
			String mandantId, 
			String clientSystemId, 
			String workplaceId, 
			Optional<String> userId,
			Optional<String> ctId,
			List<PluggedCard> cardHandles) {
		StringBuilder s = new StringBuilder();
			s.append("MandantId=").append(mandantId);
			s.append(", ClientSystemId=").append(clientSystemId);
			s.append(", WorkplaceId=").append(workplaceId);
		if(userId.isPresent())
			s.append(", UserId=").append(userId.get());
		if(ctId.isPresent())
			s.append(", CtId=").append(ctId.get());
		
		if(cardHandles != null) {
			for(int i=0; i < cardHandles.size(); i++) {
				PluggedCard card = cardHandles.get(i);
				// Only the first card gets no index. Two cards give ", CardHandle=H1 (L1),
				// CardHandle1=H2 (L2)".
				s.append(", CardHandle").append((i>0?i:""))
					.append("=").append(card.getCardHandle())
					.append(" (").append(card.getCard().getLabel()).append(")");
			}
		}
		
		return s.toString();
	}
	
	public synchronized boolean clear() {
		callRecords.clear();
		logEntries.clear();

		// Reports whether both stores really ended up empty.
		return (callRecords.isEmpty() && logEntries.isEmpty());
	}
	
	public synchronized boolean removeCalls(String mandantId, String clientSystemId, String workplaceId) {
		return removeCalls(mandantId, clientSystemId, workplaceId, null);
	}
	
	public synchronized Object extractRequestValue(String mandantId, String clientSystemId, String workplaceId,  String methodName, String field) {
		
		// findCalls below re-enters this object's monitor. That is allowed because Java monitors
		// are reentrant.
		ConMethod method = ConMethod.byName(methodName);
		Collection<ConnectorCallContext> calls = findCalls(mandantId, clientSystemId, workplaceId, method.getName());
		// Throws when no stored call matches, so the Optional below is never empty.
		if(calls.isEmpty())
			throw new IllegalArgumentException(Formatter.format("No call found [Principal: {}, ClientSystem: {}, Workplace: {}, Method: {}]", mandantId, clientSystemId, workplaceId, method.getName()));
	
		String fieldPath;
		Map<String, String> p = requestPaths.get(method);
		if(p != null && p.containsKey(field)) {
			fieldPath = p.get(field);
		}else {
			fieldPath = field;
		}

		// The list is ordered, so reducing to the right operand yields the last matching call,
		// which is the most recently stored one. No success check is made on it.
		Optional<ConnectorCallContext> successfullResponse = calls.parallelStream().reduce( (a, b) -> b);
		Object arguments = successfullResponse.get().getArguments();
		
		return PropertyPaths.resolve(fieldPath, arguments); 
	}
	
	public synchronized Object extractResponseValue(String mandantId, String clientSystemId, String workplaceId,  String methodName, String field) {
		ConMethod method = ConMethod.byName(methodName);
		Collection<ConnectorCallContext> calls = findCalls(mandantId, clientSystemId, workplaceId, method.getName());
		if(calls.isEmpty())
			throw new IllegalArgumentException(Formatter.format("No call found [Principal: {}, ClientSystem: {}, Workplace: {}, Method: {}]", mandantId, clientSystemId, workplaceId, method.getName()));
	
		String fieldPath;
		Map<String, String> p = responsePaths.get(method);
		if(p != null && p.containsKey(field)) {
			fieldPath = p.get(field);
		}else {
			fieldPath = field;
		}
		
		// This picks the latest matching call that completed without error and reads its result map.
		Optional<ConnectorCallContext> successfullResponse = calls.parallelStream()
				.filter(call -> call.getError() == null && call.getResult() != null)
				.reduce( (a, b) -> b);
		Object result = successfullResponse.get().getResult();
		
		return PropertyPaths.resolve(fieldPath, result); 
	}

	private boolean removeCalls(String mandantId, String clientSystemId, String workplaceId, String methodName) {
		Collection<ConnectorCallContext> calls = matchCalls(mandantId, clientSystemId, workplaceId, methodName);
		for(ConnectorCallContext call: calls) {
			// values().remove drops one mapping per value. storeCallRecord keeps each call stored
			// once, so one removal is enough.
			callRecords.values().remove(call);
		}
		// Returns false if any matched call is still present after removal.
		for(ConnectorCallContext call: calls) {
			if(callRecords.containsValue(call))
				return false;
		}
		
		return true;
	}
	
	private Collection<ConnectorCallContext> findCallsSince2(String methodName, Date referenceTime) {
		Collection<ConnectorCallContext> filteredCalls = new ArrayList<>();

		for(ConnectorCallContext call: getCallRecords()) {
			// The method may be given either by its name or by its enum constant name.
			boolean matched = ((methodName == null || (methodName.equals(call.getMethod().getName()) || methodName.equals(call.getMethod().name()))));
			   // Calls without a start time are always included.
			   matched = matched && (call.getStartTime() == null || call.getStartTime().after(referenceTime));
			   
			if(matched) {
				filteredCalls.add(call);
			}
		}
		
		return filteredCalls;
	}
	
	private Collection<ConnectorCallContext> matchCalls(String mandantId, String clientSystemId, String workplaceId, String methodName) {
		Collection<ConnectorCallContext> filteredCalls = new ArrayList<>();

		for(ConnectorCallContext call: getCallRecords()) {
			// A null criterion matches any value. With all three null, every call matches.
			boolean matched = ((mandantId == null && clientSystemId == null && workplaceId == null) 
							   || ((mandantId == null || mandantId.equals(call.getContextType().getMandantId())) 
								    && (clientSystemId == null || clientSystemId.equals(call.getContextType().getClientSystemId()))
								    && (workplaceId == null || workplaceId.equals(call.getContextType().getWorkplaceId()))));
			   
			   // Unlike findCallsSince2, only getName() is compared here, not the enum constant
			   // name.
			   matched = matched && (methodName == null || methodName.equals(call.getMethod().getName()));

			if(matched) {
				filteredCalls.add(call);
			}
		}
		
		return filteredCalls;
	}
	
	private void addEntry(LogEntryType type, long callId, String logMessage) {
		UUID id = UUID.randomUUID();
		
		logEntries.put(id, new LogEntry(id.toString(), type, callId, new Date(), logMessage));
	}
	
	private void addEntry(LogEntryType type, String logMessage) {
		UUID id = UUID.randomUUID();
		
		logEntries.put(id, new LogEntry(id.toString(), type, new Date(), logMessage));
	}

	private void storeCallRecord(ConnectorCallContext callRecord) {
		// Request, response and error logging all pass the same context. The equals check keeps
		// one record per call at its first position, and later state is seen through that stored
		// reference.
		if(!this.callRecords.containsValue(callRecord))
			this.callRecords.put(UUID.randomUUID(), callRecord);
	}
}
