// Stand-in for a class generated from a third-party schema (telematics error v2.0).
package de.dranovia.ws.tel.error.v2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Error createError() { return new Error(); }
    public Error.Trace createErrorTrace() { return new Error.Trace(); }
    public Error.Trace.Detail createErrorTraceDetail() { return new Error.Trace.Detail(); }
}
