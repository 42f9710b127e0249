/*
 * Handles a connect-terminal step by passing the client id, the terminal id and the step's boolean
 * state to the terminal manager. It reports those three values in its timestamp map under the
 * public key constants.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.ConnectTerminalStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectTerminalStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(ConnectTerminalStepExecutor.class);
   /**
    * These are the map keys used by getTimestamps, public so that readers of the map can refer to
    * them.
    */
   public static final String TERMINAL = "TERMINAL";
   public static final String CLIENT = "CLIENT";
   public static final String STATE = "STATE";

   public ConnectTerminalStepExecutor(ConnectTerminalStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected ConnectTerminalStep getConnectTerminalStep() {
      return (ConnectTerminalStep) getStep();
   }

   @Override
   public void execute() {
      ConnectTerminalStep step = getConnectTerminalStep();
      log.debug("Executing '{}' step: clientId='{}', terminalId='{}', state='{}'",
            step.getType(), step.getClient().getId(), step.getTerminal().getId(), step.isState());
      // The boolean from isState is forwarded as is; what it means is decided by connectTerminal.
      getController().getTerminalManager().connectTerminal(step.getClient().getId(), step.getTerminal().getId(), step.isState());
   }

   @Override
   public Map<String, Object> getTimestamps() {
      // Step values are added after the base entries, so they replace base entries with the same
      // key.
      Map<String, Object> timestamps = super.getTimestamps();

      ConnectTerminalStep step = getConnectTerminalStep();
      timestamps.put(CLIENT, step.getClient().getId());
      timestamps.put(TERMINAL, step.getTerminal().getId());
      timestamps.put(STATE, step.isState());

      return timestamps;
   }
}
