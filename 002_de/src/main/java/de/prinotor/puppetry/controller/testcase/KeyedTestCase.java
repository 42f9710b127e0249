/*
 * Builds a new test case from an existing one plus a string key. The new instance takes the
 * source's definition and copies over its step index, backup state, start and completion.
 */
package de.prinotor.puppetry.controller.testcase;

import de.prinotor.puppetry.domain.runtime.testcase.TestCase;

public class KeyedTestCase extends TestCase {

   private final String key;

   public KeyedTestCase(TestCase testCase, String key) {
      super(testCase.getDefinition());
      this.setCurrentStepIndex(testCase.getCurrentStepIndex());
      this.setBackupState(testCase.getBackupState());
      this.setStart(testCase.getStart());
      this.setCompletion(testCase.getCompletion());
      this.key = key;
   }
   public String getKey() {
      return key;
   }

}
