package de.prinotor.commons.processing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.regex.Pattern;

import javax.lang.model.element.ElementVisitor;

/**
 * Parameters of a generated interface.
 * 
 */
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE } )
public @interface GenerateInterface {

    /* Static attributes */

    /**
     * The matching of identifiers.
     */
    public static final String IDENTIFIER_REGEX = "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";

    /**
     * The compiled {@linkplain #IDENTIFIER_REGEX matching} for identifiers.
     */
    public static final Pattern IDENTIFIER_PATTERN = Pattern.compile(IDENTIFIER_REGEX);

    /**
     * The matching of qualified names.
     */
    public static final String QUALIFIED_NAME_REGEX = "(" + IDENTIFIER_REGEX + "\\.)*" + IDENTIFIER_REGEX;

    /**
     * The compiled {@linkplain #QUALIFIED_NAME_REGEX matching} for a qualified
     * name.
     */
    public static final Pattern QUALIFIED_NAME_PATTERN = Pattern.compile(QUALIFIED_NAME_REGEX);

    /* Annotation parameters */

    /**
     * The package name of the generated interface.
     * 
     * @return the package name the interface will be created in
     */
    public String packageName();

    /**
     * The (simple) name of the interface to be generated.
     * 
     * @return the name of the interface as it will appear in source code
     */
    public String simpleName();

    /**
     * The type of the visitor which generates the source code of the
     * interface.
     * 
     * @return the type of the visitor used to generate the interface
     */
    public Class<? extends ElementVisitor<? extends String, ? super ProcessingContext>> visitorType();

    // Static helpers that read and validate this annotation's attributes. Marked itself, so the
    // AutoProcessor check also covers this type.
    @AutoProcessor
    public enum GenerateInterfaceNames {

        /**
         * Having no constants, this enum cannot be instantiated.
         */
        ;

        /**
         * kind fills %1$s, for example "package" or "simple class".
         */
        private static final String NULL_NAME_MESSAGE = "The annotated target %1$s name must be not null!";

        /**
         * The template for invalid names.
         * 
         * Parameterized with the kind of name, the name, and the pattern.
         */
        private static final String MISMATCH_MESSAGE = "The annotated target %1$s name [%2$s] must mathc against [%3$s]!";

        private static final String DOLLAR_MESSAGE = "The annotated target %1$s name [%2$s] must not contain [$]!";

        /* Static methods */

        private static String validateName(
                final String value,
                final Pattern pattern,
                final String kind) {
            // Checks run in this order: null, pattern, then '$'. The first check that fails throws
            // IllegalArgumentException.
            if (value == null) {
                throw new IllegalArgumentException(String.format(
                        NULL_NAME_MESSAGE,
                        kind));
            }
            // The whole string must match the pattern. For example, "com.example" passes the
            // qualified-name pattern, while "com..example" and "1abc" fail.
            if (!value.matches(pattern.pattern())) {
                throw new IllegalArgumentException(String.format(
                        MISMATCH_MESSAGE,
                        kind,
                        value,
                        pattern.pattern()));
            }
            // '$' counts as a Java identifier start and part, so the pattern accepts it. It is
            // rejected here instead: "Foo$Bar" matches the pattern but fails this check.
            if (value.contains("$")) {
                throw new IllegalArgumentException(String.format(
                        DOLLAR_MESSAGE,
                        kind,
                        value));
            }
            // Returns the value unchanged, so a successful check can be used inline.
            return value;
        }

        /**
         * Extracts and validates the <em>package</em> name of the generated
         * interface.
         *
         * @param generateInterface
         *            the annotation to extract the name from
         * @return the valid name of the package
         * @throws IllegalArgumentException
         *             if the package name is not valid
         */
        public static String packageOf(final GenerateInterface generateInterface) {
            // Needs at least one identifier, so the empty string, and with it the default package,
            // is rejected.
            return validateName(
                    generateInterface.packageName(),
                    GenerateInterface.QUALIFIED_NAME_PATTERN,
                    "package");
        }

        /**
         * Extracts and validates the <em>simple</em> name of the generated
         * interface.
         *
         * @param generateInterface
         *            the annotation to extract the name from
         * @return the valid simple name of the interface
         * @throws IllegalArgumentException
         *             if the simple name is not valid
         */
        public static String simpleNameOf(final GenerateInterface generateInterface) {
            // Must be a single identifier. Dots are rejected by the pattern.
            return validateName(
                    generateInterface.simpleName(),
                    GenerateInterface.IDENTIFIER_PATTERN,
                    "simple class");
        }

        /**
         * Returns the <em>qualified</em> name of the generated interface.
         * 
         * This is done by concatenating the validated package name with the
         * validated simple name.
         *
         * @param generateInterface
         *            the annotation to extract the name from
         * @return the valid qualified name of the interface
         * @throws IllegalArgumentException
         *             if the package name or the simple name is not valid
         */
        public static String qualifiedNameOf(final GenerateInterface generateInterface) {
            // The package is validated first, so its error is reported before any error in the
            // simple name. For example, "a.b" and "Checks" give "a.b.Checks".
            return packageOf(generateInterface)
                    + "."
                    + simpleNameOf(generateInterface);
        }

        /**
         * Resolves the visitor type of the given {@code annotation}.
         *
         * @param annotation
         *            the annotation to extract the type from
         * @return the type implementing the visitor used to generate the
         *         interface
         */
        public static Class<? extends ElementVisitor<? extends String, ? super ProcessingContext>> visitorTypeOf(
                final GenerateInterface annotation) {
            // The lambda defers the attribute access, so a MirroredTypeException is raised inside
            // resolveClass, where it is caught.
            return ClassReferences.resolveClass(() -> annotation.visitorType());
        }

        /**
         * Creates a new instance of the visitor type given by
         * {@link GenerateInterface#visitorType()}.
         *
         * @param annotation
         *            the annotation from which the instance of the visitor is
         *            returned
         * @return an instance of the visitor used to generate the interface
         * @throws IllegalAccessException
         *             if the visitor type or its constructor is not accessible
         * @throws InstantiationException
         *             if the visitor type cannot be instantiated
         */
        public static ElementVisitor<? extends String, ? super ProcessingContext> visitorOf(
                final GenerateInterface annotation)
                throws IllegalAccessException, InstantiationException {
            // Class.newInstance needs an accessible no-argument constructor. Anything that
            // constructor throws propagates unchanged, even checked exceptions.
            return visitorTypeOf(annotation).newInstance();
        }
    }
}
