/*
 * Holds static checks on arbitrary objects, each returning a plain boolean, with no other state.
 * The annotations name validation types to be generated from these methods. Through
 * ValidatorSourceGenerator, each public static boolean method with at least one parameter becomes
 * a default method that returns its first argument on success and throws otherwise. In each
 * complain text, %1$s is the subject and %2$s the second argument.
 */
package de.prinotor.commons.validators;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.processing.GenerateInterface;
import de.prinotor.commons.validate.GenerateValidator;
import de.prinotor.commons.validate.Validator;

import java.util.Objects;
import java.util.function.Predicate;

@AutoProcessor
@GenerateInterface(
        packageName = "de.prinotor.commons.validation",
        simpleName = "ObjectsValidate2",
        visitorType = ValidatorSourceGenerator.class
)
@GenerateValidator(
        targetPackage = "de.prinotor.commons.validation",
        targetClass = "ObjectsValidate"
)
public enum ObjectValidators {
    /**
     * With an empty constant list the enum has no instances, so it only holds static methods.
     */
    ;

    @Validator(complain = "The given subject [%1$s] does not hold the given predicate!")
    public static <S> boolean matchesPredicate(S subject, Predicate<? super S> predicate) {
        return predicate.test(subject);
    }

    @Validator(complain = "The given subject [%1$s] is null illegally!")
    public static boolean isNonNull(Object subject) {
        return Objects.nonNull(subject);
    }

    @Validator(complain = "The given subject [%1$s] is not null illegally!")
    public static boolean isNull(Object subject) {
        return Objects.isNull(subject);
    }

    @Validator(complain = "The given subject [%1$s] is not an instance of class [%2$s]!")
    public static boolean isInstanceOf(Object subject, Class<?> clazz) {
        // A null subject yields false, because isInstance never accepts null.
        return clazz.isInstance(subject);
    }

    @Validator(complain = "The given subject [%1$s] is not an instance of any of the classes [%2$s]!")
    public static boolean isInstanceOfAny(Object subject, Class<?>... classes) {
        // If no classes are given, the loop is skipped and the result is false.
        for (final Class<?> clazz : classes) {
            if (isInstanceOf(subject, clazz)) {
                return true;
            }
        }
        return false;
    }

    @Validator(complain = "The given subject [%1$s] is not an instance of all classes [%2$s]!")
    public static boolean isInstanceOfAll(Object subject, Class<?>... classes) {
        // If no classes are given, the result is true; otherwise the first class that fails ends
        // the loop with false.
        for (final Class<?> clazz : classes) {
            if (!isInstanceOf(subject, clazz)) {
                return false;
            }
        }
        return true;
    }
}
