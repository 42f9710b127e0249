/*
 * Summary of a single runtime test case and its metadata, added to the shared system info,
 * versions and creation time.
 */
package de.prinotor.puppetry.domain.helper.test;

import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.runtime.testcase.TestCase;

public class TestCaseSummary extends AbstractSummary {
    private final TestCase testCase;
    private final MetaData metaData;

    public TestCaseSummary(PuppetryInfo systemInfo, String testSetVersion, String specVersion, TestCase testCase, MetaData metaData) {
        super(systemInfo, testSetVersion, specVersion);
        this.testCase = testCase;
        this.metaData = metaData;
    }

    public TestCase getTestCase() {
        return testCase;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    @Override
    public Application getApplication() {
        // Always returns null, so code that reads the application from this summary has to handle
        // a missing value.
        return null;
    }
}
