/*
 * Wraps the inner handler chain. The response is redirected into an in-memory buffer while the
 * inner handlers run. Afterwards the handler reads the ConnectorCallContext that the service left
 * in this thread and finds the first active hook of the calling client that has an interception
 * for the same method. That hook may rewrite the bytes, and the result is written with its real
 * length. Length headers and flushes from inner handlers are swallowed, so nothing reaches the
 * client before that point.
 */
package de.prinotor.puppetry.service.handler;

import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puffert die Antwort eines Aufrufs und wendet die Interception eines aktiven Service-Hooks des
 * aufrufenden Clients auf die rohe Antwort an (ungültiges XML, Namensräume, Header, Body ...).
 * Den Aufruf findet er über den {@link ConnectorCallContext}, den der Dienst im selben Thread setzt.
 */
public class ControllerRequestHandler extends HandlerWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ControllerRequestHandler.class);

    private final PuppetryController controller;

    public ControllerRequestHandler(PuppetryController controller) {
        this.controller = controller;
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Clears any context left on this pooled thread by an earlier request, so that request's
        // hook cannot be matched.
        ConnectorCallContext.clearCurrent();
        BufferedResponse buffered = new BufferedResponse(response);
        try {
            super.handle(target, baseRequest, request, buffered);
            byte[] content = buffered.getContent();
            // Read only after super.handle, because the service sets the context while the inner
            // handlers run.
            Optional<ServiceHook> hook = findInterception(ConnectorCallContext.current());
            // An empty body is passed through untouched, so an interception never receives zero
            // bytes.
            if (hook.isPresent() && content.length > 0) {
                LOGGER.debug("Applying interception {} of hook {}", hook.get().getInterception(), hook.get().getLabel());
                content = hook.get().getInterception().manipulate(content, Optional.ofNullable(hook.get().getInterceptionData()));
            }
            // The length comes from the final bytes, because manipulation can change it: a
            // 120-byte answer rewritten to 135 bytes is sent with length 135.
            if (content.length > 0) {
                response.setContentLength(content.length);
                response.getOutputStream().write(content);
            }
        } finally {
            // Cleared even when an inner handler or the interception throws.
            ConnectorCallContext.clearCurrent();
        }
    }

    private Optional<ServiceHook> findInterception(ConnectorCallContext call) {
        // Without a method and context type, no hook can be matched to the call.
        if (call == null || call.getMethod() == null || call.getContextType() == null) {
            return Optional.empty();
        }
        ContextType context = call.getContextType();
        // Hooks belong to one client, which needs all three ids to be found, so a partial context
        // never selects a hook.
        if (context.getMandantId() == null || context.getClientSystemId() == null || context.getWorkplaceId() == null) {
            return Optional.empty();
        }
        // The first matching hook wins, in client order and then hook order; later matches are
        // ignored.
        for (RuntimeClient client : controller.getRuntime().findClientByIds(context.getMandantId(),
                context.getClientSystemId(), Optional.of(context.getWorkplaceId()))) {
            for (ServiceHook hook : client.getRuntimeConfig().getServiceHooks()) {
                if (hook.isActive() && hook.getServiceMethod() == call.getMethod() && hook.getInterception() != null) {
                    return Optional.of(hook);
                }
            }
        }
        return Optional.empty();
    }

    /** Sammelt den Inhalt; die Länge setzt erst der Handler. */
    private static class BufferedResponse extends HttpServletResponseWrapper {

        private final ByteArrayOutputStream content = new ByteArrayOutputStream();
        /**
         * Every byte goes into the buffer. isReady is always true and the write listener is
         * ignored, because these writes never block.
         */
        private final ServletOutputStream out = new ServletOutputStream() {
            @Override
            public void write(int b) {
                content.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
        private PrintWriter writer;

        BufferedResponse(HttpServletResponse response) {
            super(response);
        }

        @Override
        public ServletOutputStream getOutputStream() {
            return out;
        }

        @Override
        public PrintWriter getWriter() {
            // Created lazily on the same buffer, using the response's character encoding or
            // ISO-8859-1 when none is set.
            if (writer == null) {
                String encoding = getCharacterEncoding();
                writer = new PrintWriter(new OutputStreamWriter(out,
                        encoding != null ? java.nio.charset.Charset.forName(encoding) : StandardCharsets.ISO_8859_1));
            }
            return writer;
        }

        /**
         * Dropped, because handle sets the length after any manipulation.
         */
        @Override
        public void setContentLength(int length) {
        }

        @Override
        public void setContentLengthLong(long length) {
        }

        @Override
        public void setHeader(String name, String value) {
            // The header form of Content-Length is filtered for the same reason.
            if (!"Content-Length".equalsIgnoreCase(name)) {
                super.setHeader(name, value);
            }
        }

        @Override
        public void addHeader(String name, String value) {
            if (!"Content-Length".equalsIgnoreCase(name)) {
                super.addHeader(name, value);
            }
        }

        /**
         * A no-op, so inner handlers cannot commit the response to the client early.
         */
        @Override
        public void flushBuffer() {
        }

        @Override
        public void resetBuffer() {
            // Discards the buffered bytes as well, so output written afterwards, such as an error
            // page, starts from empty.
            content.reset();
        }

        @Override
        public void reset() {
            super.reset();
            content.reset();
        }

        byte[] getContent() {
            // The writer buffers characters, so text written through getWriter would be missing
            // without this flush.
            if (writer != null) {
                writer.flush();
            }
            return content.toByteArray();
        }
    }
}
