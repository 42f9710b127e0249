/*
 * Walks a dot-separated path from a root object one segment at a time. A segment of the form "[n]"
 * indexes into an Object array or a List. Any other segment is read as a JavaBeans property
 * through Introspector and that property's read method. Introspection, access and argument
 * failures are rethrown as IllegalArgumentException, together with the part of the path reached so
 * far. The enum has no constants, so it serves only as a holder for the static method.
 */
package de.prinotor.puppetry.controller;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum PropertyPaths {
    ;
    /**
     * Matches only a whole segment such as "[3]". "[]" also matches with an empty group, and
     * parseInt("") then throws NumberFormatException, which is an IllegalArgumentException and is
     * caught below.
     */
    private static final Pattern INDEX_PATTERN = Pattern.compile("\\[(\\d*)\\]");

    /**
     * Example: "items.[1].name" splits into "items", "[1]" and "name", so an index must be its own
     * segment. "items[1]" would instead be looked up as a bean property with that literal name and
     * fail.
     */
    public static Object resolve(final String path, final Object object) {
        Object current = object;
        StringBuilder processedPath = new StringBuilder();
        try {
            final String[] parts = path.split("\\.");
            for (int i = 0; i < parts.length; i++) {
                final String part = parts[i];
                if (i > 0) {
                    processedPath.append(".");
                }
                processedPath.append(part);
                // Checked before each segment, so a null in the middle of the path fails, a null
                // root fails at the first segment, and a null reached by the last segment is
                // returned.
                if (current == null) {
                    throw new IllegalArgumentException("Retrieved null within expression path.");
                }
                final Matcher matcher = INDEX_PATTERN.matcher(part);
                if (matcher.matches()) {
                    // indexed element of an array or list
                    final int index = Integer.parseInt(matcher.group(1));
                    if (current instanceof Object[]) {
                        // An index out of range raises an index exception, which is not in the
                        // catch list below and propagates unwrapped.
                        current = ((Object[]) current)[index];
                    } else if (current instanceof List) {
                        current = ((List) current).get(index);
                    } else {
                        throw new IllegalArgumentException("Index " + part + " applied to a value that is not an Object array or List.");
                    }
                } else {
                    Optional<PropertyDescriptor> propDescOpt = Arrays.stream(
                            Introspector.getBeanInfo(current.getClass()).getPropertyDescriptors())
                            .filter(pd -> pd.getName().equals(part)).findFirst();
                    if (propDescOpt.isPresent()) {
                        current = propDescOpt.get().getReadMethod().invoke(current);
                    } else {
                        throw new IllegalArgumentException("Bean property " + part + " does not exist.");
                    }
                }
            }
            return current;
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            // processedPath includes the failing segment; for example a missing property "foo"
            // after "items" reports "items.foo".
            throw new IllegalArgumentException("Unable to resolve object for path " + processedPath + ".", e);
        }
    }
}
