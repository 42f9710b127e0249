package de.prinotor.hamcrest;

import org.assertj.core.api.Condition;
import org.assertj.core.api.HamcrestCondition;
import org.hamcrest.Matcher;

/**
 * Used to apply {@linkplain Matcher Matchers} to {@linkplain Condition Conditions}.
 * 
 * Equivalent to a simplified usage of {@linkplain HamcrestCondition}.
 */
public enum HamcrestConditions {

    /**
     * Having no constants, this enum cannot be instantiated and only holds static methods.
     */
    ;

    /**
     * Transforms the given {@code matcher} to a {@link Condition}.
     * 
     * Uses {@linkplain HamcrestCondition#HamcrestCondition(Matcher)}.
     * 
     * @param <T>
     *            The type of the object to test
     * @param matcher
     *            The matcher to use when evaluating
     * @return A new condition based on the given matcher
     */
    public static <T> Condition<T> fromMatcher(final Matcher<T> matcher) {
        // Each call creates a new condition, and matching is delegated to the given matcher.
        return new HamcrestCondition<>(matcher);
    }

}
