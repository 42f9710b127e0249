/*
 * Handles a step that groups other step definitions. The constructor turns each contained
 * definition into a runtime step carrying the combined step's index. Execution runs those steps in
 * list order through handlers made by StepHandlerFactory. The timestamp map merges the entries of
 * all contained steps with the combined step's own entries.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
import de.prinotor.puppetry.domain.runtime.testcase.step.CombineStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStepFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombineStepExecutor extends StepHandler {

   private static final Logger log = LoggerFactory.getLogger(CombineStepExecutor.class);
   /**
    * Runtime steps built once in the constructor, in the order of step.getSteps(). The list is
    * empty if the combine step defines none, and then execute does nothing.
    */
   private final List<TestCaseStep> steps = new ArrayList<>();

   public CombineStepExecutor(CombineStep step, PuppetryController controller) {
      super(step, controller);
      for (TestCaseStepDefinition definition : step.getSteps()) {
         // Every child receives the parent's index, so all contained steps share one step index.
         TestCaseStep testCaseStep = TestCaseStepFactory.createTestCaseStep(definition, step.getIndex());
         steps.add(testCaseStep);
      }
   }

   protected CombineStep getCombineStep() {
      return (CombineStep) getStep();
   }

   @Override
   public void execute() throws ConfigurationException {
      CombineStep step = getCombineStep();
      log.debug("Executing '{}' step", step.getType());
      for (TestCaseStep s : steps) {
         // A new handler is made for each child on every call. An exception from one child stops
         // the children after it.
         StepHandlerFactory.create(s, getController()).execute();
      }
   }
   @Override
   public Map<String, Object> getTimestamps() {
      // Later putAll calls win on equal keys. A later child overrides an earlier one, and the base
      // handler's entries, added last, override all children.
      Map<String, Object> timestamps = new HashMap<>();
      for (TestCaseStep s : steps) {
         timestamps.putAll(StepHandlerFactory.create(s, getController()).getTimestamps());
      }
      timestamps.putAll(super.getTimestamps());
      return timestamps;
   }
}
