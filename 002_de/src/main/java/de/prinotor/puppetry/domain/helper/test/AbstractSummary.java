/*
 * Base for test summaries that holds the system info and the test set and spec versions passed to
 * the constructor, plus the moment the object was created. Each subclass decides which Application
 * the summary refers to.
 */
package de.prinotor.puppetry.domain.helper.test;

import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Application;

import java.util.Date;

public abstract class AbstractSummary {
    /**
     * Set once when the summary is constructed, so every read returns the same timestamp.
     */
    private final Date now = new Date();
    private final PuppetryInfo systemInfo;
    private final String testSetVersion;
    private final String specVersion;

    public AbstractSummary(PuppetryInfo systemInfo, String testSetVersion, String specVersion) {
        this.systemInfo = systemInfo;
        this.testSetVersion = testSetVersion;
        this.specVersion = specVersion;
    }

    public Date getNow() {
        return now;
    }

    public PuppetryInfo getSystemInfo() {
        return systemInfo;
    }

    public String getTestSetVersion() {
        return testSetVersion;
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public abstract Application getApplication();
}
