/*
 * Annotation processor that, in every round except the final one, takes each element marked with
 * GenerateInterface and derives a qualified name from the annotation's validated package and
 * simple names. It then opens a new source file under that name and fills it with the string
 * returned by applying the annotation's visitor class, instantiated by reflection, to the element
 * along with a ProcessingContext. Progress is reported to the Messager as notes. A failure is
 * reported as two errors against the element and then rethrown, so the first bad element stops the
 * round. generateInterface is a separate helper that assembles such interface source text from a
 * type's public static boolean methods, using the three function constants to render parameters.
 */
package de.prinotor.commons.processing;

import static java.util.stream.Collectors.joining;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;
import static javax.tools.Diagnostic.Kind.ERROR;
import static javax.tools.Diagnostic.Kind.NOTE;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

import de.prinotor.commons.processing.GenerateInterface.GenerateInterfaceNames;

/**
 * Generates a source file for each type annotated with
 * {@link GenerateInterface}, using the visitor given by that annotation.
 * 
 * {@link #generateInterface(TypeElement, String, String)} builds an interface
 * with a default method for every public <em>static</em> method of the given
 * type having at least one parameter and a {@code boolean} return value; such
 * a default method returns its first parameter if the referred method returned
 * {@code true}, and throws a Throwable of type {@code T} otherwise.
 * 
 */
@SupportedSourceVersion( SourceVersion.RELEASE_8 )
public class InterfaceGeneratingProcessor
        extends
        AbstractProcessor {

    /**
     * Each template takes a single %1$s argument: the processor's class name, the element, or the
     * element's type string.
     */
    private static final String STARTING_MESSAGE =
            "Starting the annotation processor [%1$s].";

    private static final String PROCESSING_ELEMENT_MESSAGE =
            "Processing an Element [%1$s].";

    private static final String FINISHING_MESSAGE =
            "Finishing the annotation processor [%1$s].";

    /**
     * Printed instead of any processing when the round reports processingOver, so the final round
     * creates no source files.
     */
    private static final String SKIPPING_MESSAGE =
            "Skipping the annotation processor [%1$s] due to last processing round.";

    /**
     * Sent as a second error after the exception text, with the element's type string filling the
     * placeholder.
     */
    private static final String INVALID_ELEMENT_MESSAGE =
            "Due to invalid usage, the Element [%1$s] cannot be processed!";

    protected static final Function<VariableElement, String> TYPE_OF =
            element -> element.asType().toString();

    /**
     * Renders only the parameter name; it builds the argument list of the delegating static call.
     */
    protected static final Function<VariableElement, String> NAME_OF =
            element -> element.getSimpleName().toString();

    /**
     * Renders "type name", for example java.lang.String text, for the parameter list of the
     * generated default method.
     */
    protected static final Function<VariableElement, String> TYPE_AND_NAME_OF = element -> element.asType()
                                                                                                 .toString()
            + " "
            + element.getSimpleName()
                     .toString();

    /* Overriden methods */

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only GenerateInterface is claimed; the GenerateInterfaces container is not listed, so
        // this processor is not offered elements that carry only that container.
        return Collections.singleton(GenerateInterface.class.getName());
    }

    /**
     * Returns true in every branch, which claims GenerateInterface so later processors in the same
     * compilation are not offered it.
     */
    @Override
    public boolean process(
            final Set<? extends TypeElement> annotations,
            final RoundEnvironment environment) {
        final Messager messager = processingEnv.getMessager();
        // The starting note is printed in every round, including the final one before the skip
        // note.
        messager.printMessage(
                NOTE,
                String.format(STARTING_MESSAGE, getClass().getName()));
        if (!environment.processingOver()) {
            for (final Element element : environment.getElementsAnnotatedWith(GenerateInterface.class)) {
                try {
                    // the class reference resolution may throw this exception
                    // without declaring it; this lets the catch clause below compile
                    if (false) {
                        throw (ProcessingClassNotFoundException) null;
                    }
                    messager.printMessage(NOTE, String.format(
                            PROCESSING_ELEMENT_MESSAGE,
                            element), element);
                    // The cast relies on GenerateInterface targeting only types, which makes the
                    // compiler reject the annotation on fields, methods and other non-type
                    // elements.
                    final TypeElement typeElement = (TypeElement) element;
                    final GenerateInterface annotation = typeElement.getAnnotation(GenerateInterface.class);
                    // Validation happens here, before any file exists: a null name, a name not
                    // matching the identifier patterns, or a name containing $ throws
                    // IllegalArgumentException, which the first catch reports and rethrows. With
                    // packageName a.b and simpleName C the result is a.b.C.
                    final String qualifiedName = GenerateInterfaceNames.qualifiedNameOf(annotation);
                    // try-with-resources closes the writer even if the visitor throws; the Filer
                    // raises FilerException, an IOException, when the same name is created twice,
                    // for instance by two types naming the same package and simple name.
                    try (
                        final Writer writer = processingEnv.getFiler()
                                                           .createSourceFile(
                                                                   qualifiedName,
                                                                   typeElement)
                                                           .openWriter()) {
                        // A new visitor instance is created for each element, and the string it
                        // returns becomes the whole file content; a null result would be written
                        // as the text null by Writer.append.
                        writer.append(
                                typeElement.accept(
                                        GenerateInterfaceNames.visitorOf(annotation),
                                        ProcessingContext.of(
                                                annotation,
                                                processingEnv,
                                                environment)));
                    }
                } catch (
                    final RuntimeException exception) {
                    // Unchecked failures, including the name validation errors, are reported twice
                    // against the element and rethrown unchanged, ending processing of the
                    // remaining elements.
                    messager.printMessage(
                            ERROR,
                            exception.toString(),
                            element);
                    messager.printMessage(
                            ERROR,
                            String.format(
                                    INVALID_ELEMENT_MESSAGE,
                                    element.asType()
                                           .toString()),
                            element);
                    throw exception;
                } catch (
                    final ProcessingClassNotFoundException
                            | IllegalAccessException
                            | InstantiationException
                            | ExceptionInInitializerError
                            | IOException
                            exception) {
                    // Checked failures and initializer errors get the same two reports, then are
                    // wrapped in a RuntimeException because process cannot declare checked
                    // exceptions.
                    messager.printMessage(
                            ERROR,
                            exception.toString(),
                            element);
                    messager.printMessage(
                            ERROR,
                            String.format(
                                    INVALID_ELEMENT_MESSAGE,
                                    element.asType()
                                           .toString()),
                            element);
                    throw new RuntimeException(exception);
                }
            }
            // Reached only when every annotated element was written without an exception.
            messager.printMessage(
                    NOTE,
                    String.format(FINISHING_MESSAGE, getClass().getName()));
        } else {
            messager.printMessage(
                    NOTE,
                    String.format(SKIPPING_MESSAGE, getClass().getName()));
        }
        return true;
    }

    /**
     * Returns the full source text of an interface named simpleName in packageName, declared with
     * <T extends Throwable>, two abstract invalid factories and one default method per qualifying
     * method of element. The names are inserted as given, without the checks that
     * GenerateInterfaceNames applies. A type with no qualifying methods still yields a valid
     * interface holding just the two invalid declarations.
     */
    protected final String generateInterface(
            final TypeElement element,
            final String packageName,
            final String simpleName) {
        final StringBuilder builder = new StringBuilder();
        // The platform line separator is used for every line, so the generated text differs
        // between operating systems.
        final String lineSeparator = System.lineSeparator();
        // package declaration
        builder.append("package " + packageName + ";")
               .append(lineSeparator);
        // empty line
        builder.append(lineSeparator);
        // interface declaration
        builder.append(
                "public abstract interface " + simpleName + "<T extends Throwable> {")
               .append(lineSeparator);
        // empty line
        builder.append(lineSeparator);
        // methods creating the Throwable to be thrown
        builder.append("    public abstract T invalid();")
               .append(lineSeparator);
        builder.append(lineSeparator);
        builder.append("    public abstract T invalid(final String reason);")
               .append(lineSeparator);
        builder.append(lineSeparator);
        // Methods are kept in getEnclosedElements order. The kind check drops constructors and
        // initializers, and the STATIC check drops instance methods. TypeKind.BOOLEAN matches only
        // primitive boolean, so a method returning java.lang.Boolean is skipped.
        final List<ExecutableElement> methods = element.getEnclosedElements()
                                                       .stream()
                                                       // only executable
                                                       // elements,
                                                       .filter(member -> ExecutableElement.class.isInstance(
                                                               member))
                                                       .map(member -> (ExecutableElement) member)
                                                       // ... which are
                                                       // methods
                                                       .filter(member -> ElementKind.METHOD.equals(
                                                               member.getKind()))
                                                       // ... and must have
                                                       // public visibility
                                                       .filter(member -> member.getModifiers()
                                                                               .contains(
                                                                                       PUBLIC))
                                                       // ... furthermore,
                                                       // methods must be static
                                                       .filter(member -> member.getModifiers()
                                                                               .contains(
                                                                                       STATIC))
                                                       // ... must have at
                                                       // least one parameter
                                                       .filter(member -> !member.getParameters()
                                                                                .isEmpty())
                                                       // ... and must have
                                                       // a boolean return
                                                       // value
                                                       .filter(member -> TypeKind.BOOLEAN.equals(
                                                               member.getReturnType()
                                                                     .getKind()))
                                                       .collect(
                                                               Collectors.toList());
        for (final ExecutableElement method : methods) {
            final List<? extends VariableElement> parameters = method.getParameters();
            // Index 0 always exists because the filter above kept only methods with at least one
            // parameter; this parameter's type becomes the return type of the generated method.
            final VariableElement firstParameter = parameters.get(0);
            // # class type
            final String elementType = element.getQualifiedName()
                                              .toString();
            // # method name
            final String methodName = method.getSimpleName()
                                            .toString();
            // # parameter types
            // for identification within documentation
            final String parameterTypes = parameters.stream()
                                                    .map(TYPE_OF)
                                                    .collect(joining(", "));
            // For isPositive(int value) declared in p.Checks this yields p.Checks#isPositive(int),
            // the target of the generated {@link} tag.
            final String referenceSignature = elementType
                    + "#"
                    + methodName
                    + "(" + parameterTypes + ")";
            // # method parameters with types and names
            final String typedParameters = parameters.stream()
                                                     .map(TYPE_AND_NAME_OF)
                                                     .collect(joining(", "));
            // # the throws clause of the referred method, followed by ', '
            // if not empty; the generic T is appended afterwards
            final List<? extends TypeMirror> thrownTypes = method.getThrownTypes();
            // For example, a method throwing IOException gives "java.io.IOException, ", so the
            // declaration ends in "throws java.io.IOException, T". A method throwing nothing gives
            // "throws T".
            final String thrownTypesClause = thrownTypes.isEmpty() ? ""
                    : thrownTypes.stream()
                                 .map(type -> type.toString())
                                 .collect(joining(", ", "", ", "));
            // # type parameter declaration
            final List<? extends TypeParameterElement> typeParameters = method.getTypeParameters();
            // A type parameter U bounded by Number renders as <U extends java.lang.Number>
            // followed by a space, and several bounds are joined with &. Without an explicit
            // bound, getBounds holds java.lang.Object, giving <U extends java.lang.Object>. In the
            // declaration assembled next, a varargs method has the last [] of its typed parameters
            // replaced, because the (?s)(.*) group is greedy; so int[] values becomes int...
            // values, and int[][] values becomes int[]... values.
            final String typeParametersClause = typeParameters.isEmpty() ? ""
                    : typeParameters.stream()
                                    .map(parameter -> parameter.toString()
                                            + " extends "
                                            + parameter.getBounds()
                                                       .stream()
                                                       .map(bound -> bound.toString())
                                                       .collect(joining(" & ")))
                                    .collect(joining(", ", "<", "> "));
            // # default method declaration returning the type of the
            // first parameter and throwing T
            final String methodDeclaration = typeParametersClause
                    + firstParameter.asType()
                                    .toString()
                    + " "
                    + methodName
                    + "("
                    + (method.isVarArgs() ? typedParameters.replaceFirst(
                            "(?s)(.*)\\[\\]",
                            "$1...")
                            // the referred method can be declared
                            // to receive "varargs"
                            : typedParameters)
                    + ") throws "
                    + thrownTypesClause
                    + "T";
            // Names are kept in declaration order, for example value, limit, so each argument
            // passes straight through; a varargs parameter is passed along as its array.
            final String parameterNames = parameters.stream()
                                                    .map(NAME_OF)
                                                    .collect(joining(", "));
            // Builds a fully qualified static call such as p.Checks.isPositive(value), which
            // becomes the condition of the generated if.
            final String referenceCall = elementType
                    + "."
                    + methodName
                    + "(" + parameterNames + ")";
            // documentation of the generated method
            builder.append("    /**")
                   .append(lineSeparator);
            // The generated Javadoc links back to the referred method by the signature built
            // above, so the link resolves only if that method stays visible to the generated
            // interface.
            builder.append(
                    "     * Refers to {@link " + referenceSignature + "}.")
                   .append(lineSeparator);
            builder.append("     *")
                   .append(lineSeparator);
            builder.append(
                    "     * If the referred method returned {@code true}, this method returns the")
                   .append(lineSeparator);
            // "&thinsp;" is an HTML entity that ends up inside the generated Javadoc.
            builder.append(
                    "     * first parameter (i.&thinsp;e., {@code "
                            + firstParameter.getSimpleName()
                            + "}).")
                   .append(lineSeparator);
            builder.append("     *")
                   .append(lineSeparator);
            builder.append(
                    "     * If, otherwise, the referred method returned {@code false}, this method")
                   .append(lineSeparator);
            builder.append(
                    "     * {@linkplain #invalid() throws a Throwable of type T}.")
                   .append(lineSeparator);
            builder.append("     *")
                   .append(lineSeparator);
            // Writes one @param block per parameter, numbered from 1, so index 1 is described as
            // "the 2. parameter".
            for (int i = 0; i < parameters.size(); i++) {
                builder.append(
                        "     * @param " + parameters.get(i)
                                                       .getSimpleName())
                       .append(lineSeparator);
                builder.append(
                        "     *         the " + (i + 1)
                                + ". parameter of this method; used at the similar position")
                       .append(lineSeparator);
                builder.append(
                        "     *         when calling the referred method")
                       .append(lineSeparator);
            }
            builder.append("     * @return")
                   .append(lineSeparator);
            builder.append(
                    "     *         {@code " + firstParameter.getSimpleName()
                            + "} if the referred method")
                   .append(lineSeparator);
            builder.append("     *         returned {@code true}")
                   .append(lineSeparator);
            builder.append("     * @throws T")
                   .append(lineSeparator);
            builder.append(
                    "     *         if the referred method returned {@code false}")
                   .append(lineSeparator);
            builder.append("     */")
                   .append(lineSeparator);
            // Because these methods are default, a class implementing the interface supplies only
            // the two abstract invalid methods.
            builder.append(
                    "    public default " + methodDeclaration + " {")
                   .append(lineSeparator);
            // the method call of the referred method
            builder.append(
                    "        if (" + referenceCall + ") {")
                   .append(lineSeparator);
            // On true the first argument is returned unchanged, matching the return type taken
            // from the first parameter.
            builder.append(
                    "            return " + firstParameter.getSimpleName() + ";")
                   .append(lineSeparator);
            builder.append("        } else {")
                   .append(lineSeparator);
            // On false the Throwable built by the no-argument invalid() is thrown; the trailing T
            // in the throws clause covers it.
            builder.append("            throw this.invalid();")
                   .append(lineSeparator);
            builder.append("        }")
                   .append(lineSeparator);
            // end of body
            builder.append("    }")
                   .append(lineSeparator);
            // end with an empty line
            builder.append(lineSeparator);
        }
        // Closes the interface body; writing the text to a file is left to the caller.
        builder.append("}")
               .append(lineSeparator);
        return builder.toString();
    }
}
