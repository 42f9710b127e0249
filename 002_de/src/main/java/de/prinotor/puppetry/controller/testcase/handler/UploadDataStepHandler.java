/*
 * Handler for an upload data step whose execute only logs the step type at debug level and
 * performs no other work.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.UploadDataStep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the upload data step; execution only logs the step.
 * 
 */
public class UploadDataStepHandler extends StepHandler {

    private static final Logger logger = LoggerFactory.getLogger(UploadDataStepHandler.class);

    public UploadDataStepHandler(UploadDataStep step, PuppetryController controller) {
        super(step, controller);
    }

    /**
     * The cast cannot fail, since the constructor only accepts an UploadDataStep.
     */
    protected UploadDataStep getUploadStep() {
        return (UploadDataStep) getStep();
    }

    @Override
    public void execute() {
        UploadDataStep s = getUploadStep();

        logger.debug("Executing '{}' step", s.getType());

    }
}
