/*
 * Holds one test case step together with the controller; subclasses supply execute, and validate
 * runs the validators configured on the step. For each validator the class is loaded by name and
 * instantiated by reflection, then given the controller and a parameter map. That map merges the
 * validator's own parameters with the step's START/END timestamps. The result is collected into a
 * list. A load or instantiation failure adds a failed result instead of ending the loop.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.testcase.validation.TestCaseStepValidator;
import de.prinotor.puppetry.domain.config.testcase.validation.Validation;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;
import de.prinotor.puppetry.domain.config.testcase.validation.Validator;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each testcase step is processed with an implementation of this class.
 *
 */
public abstract class StepHandler {

    private static final Logger logger = LoggerFactory.getLogger(StepHandler.class);

    /**
     * Keys under which getTimestamps stores the step's start and completion; validate merges these
     * entries into every validator's parameter map.
     */
    public static final String START_KEY = "START";
    public static final String END_KEY = "END";

    private final TestCaseStep step;
    private final PuppetryController controller;

    /**
     * Neither argument is checked here; StepHandlerFactory.create rejects nulls before
     * constructing a handler.
     */
    public StepHandler(TestCaseStep step, PuppetryController controller) {
        this.step = step;
        this.controller = controller;
    }

    protected PuppetryController getController() {
        return controller;
    }

    protected TestCaseStep getStep() {
        return step;
    }

    /**
     * Fresh map on each call. START and END hold the step's start and completion as dates. A
     * missing value or a null step leaves its key out, so the map may be empty.
     */
    public Map<String, Object> getTimestamps() {
        Map<String, Object> timestamps = new HashMap<>();
        TestCaseStep step = getStep();
        if (step != null) {
            if (step.getStart() != null) {
                timestamps.put(START_KEY, step.getStart());
            }
            if (step.getCompletion() != null) {
                timestamps.put(END_KEY, step.getCompletion());
            }
        }
        return timestamps;
    }

    public abstract void execute() throws ConfigurationException;

    /**
     * Returns an empty list when the step has no validation; unlike getTimestamps, this needs a
     * non-null step.
     */
    public List<ValidationResult> validate() {
        List<ValidationResult> results = new ArrayList<>();
        Validation validation = getStep().getValidation();
        if (validation != null) {
            for (Validator v : validation.getValidators()) {
                try {
                    // A fresh validator instance is made for every validator on every call; the
                    // class needs an accessible no-argument constructor.
                    TestCaseStepValidator tcv = (TestCaseStepValidator) Class.forName(v.getClassName()).newInstance();
                    tcv.setController(getController());
                    Map<String, Object> params = new HashMap<>();
                    // Copies into a new map, so the configured parameters themselves are left
                    // untouched. Timestamps are added afterwards, so a configured START or END
                    // parameter is replaced by the step's own value.
                    params.putAll(v.getParameters());
                    //add timestamps to parameters
                    params.putAll(getTimestamps());
                    tcv.setParameters(params);
                    ValidationResult result = tcv.validate();
                    results.add(result);
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                    logger.error("Unable to validate TestCaseStep. Reason: " + e.getMessage(), e);
                    // The failed result carries the exception message, so the caller sees why this
                    // validator did not run.
                    results.add(new ValidationResult(false, e.getMessage()));
                }
            }
        }
        return results;
    }
}
