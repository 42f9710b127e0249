/*
 * Applies an authentication-mechanism step to the controller's connector state and reports the
 * step's settings in its timestamp map. Execution makes two updates in order. The first is a
 * general settings update carrying the mechanism and the service-open and SDS-open values; the
 * second is a separate update of the CETP mechanism.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.AuthenticationMechanismStep;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationMechanismStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(AuthenticationMechanismStepExecutor.class);

   public AuthenticationMechanismStepExecutor(AuthenticationMechanismStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected AuthenticationMechanismStep getAuthenticationStep() {
      return (AuthenticationMechanismStep) getStep();
   }

   @Override
   public void execute() {
      AuthenticationMechanismStep step = getAuthenticationStep();
      log.debug("Executing '{}' step: authenticationMechanism='{}' cetpAuthenticationMechanism='{}' serviceOpen='{}' sdsOpen='{}'",
            step.getType(), step.getAuthenticationMechanism(), step.getCetpAuthenticationMechanism(), step.getServiceOpen(), step.getSdsOpen());
      // Only the last three of the six arguments carry step values; the first three are always
      // passed empty. Null step values become empty Optionals rather than nulls.
      getController().getConnectorState().updateSettings(Optional.empty(), Optional.empty(), Optional.empty(),
            Optional.ofNullable(step.getAuthenticationMechanism()), Optional.ofNullable(step.getServiceOpen()), Optional.ofNullable(step.getSdsOpen()));
      // The CETP mechanism has its own update call, made after the general settings, and a null
      // value arrives as Optional.empty().
      getController().getConnectorState().updateCetpAuthenticationMechanism(Optional.ofNullable(step.getCetpAuthenticationMechanism()));

   }

   @Override
   public Map<String, Object> getTimestamps() {
      // Starts from the base handler's map so its entries stay. The step entries are put on top
      // and replace any base entry with the same key.
      Map<String, Object> timestamps = super.getTimestamps();

      AuthenticationMechanismStep step = getAuthenticationStep();
      // A mechanism that is not set is stored as null. SERVICE_OPEN and
      // SDS_OPEN are stored as returned.
      timestamps.put("AUTHENTICATION_MECHANISM", Optional.ofNullable(step.getAuthenticationMechanism()).map(m -> m.name()).orElse(null));
      timestamps.put("CETP_AUTHENTICATION_MECHANISM", Optional.ofNullable(step.getCetpAuthenticationMechanism()).map(m -> m.name()).orElse(null));
      timestamps.put("SERVICE_OPEN", step.getServiceOpen());
      timestamps.put("SDS_OPEN", step.getSdsOpen());

      return timestamps;
   }
}
