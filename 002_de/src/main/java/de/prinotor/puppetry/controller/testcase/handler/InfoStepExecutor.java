/*
 * Handles an info step, which changes no state. Execute only writes a debug line naming the step
 * type. Since getTimestamps is not overridden, the timestamp map is the base handler's, unchanged.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.InfoStep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(InfoStepExecutor.class);

   public InfoStepExecutor(InfoStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected InfoStep getInfoStep() {
      return (InfoStep) getStep();
   }

   @Override
   public void execute() {
      InfoStep step = getInfoStep();
      log.debug("Executing '{}' step", step.getType());
   }
}
