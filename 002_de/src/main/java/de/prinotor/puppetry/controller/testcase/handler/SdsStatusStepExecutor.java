/*
 * Handles an SDS-status step by setting the controller's connector state to the step's SDS status.
 * It reports that status by its enum name under SDS_STATUS in the timestamp map.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.SdsStatusStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SdsStatusStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(SdsStatusStepExecutor.class);
   public static final String SDS_STATUS = "SDS_STATUS";

   public SdsStatusStepExecutor(SdsStatusStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected SdsStatusStep getSdsStatusStep() {
      return (SdsStatusStep) getStep();
   }

   @Override
   public void execute() {
      SdsStatusStep step = getSdsStatusStep();
      log.debug("Executing '{}' step: SdsStatus='{}'", step.getType(), step.getSdsStatus());
      // The status object is passed as is; the conversion to a name applies only to the map.
      getController().getConnectorState().setSdsStatus(step.getSdsStatus());
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();
      // Requires a non-null status, because name() is called on it directly.
      timestamps.put(SDS_STATUS, getSdsStatusStep().getSdsStatus().name());
      return timestamps;
   }
}
