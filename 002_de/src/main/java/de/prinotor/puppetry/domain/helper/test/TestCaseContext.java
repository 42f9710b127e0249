/*
 * Tracks one running test case. It holds a step counter that starts at zero, an optional backup
 * state, and validation results filed under whatever step is current when each result method is
 * called. Every result method keys on currentStep, so callers must call nextStep before recording
 * results for a new step.
 */
package de.prinotor.puppetry.domain.helper.test;

import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCaseState;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hilfsklasse zum speichern von Kontextinformationen zum Ausführungsstatus eines Testfalls
 */
public class TestCaseContext {
    private int testCaseStep = 0;           // Schrittzähler
    private final TestCaseDefinition testCase;
    private TestCaseState backupState;

    // Für Speicherung der Ergebnisse pro Schritt
    private final Map<Integer, List<ValidationResult>> validationResultListByStep = new HashMap<>();

    public TestCaseContext(TestCaseDefinition testCase) {
        this.testCase = testCase;
    }

    public TestCaseDefinition getTestCase() {
        return testCase;
    }

    public int currentStep() {
        return testCaseStep;
    }

    public int nextStep() {
        // Pre-increment, so the first call returns 1. Results recorded before any call are filed
        // under step 0.
        return ++testCaseStep;
    }

    public TestCaseState getBackupState() {
        return backupState;
    }

    public void setBackupState(TestCaseState backupState) {
        this.backupState = backupState;
    }

    public void setStepValidationResult(List<ValidationResult> stepResults) {
        // Replaces any list already held for the current step. The caller's list object itself is
        // stored, so later addStepValidationResult calls append to that same list.
        this.validationResultListByStep.put(currentStep(), stepResults);
    }

    public void addStepValidationResult(ValidationResult result) {
        // The list for a step is created and stored on the first add, so later adds for that step
        // go into it.
        List<ValidationResult> list = this.validationResultListByStep.get(currentStep());
        if (list == null) {
            list = new ArrayList<>();
            this.validationResultListByStep.put(currentStep(), list);
        }
        list.add(result);
    }

    public void clearStepValidationResult() {
        List<ValidationResult> list = this.validationResultListByStep.get(currentStep());
        // Empties the list but keeps it, so the step stays present as a key with an empty list.
        if(list != null) list.clear();
    }

    public Map<Integer, List<ValidationResult>> getValidationResultListByStep() {
        return this.validationResultListByStep;
    }

    public List<ValidationResult> getValidationResultList(int step) {
        return this.validationResultListByStep.get(step);
    }
}
