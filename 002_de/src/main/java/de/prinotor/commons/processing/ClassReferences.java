package de.prinotor.commons.processing;

import java.util.function.Supplier;

import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.TypeMirror;

import lombok.SneakyThrows;

/**
 * Utility for receiving a {@link Class} or its name from a
 * {@linkplain MirroredTypeException} thrown by accessing attribute values of the
 * type {@link Class} of an annotation.
 * 
 */
@AutoProcessor
public enum ClassReferences {

    /**
     * Having no constants, this enum cannot be instantiated and only holds static methods.
     */
    ;

    /**
     * Resolves a {@link Class} from a {@linkplain Class} reference.
     *
     * @param <T>
     *            the class type of the class reference; used for automatic
     *            down-casting.
     * @param classReference
     *            you can access the referenced class by applying this parameter
     *            by {@link Supplier#get()}.
     * @throws ProcessingClassNotFoundException
     *             if the referenced class cannot be loaded.
     * @return the class referenced by {@code classReference} parameter.
     */
    @SneakyThrows
    @SuppressWarnings( "unchecked" )
    public static <T> Class<T> resolveClass(final Supplier<Class<T>> classReference) {
        // Reading a Class-valued annotation attribute during processing may throw
        // MirroredTypeException. In that case the mirrored type name is loaded instead.
        // SneakyThrows lets the checked ProcessingClassNotFoundException escape without being
        // declared.
        try {
            return classReference.get();
        } catch (final MirroredTypeException mirror) {
            try {
                // use the class loader of this class
                return (Class<T>) ClassReferences.class.getClassLoader()
                                                       .loadClass(binaryName(mirror.getTypeMirror()));
            } catch (final ClassNotFoundException first) {
                // The second attempt uses the class loader that loaded
                // InterfaceGeneratingProcessor.
                try {
                    // use the class loader which has loaded the processor
                    return (Class<T>) InterfaceGeneratingProcessor.class.getClassLoader()
                                                                        .loadClass(
                                                                                binaryName(mirror.getTypeMirror()));
                } catch (final ClassNotFoundException second) {
                    // The second failure becomes the cause. The mirror and the first failure are
                    // kept as suppressed exceptions, so both lookups show up in the stack trace.
                    final ProcessingClassNotFoundException exception = new ProcessingClassNotFoundException(
                            mirror.getTypeMirror()
                                  .toString(),
                            second);
                    exception.addSuppressed(mirror);
                    exception.addSuppressed(first);
                    throw exception;
                }
            }
        }
    }

    /**
     * Resolves the name of a {@link Class} from a {@linkplain Class} reference.
     *
     * @param <T>
     *            the class type of the class reference
     * @param classReference
     *            you can access the referenced class by applying this parameter
     *            by {@link Supplier#get()}.
     * @throws ProcessingClassNotFoundException
     *             if the referenced class cannot be loaded.
     * @return the name of the class referenced by {@code classReference}
     *         parameter.
     */
    public static <T> String resolveClassName(
            final Supplier<Class<T>> classReference)
            throws ProcessingClassNotFoundException {
        // Unlike resolveClass, this tries the system class loader first. Only the second
        // ClassNotFoundException is kept as the cause.
        try {
            // If the class is already available, its name is returned without loading anything.
            return classReference.get().getName();
        } catch (final MirroredTypeException mirror) {
            try {
                // load the mirrored type to retrieve the
                // actual name of the class
                return ClassLoader.getSystemClassLoader()
                                  .loadClass(binaryName(mirror.getTypeMirror()))
                                  .getName();
            } catch (
                final ClassNotFoundException first) {
                try {
                    // as backup
                    return ClassReferences.class.getClassLoader()
                                                .loadClass(binaryName(mirror.getTypeMirror()))
                                                .getName();
                } catch (
                    final ClassNotFoundException second) {
                    throw new ProcessingClassNotFoundException(
                            mirror.getTypeMirror()
                                  .toString(),
                            second);
                }
            }
        }
    }

    private static String binaryName(final TypeMirror type) {
        if (!(type instanceof DeclaredType)) {
            return type.toString();
        }
        Element element = ((DeclaredType) type).asElement();
        String suffix = "";
        while (element.getEnclosingElement() instanceof TypeElement) {
            suffix = "$" + element.getSimpleName() + suffix;
            element = element.getEnclosingElement();
        }
        return element instanceof TypeElement
                ? ((TypeElement) element).getQualifiedName() + suffix
                : type.toString();
    }

}
