/*
 * Collects validation warnings in two groups: general ones, and ones keyed by a field path.
 * Validators fill it through addWarning, and callers read it afterwards. The getters hand out the
 * live list and map, so changes a caller makes to them show up in this result.
 */
package de.prinotor.puppetry.domain.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.text.StrBuilder;

public class ValidationResult {

    private final List<Warning> warnings = new ArrayList<>();
    private final Map<String, List<Warning>> fieldWarnings = new HashMap<>();

    public void addWarning(final Warning w) {
        warnings.add(w);
    }

    public ValidationResult() {
    }

    /**
     * A null field goes to the general list. Otherwise the field's list is created on first use,
     * so all warnings for one path stay together in insertion order.
     */
    public void addWarning(final String field, Warning w) {
        if (field == null) {
            addWarning(w);
        } else {
            if (!fieldWarnings.containsKey(field)) {
                fieldWarnings.put(field, new ArrayList<>());
            }
            fieldWarnings.get(field).add(w);
        }
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public Map<String, List<Warning>> getFieldWarnings() {
        return fieldWarnings;
    }

    /**
     * Counts field keys, not their warnings. A key exists only after a warning was added for it,
     * so any entry means at least one warning.
     */
    public boolean hasWarnings() {
        return warnings.size() + fieldWarnings.size() > 0;
    }

    /**
     * Builds a new list with the general warnings first, then the field warnings grouped by key in
     * the HashMap's iteration order.
     */
    public List<Warning> getAllWarnings() {
        var out = new ArrayList<Warning>();
        out.addAll(warnings);
        fieldWarnings.values().stream().forEach(out::addAll);
        return out;
    }

    /**
     * Example: general warning "x" and field "a" with "y" and "z" give the general heading, "x", a
     * blank line, the field heading, then "a [y z]" and a blank line.
     */
    public String getWarningsAsString() {
        StrBuilder out = new StrBuilder();
        if (!warnings.isEmpty()) {
            out.appendln("Allgemeine Fehler");
            for (var i : warnings) {
                out.appendln(i.getAdditionalText());
            }
            out.appendNewLine();
        }
        if (!fieldWarnings.isEmpty()) {
            out.appendln("Feld Fehler:");
            for (var i : fieldWarnings.entrySet()) {
                out.append(i.getKey());
                out.append(" ");
                out.append(i.getValue().stream().map(Warning::getAdditionalText).collect(Collectors.joining(" ", "[", "]")));
                out.appendNewLine();
            }
            out.appendNewLine();
        }
        return out.toString();
    }
}
