package com.icegreen.greenmail.smtp;

import com.icegreen.greenmail.foedus.util.InMemoryWorkspace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Workspace of one SMTP connection that also collects headers to add to the delivered mail.
 */
public class MyWorkspace extends InMemoryWorkspace {

    private final Map<String, String> additionalHeaders = new LinkedHashMap<>();

    public void addAdditionalHeaders(String name, String value) {
        additionalHeaders.put(name, value);
    }

    public Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }
}
