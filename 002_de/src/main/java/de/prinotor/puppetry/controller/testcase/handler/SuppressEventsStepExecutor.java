/*
 * Handles a suppress-events step by writing its flag into the connector configuration, reached
 * through the controller's config. It reports the flag under SUPPRESS in the timestamp map.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.SuppressEventsStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuppressEventsStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(SuppressEventsStepExecutor.class);
   public static final String SUPPRESS = "SUPPRESS";

   public SuppressEventsStepExecutor(SuppressEventsStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected SuppressEventsStep getSuppressEventsStep() {
      return (SuppressEventsStep) getStep();
   }

   @Override
   public void execute() {
      SuppressEventsStep step = getSuppressEventsStep();
      boolean suppress = step.isSuppressEvents();
      log.debug("Executing '{}' step: suppressEvents='{}'", step.getType(), suppress);
      // This changes the connector configuration object, not the connector state that the status
      // steps write to. The value remains until another call sets it.
      getController().getConfig().getConnectorConfig().setSuppressEvents(suppress);
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();
      // Stored as a Boolean object through autoboxing, not as the string form that the on-status
      // and online-status steps use.
      timestamps.put(SUPPRESS, getSuppressEventsStep().isSuppressEvents());
      return timestamps;
   }
}
