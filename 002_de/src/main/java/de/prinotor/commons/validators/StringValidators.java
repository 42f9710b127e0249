/*
 * Static string checks in the same constant-free enum form, marked for a generated StringsValidate
 * validator.
 */
package de.prinotor.commons.validators;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.validate.GenerateValidator;
import de.prinotor.commons.validate.Validator;

import java.util.regex.Pattern;

@AutoProcessor
@GenerateValidator(
        targetPackage = "de.prinotor.commons.validation",
        targetClass = "StringsValidate"
)
public enum StringValidators {
    ;

    @Validator(complain = "The given subject [%1$s] does not match the pattern [%2$s]!")
    public static <S extends CharSequence> boolean matchesPattern(S subject, Pattern pattern) {
        // matches() requires the whole sequence to match, so the pattern a+ rejects "aab" even
        // though a partial search would find a match.
        if (!pattern.matcher(subject).matches()) {
            return false;
        } else {
            return true;
        }
    }

    @Validator(complain = "The given subject [%1$s] is a blank String illegaly!")
    public static boolean isNotBlank(String subject) {
        // trim drops leading and trailing characters up to U+0020, so " \t" counts as blank; a
        // null subject throws NullPointerException.
        if (subject.trim().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
