/*
 * Handles an online-status step by writing the step's boolean into the controller's connector
 * state. It reports that value as the string "true" or "false" under ONLINE_STATUS in the
 * timestamp map.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.OnlineStatusStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineStatusStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(OnlineStatusStepExecutor.class);
   public static final String ONLINE_STATUS = "ONLINE_STATUS";

   public OnlineStatusStepExecutor(OnlineStatusStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected OnlineStatusStep getOnlineStatusStep() {
      return (OnlineStatusStep) getStep();
   }

   @Override
   public void execute() {
      OnlineStatusStep step = getOnlineStatusStep();
      log.debug("Executing '{}' step: online='{}'", step.getType(), step.isOnline());
      // Only the online flag of the connector state is touched here, and it is replaced on every
      // run.
      getController().getConnectorState().setOnline(step.isOnline());
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();
      // Boolean.toString gives "true" or "false", so the map entry is a String, not a Boolean.
      timestamps.put(ONLINE_STATUS, Boolean.toString(getOnlineStatusStep().isOnline()));
      return timestamps;
   }
}
