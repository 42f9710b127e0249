/*
 * Handles a raise-service-hook step by installing its ServiceHook in the runtime configuration of
 * the step's client. Any hook for the same service method is replaced, so exactly one hook for
 * that method remains after each run. The timestamp map describes the hook with enum names for
 * service, method, error and interception, and with raw values for the interception data and the
 * two delays.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.runtime.testcase.step.RaiseServiceHookStep;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaiseServiceHookStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(RaiseServiceHookStepExecutor.class);
   /**
    * These are the map keys written by getTimestamps, one for each hook property.
    */
   public static final String HOOKED_SERVICE = "HOOKED_SERVICE";
   public static final String HOOKED_METHOD = "HOOKED_METHOD";
   public static final String ERROR = "ERROR";
   public static final String INTERCEPTION = "INTERCEPTION";
   public static final String INTERCEPTION_DATA = "INTERCEPTION_DATA";
   public static final String DELAY_BEFORE = "DELAY_BEFORE";
   public static final String DELAY_AFTER = "DELAY_AFTER";

   public RaiseServiceHookStepExecutor(RaiseServiceHookStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected RaiseServiceHookStep getRaiseServiceHookStep() {
      return (RaiseServiceHookStep) getStep();
   }

   @Override
   public void execute() {
      RaiseServiceHookStep step = getRaiseServiceHookStep();
      // Only the client's id is used. The list edited below comes from the client manager's client
      // with that id, not from the client object on the step.
      Client client = step.getClient();
      ServiceHook hook = step.getServiceHook();
      log.debug("Executing '{}' step: service='{}', method='{}', error='{}', interception='{}', interceptionData='{}', delayBefore='{}', delayAfter='{}'",
            step.getType(),
            hook.getService(), hook.getServiceMethod(), hook.getServiceError(), hook.getInterception(), hook.getInterceptionData(), hook.getDelayBefore(), hook.getDelayAfter());

      // replace any existing hook for the same service method
      List<ServiceHook> hooks = getController().getClientManager().getClient(client.getId()).getRuntimeConfig().getServiceHooks();
      // Matching uses ==, which compares enum constants by identity, and a null method matches
      // another null method. The list is changed in place, so it must be mutable, and the new hook
      // goes to its end.
      hooks.removeIf(h -> h.getServiceMethod() == hook.getServiceMethod());
      hooks.add(hook);
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();

      ServiceHook hook = getRaiseServiceHookStep().getServiceHook();
      // Each enum value becomes its name, or null when it is unset. For example, a hook without an
      // error maps to ERROR=null.
      timestamps.put(HOOKED_SERVICE, hook.getService() != null ? hook.getService().name() : null);
      timestamps.put(HOOKED_METHOD, hook.getServiceMethod() != null ? hook.getServiceMethod().name() : null);
      timestamps.put(ERROR, hook.getServiceError() != null ? hook.getServiceError().name() : null);
      timestamps.put(INTERCEPTION, hook.getInterception() != null ? hook.getInterception().name() : null);
      timestamps.put(INTERCEPTION_DATA, hook.getInterceptionData());
      // Delays are stored as returned, without conversion.
      timestamps.put(DELAY_BEFORE, hook.getDelayBefore());
      timestamps.put(DELAY_AFTER, hook.getDelayAfter());

      return timestamps;
   }
}
