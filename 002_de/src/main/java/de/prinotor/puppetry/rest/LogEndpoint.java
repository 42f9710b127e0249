/*
 * Serves the controller's CallHistory: log entries, optionally filtered by type and start time;
 * the details of one recorded call by its rid; and clearing the history. Unfiltered reads copy the
 * entries while holding the history's monitor, and call details are flattened into an ordered map.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.CallHistory;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.livelog.LogEntry;
import de.prinotor.puppetry.domain.livelog.LogEntryType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Protokoll der Aufrufe und Ereignisse, Aufrufdetails, Löschen.
 */
@Path("log")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class LogEndpoint {

    private final PuppetryController backend;

    public LogEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    /**
     * Alle Einträge oder, mit type, die dieses Typs nach since (Millisekunden).
     */
    @GET
    public Collection<LogEntry> getLogEntries(@QueryParam("type") LogEntryType type, @DefaultValue("0") @QueryParam("since") long since) {
        CallHistory history = backend.getCallHistory();
        // since is used only together with type. With ?since=1000 alone every entry comes back,
        // while ?type=X&since=1000 passes new Date(1000), one second after the epoch.
        if (type != null) {
            return history.findLogEntries(type, new Date(since));
        }
        // Die Einträge sind eine Sicht auf den Speicher; kopiert wird unter dessen Sperre.
        synchronized (history) {
            // The copy is returned, so JSON serialization works on a snapshot outside the lock.
            return new ArrayList<>(history.getLogEntries());
        }
    }

    /**
     * Details des Aufrufs mit der RID eines Eintrags.
     */
    @GET
    @Path("calls/{rid}")
    public Map<String, Object> getCall(@PathParam("rid") long rid) {
        // An unknown rid gives 404 with the rid in the message.
        ConnectorCallContext call = backend.getCallHistory().findCallRecord(rid)
                .orElseThrow(() -> new NotFoundException("Unknown call [" + rid + "]"));
        // LinkedHashMap keeps this key order in the JSON output.
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("rid", call.getId());
        details.put("method", call.getMethod());
        details.put("context", call.getContextType());
        details.put("startTime", call.getStartTime());
        details.put("endTime", call.getEndTime());
        details.put("completed", call.isCompleted());
        details.put("arguments", call.getArguments());
        details.put("result", call.getResult());
        // Only the error message is exposed. When there is no error, the key is still present with
        // null.
        details.put("error", call.getError() != null ? call.getError().getMessage() : null);
        return details;
    }

    @DELETE
    public void clear() {
        // Empties the whole history. There is no filter here.
        backend.getCallHistory().clear();
    }
}
