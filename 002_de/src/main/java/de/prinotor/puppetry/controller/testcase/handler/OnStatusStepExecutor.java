/*
 * Handles an on-status step by writing the step's boolean onto the controller's connector state.
 * It reports that value as the string "true" or "false" under ON_STATUS in the timestamp map.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.OnStatusStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnStatusStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(OnStatusStepExecutor.class);
   public static final String ON_STATUS = "ON_STATUS";

   public OnStatusStepExecutor(OnStatusStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected OnStatusStep getOnStatusStep() {
      return (OnStatusStep) getStep();
   }

   @Override
   public void execute() {
      OnStatusStep step = getOnStatusStep();
      log.debug("Executing '{}' step: on='{}'", step.getType(), step.isOn());
      // The flag is written on every execution, and the current state is not read first.
      getController().getConnectorState().setOn(step.isOn());
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();
      // Stored as a String rather than a Boolean, unlike the suppress-events step, which stores
      // the Boolean object.
      timestamps.put(ON_STATUS, Boolean.toString(getOnStatusStep().isOn()));
      return timestamps;
   }
}
