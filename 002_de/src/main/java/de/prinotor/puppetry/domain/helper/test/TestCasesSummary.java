/*
 * Collects test case definitions with their metadata in insertion order. Each call to add also
 * counts the metadata into exactly one of four outcome counters, and the application is read from
 * the test case set given at construction.
 */
package de.prinotor.puppetry.domain.helper.test;

import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCases;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestCasesSummary extends AbstractSummary {
    private final Map<TestCaseDefinition, MetaData> testCases = new LinkedHashMap<>();
    private final TestCases testCaseSet;

    private int successful = 0;
    private int error = 0;
    private int unsupported = 0;
    private int untested = 0;

    public TestCasesSummary(PuppetryInfo systemInfo, String testSetVersion, String specVersion, TestCases testCaseSet) {
        super(systemInfo, testSetVersion, specVersion);
        this.testCaseSet = testCaseSet;
    }

    public void add(TestCaseDefinition testCase, MetaData metaData) {
        // If the definition equals an existing key, its metadata is replaced but a counter is
        // still incremented, so the counts can add up to more than the number of map entries.
        testCases.put(testCase, metaData);

        // The checks run in order: the unsupported flag comes first, then a null execution time
        // means untested, and only then does the result flag separate success from error. For
        // example, a case that is unsupported and also ran successfully counts only as
        // unsupported.
        if(metaData.isUnsupportedFlag()) {
            unsupported++;
        } else if (metaData.getExecutionTime() == null) {
            untested++;
        } else if (metaData.isResult()) {
            successful++;
        } else {
            error++;
        }
    }

    public Map<TestCaseDefinition, MetaData> getTestCases() {
        return Collections.unmodifiableMap(testCases);
    }

    public int getSuccessful() {
        return successful;
    }

    public int getError() {
        return error;
    }

    public int getUnsupported() {
        return unsupported;
    }

    public int getUntested() {
        return untested;
    }

    public TestCases getTestCaseSet() {
        return testCaseSet;
    }

    @Override
    public Application getApplication() {
        return testCaseSet.getApplication();
    }
}
