/*
 * Handles a fire-event step. It resolves the step's topic to an EventSpec through the event
 * manager, builds the parameter values in the order the spec names them, and fires the event. An
 * unknown topic is reported as a ConfigurationException. The timestamp map carries the topic plus
 * every configured event parameter.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.dranovia.connector.event.EventSpec;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.Params;
import de.prinotor.puppetry.domain.runtime.testcase.step.FireEventStep;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FireEventStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(FireEventStepExecutor.class);
   public static final String CLIENT = "CLIENT";

   public FireEventStepExecutor(FireEventStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected FireEventStep getFireEventStep() {
      return (FireEventStep) getStep();
   }

   @Override
   public void execute() throws ConfigurationException {
      FireEventStep step = getFireEventStep();
      Optional<EventSpec> eventSpec = getController().getEventManager().findEvent(step.getTopic());
      if (eventSpec.isPresent()) {

         EventSpec spec = eventSpec.get();
         Params params = step.getEventParams();
         String[] paramNames = spec.getParameterNames();
         // Values follow the spec's parameter order, not the step's. For example, names [a, b]
         // with params {b=2, a=1} give values [1, 2]. Step params whose names the spec lacks are
         // left out.
         String[] paramValues = new String[paramNames.length];

         for (int i = 0; i < paramNames.length; i++) {
            paramValues[i] = params.getParam(paramNames[i]);
         }

         log.debug("Executing '{}' step: topic='{}', params='{}'",
               step.getType(), step.getTopic(), step.getEventParams());

         // This handler passes Optional.empty() for the second argument on every call.
         getController().getEventManager().fireEvent(spec, Optional.empty(), paramValues);

      } else {
         throw new ConfigurationException(String.format("Unable to resolve event [%s].", step.getTopic()));
      }
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();

      FireEventStep step = getFireEventStep();
      // The topic is stored under the CLIENT key.
      timestamps.put(CLIENT, step.getTopic());
      // Event parameters are added afterwards, so a parameter named CLIENT would replace the topic
      // entry.
      timestamps.putAll(step.getEventParams().getParams());
      return timestamps;
   }
}
