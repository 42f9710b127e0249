/*
 * Logs each request's method, URI and remote address on the way in, delegates to the wrapped
 * handler, and then logs the resulting status.
 */
package de.prinotor.puppetry.service.handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Äußerster Handler des Konnektors: protokolliert jede Anfrage und ihren Status.
 */
public class ServiceRequestHandler extends HandlerWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceRequestHandler.class);

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        LOGGER.debug("{} {} from {}", request.getMethod(), request.getRequestURI(), request.getRemoteAddr());
        super.handle(target, baseRequest, request, response);
        // The status is read after delegation, so it is the one the inner handlers set. If they
        // throw, this line is not reached and the exception propagates.
        LOGGER.debug("{} {} answered {}", request.getMethod(), request.getRequestURI(), response.getStatus());
    }
}
