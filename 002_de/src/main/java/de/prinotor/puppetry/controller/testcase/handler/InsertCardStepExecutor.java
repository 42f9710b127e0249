/*
 * Handles an insert-card step by telling the terminal manager to put the step's card into a given
 * slot of the client's terminal. It then reports client, card, terminal and slot in the timestamp
 * map.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.InsertCardStep;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsertCardStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(InsertCardStepExecutor.class);
   public static final String SLOT = "SLOT";
   public static final String TERMINAL = "TERMINAL";
   public static final String CARD = "CARD";
   public static final String CLIENT = "CLIENT";

   public InsertCardStepExecutor(InsertCardStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected InsertCardStep getInsertCardStep() {
      return (InsertCardStep) getStep();
   }

   @Override
   public void execute() {
      InsertCardStep step = getInsertCardStep();
      log.debug("Executing '{}' step: clientId='{}', terminalId='{}', slot='{}', cardId='{}'",
            step.getType(), step.getClient().getId(), step.getTerminal().getId(), step.getSlot(), step.getCard());
      // The card is identified by its id. Execute declares no checked exception, so insertCard
      // raises none, and no catch is needed here, unlike in ejection.
      getController().getTerminalManager().insertCard(step.getClient().getId(), step.getTerminal().getId(), step.getSlot(), step.getCard().getId());
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();

      InsertCardStep step = getInsertCardStep();
      timestamps.put(CLIENT, step.getClient().getId());
      timestamps.put(CARD, step.getCard().getId());
      timestamps.put(TERMINAL, step.getTerminal().getId());
      // The slot becomes its decimal string, for example 0 becomes "0"; the other values stay as
      // returned.
      timestamps.put(SLOT, Integer.toString(step.getSlot()));

      return timestamps;
   }
}
