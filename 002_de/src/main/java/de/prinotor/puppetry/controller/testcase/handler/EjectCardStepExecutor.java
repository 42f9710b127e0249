/*
 * Handles an eject-card step by asking the terminal manager to remove the card in a given slot of
 * the client's terminal. It reports client, card, terminal and slot in the timestamp map. A
 * ConfigurationException from the ejection is logged as a warning and not passed on, so the caller
 * of execute does not see it.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.EjectCardStep;

import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EjectCardStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(EjectCardStepExecutor.class);
   public static final String SLOT = "SLOT";
   public static final String TERMINAL = "TERMINAL";
   public static final String CARD = "CARD";
   public static final String CLIENT = "CLIENT";

   public EjectCardStepExecutor(EjectCardStep step, PuppetryController controller) {
      super(step, controller);
   }

   protected EjectCardStep getEjectCardStep() {
      return (EjectCardStep) getStep();
   }

   @Override
   public void execute() {
      EjectCardStep step = getEjectCardStep();
      try {
         log.debug("Executing '{}' step: clientId='{}', terminalId='{}', slot='{}', cardId='{}'",
               step.getType(), step.getClient().getId(), step.getTerminal().getId(), step.getSlot(), step.getCard());
         // Client id, terminal id and slot alone pick the card to remove; the step's card is
         // logged but not passed on.
         getController().getTerminalManager().ejectCard(step.getClient().getId(), step.getTerminal().getId(), step.getSlot());
      } catch (ConfigurationException c) {
         // Catching here is what lets execute declare no checked exception, and the step returns
         // normally after the warning.
         log.warn("Could not remove card: clientId='{}', terminalId='{}', slot='{}', cardId='{}'",
               step.getClient().getId(), step.getTerminal().getId(), step.getSlot(), step.getCard(), c);
      }
   }

   @Override
   public Map<String, Object> getTimestamps() {
      Map<String, Object> timestamps = super.getTimestamps();

      EjectCardStep step = getEjectCardStep();
      timestamps.put(CLIENT, step.getClient().getId());
      timestamps.put(CARD, step.getCard().getId());
      timestamps.put(TERMINAL, step.getTerminal().getId());
      // The slot is stored as a string, for example slot 2 becomes "2", while the ids go in as
      // returned.
      timestamps.put(SLOT, Integer.toString(step.getSlot()));

      return timestamps;
   }
}
