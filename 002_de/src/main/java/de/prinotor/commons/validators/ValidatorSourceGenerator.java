/*
 * Generates Java source text for a validation interface from an annotated type. visitType sends
 * the type to generateSource, which writes the package line, the generic interface header and two
 * abstract invalid methods. It then selects public static boolean methods that take parameters and
 * visits each one. That dispatch reaches generateMethod, which emits Javadoc plus a default method
 * that calls the static check and either returns the first argument or throws invalid(). The
 * ProcessingContext supplies the target package and simple name, and the pieces are concatenated
 * in the order they are generated.
 */
package de.prinotor.commons.validators;

import de.prinotor.commons.processing.ProcessingContext;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.Name;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementKindVisitor8;

/**
 * A visitor generating the source code of a validation interface
 * whose default methods delegate to the public static boolean methods of the visited type.
 *
 */
public class ValidatorSourceGenerator extends ElementKindVisitor8<String, ProcessingContext> {

    /**
     * The platform separator is used, so the generated file gets the host's line endings.
     */
    private static final String LINE_SEPARATOR = System.lineSeparator();

    private static final String START_MESSAGE = "Starting the analysis of enum [%1$s].";

    /**
     * The placeholders are, in order, the annotation name, the enum, and the offending constant.
     */
    private static final String SHAME_MESSAGE = "Any enum class annotated with [@%1$s] "
            + "is intended to represent a utility class containing public static helper methods only. "
            + "Thus, there must be no enum constant at all! "
            + "But actually, within [%2$s] there is (at least) one: [%3$s]. "
            + "Shame on you!";

    private static final String FINISH_MESSAGE = "Finishing the analysis of enum [%1$s].";

    /**
     * The single type parameter of the generated interface, bounded by Throwable; every generated
     * delegate declares it in its throws clause.
     */
    private static final String TYPE_PARAM_NAME = "_T";

    protected static final Function<VariableElement, String> TYPE_OF = element -> element.asType().toString();

    /**
     * The type and name together, e.g. "java.lang.String subject", form the parameter list of the
     * generated declaration.
     */
    protected static final Function<VariableElement, String> TYPE_AND_NAME
            = element -> element.asType().toString() + " " + element.getSimpleName().toString();

    /**
     * Only the names are needed to pass the arguments through in the delegating call.
     */
    protected static final Function<VariableElement, String> SIMPLE_NAME = element -> element.getSimpleName().toString();

    protected static final Function<TypeMirror, String> TO_STRING = TypeMirror::toString;

    /**
     * e.g. S with bound CharSequence gives "S extends java.lang.CharSequence"; an unbounded
     * parameter reports java.lang.Object as its sole bound, and multiple bounds are joined with "
     * & ".
     */
    protected static final Function<TypeParameterElement, String> TYPE_PARAMETER_DECL
            = element -> element.asType().toString()
            + " extends "
            + element.getBounds().stream().map(TO_STRING).collect(Collectors.joining(" & "));

    /**
     * Called through visitType; the returned string is a complete compilation unit.
     */
    public String generateSource(TypeElement element, ProcessingContext p) {
        final StringBuilder builder = new StringBuilder();
        // package
        builder.append("package " + p.getPackageName() + ";").append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        // interface declaration
        builder.append("public abstract interface " + p.getSimpleName() + "<" + TYPE_PARAM_NAME + " extends Throwable> {").append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        // invalid methods
        builder.append("    public abstract " + TYPE_PARAM_NAME + " invalid();").append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        builder.append("    public abstract " + TYPE_PARAM_NAME + " invalid(final String reason);").append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        // delegating methods
        final List<ExecutableElement> methods =
                element.getEnclosedElements().stream()
                .filter(engloused -> ExecutableElement.class.isInstance(engloused))
                .map(engloused -> (ExecutableElement) engloused)
                .filter(engloused -> ElementKind.METHOD.equals(engloused.getKind()))
                .filter(engloused -> engloused.getModifiers().contains(Modifier.PUBLIC))
                .filter(engloused -> engloused.getModifiers().contains(Modifier.STATIC))
                .filter(engloused -> !engloused.getParameters().isEmpty())
                .filter(engloused -> TypeKind.BOOLEAN.equals(engloused.getReturnType().getKind()))
                .collect(Collectors.toList());
        // Only public static methods with at least one parameter and a primitive boolean return
        // survive the filters; the first parameter is required because it becomes the return
        // value. The implicit enum methods values() and valueOf(String) drop out here, as do
        // private helpers.
        for (final ExecutableElement m : methods) {
            // accept routes a METHOD element to visitExecutableAsMethod, so each method's text is
            // appended in enclosed-element order.
            builder.append(m.accept(this, p));
        }
        // end
        builder.append("}").append(LINE_SEPARATOR);
        // The closing brace has already been written, so the text is complete.
        return builder.toString();
    }

    /**
     * This method generates a validating delegate for any validation method.
     *
     * @param element the validation method
     * @param p the processing context
     * @return the source code of the delegating method
     */
    public String generateMethod(ExecutableElement element, ProcessingContext p) {
        final StringBuilder builder = new StringBuilder();
        // resolving all the required elements
        // the enclosing class
        final String typeName = ((TypeElement) element.getEnclosingElement()).getQualifiedName().toString();
        // the method name
        final String methodName = element.getSimpleName().toString();
        // Parameters are read first because the reference, the signature, the call and the return
        // value are all derived from them.
        final List<? extends VariableElement> parameters = element.getParameters();
        // This holds for calls coming from generateSource because of its filter; a direct call
        // with a parameterless method would fail later at parameters.get(0) if assertions are off.
        assert(parameters.size() > 0);
        final List<? extends TypeParameterElement> typeParameters = element.getTypeParameters();
        final List<? extends TypeMirror> thrownTypes = element.getThrownTypes();
        // process the parameter expressions
        // reference for the documentation link
        // convert the parameters to just the typenames
        final String parameterTypes =
                parameters.stream()
                .map(TYPE_OF)
                .collect(Collectors.joining(", "));
        // e.g. "de.prinotor.commons.validators.ObjectValidators#isInstanceOf(java.lang.Object,
        // java.lang.Class<?>)", used only in the generated {@link}.
        final String reference = typeName + "#"
                + methodName
                + "("
                + parameterTypes
                + ")";
        // convert the parameters to a proper signature blueprint
        final String parameterSignature =
                parameters.stream()
                 .map(TYPE_AND_NAME)
                 .collect(Collectors.joining(", "));
        // normalize the blueprint if varargs present
        final String prunedParameterSignature;
        if (!element.isVarArgs()) {
            prunedParameterSignature = parameterSignature;
        } else {
            // The last parameter's type string ends in "[]", and the greedy (.*) with (?s)
            // rewrites only the last "[]", e.g. "java.lang.Class<?>[] classes" becomes
            // "java.lang.Class<?>... classes".
            prunedParameterSignature = parameterSignature.replaceFirst("(?s)(.*)\\[\\]", "$1...");
        }
        // generate the blueprint for the type parameters
        final String typeParameterSignature;
        if (typeParameters.isEmpty()) {
            typeParameterSignature = "";
        } else {
            // e.g. "<S extends java.lang.CharSequence> "; the trailing space separates it from the
            // return type.
            typeParameterSignature =
                    typeParameters.stream()
                    .map(TYPE_PARAMETER_DECL)
                    .collect(Collectors.joining(", ", "<", "> "));
        }
        // generated method declaration (signature)
        // prepare the snippet to declare possible checked exceptions
        final String thrownSignature;
        if (thrownTypes.isEmpty()) {
            thrownSignature = "";
        } else {
            // The trailing ", " lets _T follow directly, giving "throws java.io.IOException, _T";
            // with no thrown types the clause is just "throws _T".
            thrownSignature
                    = thrownTypes
                    .stream()
                    .map((TypeMirror mirror) -> mirror.toString())
                    .collect(Collectors.joining(", ", "", ", "));
        }
        // generate the return type blueprint from the 1st parameters type
        final String returnType = parameters.get(0).asType().toString();
        // now the full signature
        final String signature = typeParameterSignature + returnType + " " + methodName + "(" + prunedParameterSignature + ")"
                + " throws "
                + thrownSignature
                + TYPE_PARAM_NAME;
        // blueprint for the static call (rhs of the call)
        final String parameterReference =
                parameters.stream()
                .map(SIMPLE_NAME)
                .collect(Collectors.joining(", "));
        // For isInstanceOf, the signature is "java.lang.Object isInstanceOf(java.lang.Object
        // subject, java.lang.Class<?> clazz) throws _T" and this call is
        // "de.prinotor.commons.validators.ObjectValidators.isInstanceOf(subject, clazz)". The
        // return type is taken from the first parameter's type.
        final String delegation
                = typeName + "."
                + methodName + "("
                + parameterReference
                + ")";
        final Name firstParameterName = parameters.get(0).getSimpleName();
        // write method source code
        // documentation
        builder.append("    /**").append(LINE_SEPARATOR);
        // The generated Javadoc links back to the static method and documents the return-or-throw
        // contract.
        builder.append("     * <p>").append(LINE_SEPARATOR);
        builder.append("     * Refers to {@link " + reference + "}.").append(LINE_SEPARATOR);
        builder.append("     * </p>").append(LINE_SEPARATOR);
        builder.append("     *").append(LINE_SEPARATOR);
        builder.append("     * <p>").append(LINE_SEPARATOR);
        builder.append("     * If the referred method returned {@code true}, this method returns the").append(LINE_SEPARATOR);
        builder.append("     * first parameter (i.&thinsp;e., {@code " + firstParameterName + "}).").append(LINE_SEPARATOR);
        builder.append("     *").append(LINE_SEPARATOR);
        builder.append("     * If, otherwise, the referred method returned {@code false}, this method").append(LINE_SEPARATOR);
        builder.append("     * {@linkplain #invalid() throws a Throwable of type " + TYPE_PARAM_NAME + "}.").append(LINE_SEPARATOR);
        builder.append("     * </p>").append(LINE_SEPARATOR);
        builder.append("     *").append(LINE_SEPARATOR);
        // doc: params
        for (int index = 0; index < parameters.size(); ++index) {
            // The ordinal is 1-based, e.g. "the 2. parameter" for index 1.
            builder.append("     * @param " + parameters.get(index).getSimpleName()).append(LINE_SEPARATOR);
            builder.append("     *         the " + (index + 1) + ". parameter of this method; used at the similar position").append(LINE_SEPARATOR);
            builder.append("     *         when calling the referred method").append(LINE_SEPARATOR);
        }
        // doc: return
        builder.append("     * @return").append(LINE_SEPARATOR);
        builder.append("     *         {@code " + firstParameterName + "} if the referred method returned {@code true}").append(LINE_SEPARATOR);
        // doc: throws
        for (TypeMirror m : thrownTypes) {
            final String type = m.toString();
            builder.append("     * @throws " + type).append(LINE_SEPARATOR);
            builder.append("     *         if the referred method thows that exception").append(LINE_SEPARATOR);
        }
        // _T is always listed last, matching its position in the generated throws clause.
        builder.append("     * @throws " + TYPE_PARAM_NAME).append(LINE_SEPARATOR);
        builder.append("     *         if the referred method returned {@code false}").append(LINE_SEPARATOR);
        builder.append("     */").append(LINE_SEPARATOR);
        // declaration
        builder.append("    public default " + signature + " {").append(LINE_SEPARATOR);
        // methods implementation
        builder.append("        if (" + delegation + ") {").append(LINE_SEPARATOR);
        // Returning the checked value unchanged lets callers assign it inline, e.g. the result of
        // isNotBlank(input) can be stored directly.
        builder.append("            return " + firstParameterName + ";").append(LINE_SEPARATOR);
        builder.append("        } else {").append(LINE_SEPARATOR);
        // Only the no-argument invalid() is called, so the reason overload never receives the
        // complain text here.
        builder.append("            throw this.invalid();").append(LINE_SEPARATOR);
        builder.append("        }").append(LINE_SEPARATOR);
        builder.append("    }").append(LINE_SEPARATOR);
        // The blank line separates this method from the next delegate or from the closing brace.
        builder.append(LINE_SEPARATOR);
        return builder.toString();
    }

    // Visitor pattern start

    /**
     * Dispatches a call to <code>generateMethod(ExecutableElement, ProcessingContext)</code>.
     *
     * @param e the visited method
     * @param p the processing context
     * @return the result of <code>generateMethod(e, p)</code>
     * @see ExecutableElement
     */
    @Override
    public String visitExecutableAsMethod(ExecutableElement e, ProcessingContext p) {
        // Reached by m.accept in generateSource for every element of kind METHOD.
        return generateMethod(e, p);
    }

    @Override
    public String visitType(TypeElement e, ProcessingContext p) {
        // Overriding visitType itself, rather than a per-kind method, sends classes, enums and
        // interfaces alike to generateSource.
        return generateSource(e, p);
    }
    // Visitor pattern end
}
