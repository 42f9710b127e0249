/*
 * Writes one Java source into a temporary directory and compiles it in-process with the system
 * compiler, using the location that holds GenerateInterface as both class path and processor path.
 * Assertions then read the generated files from the output directory or the collected error
 * messages.
 */
package de.prinotor.commons.processing;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the library on the processor path, javac finds the processors through
 * META-INF/services: GenerateInterface yields the interface, AutoProcessor rejects an enum with
 * constants.
 */
class ProcessorsTest {

    @TempDir
    Path dir;

    /**
     * JUnit creates a new instance per test method, so each test collects only its own
     * diagnostics, which also serve as assertion messages.
     */
    private final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();

    private boolean compile(String name, String source) throws Exception {
        Path file = Files.createDirectories(dir.resolve("p")).resolve(name + ".java");
        Files.writeString(file, source);
        // Taken from GenerateInterface's code source, so this works whether the classes come from
        // a directory or a jar.
        String library = Path.of(GenerateInterface.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null);
        // -d and -s both point at dir, so generated sources and compiled classes land side by side
        // under q/, the package the annotation names.
        return compiler.getTask(null, files, diagnostics,
                List.of("-classpath", library, "-processorpath", library, "-d", dir.toString(), "-s", dir.toString()),
                null, files.getJavaFileObjects(file)).call();
    }

    @Test
    void generatesInterface() throws Exception {
        assertTrue(compile("Util", "package p;\n"
                + "@de.prinotor.commons.processing.AutoProcessor\n"
                + "@de.prinotor.commons.processing.GenerateInterface(packageName = \"q\", simpleName = \"Checks\",\n"
                + "    visitorType = de.prinotor.commons.validators.ValidatorSourceGenerator.class)\n"
                + "public enum Util { ;\n"
                + "  public static boolean isEven(int value) throws java.io.IOException { return value % 2 == 0; }\n"
                + "}\n"), diagnostics.getDiagnostics().toString());
        String generated = Files.readString(dir.resolve("q/Checks.java"));
        // The generated method is default, returns int where the source returns boolean, and adds
        // _T to the declared exceptions.
        assertTrue(generated.contains("public default int isEven(int value) throws java.io.IOException, _T {"), generated);
        assertTrue(Files.exists(dir.resolve("q/Checks.class")));
    }

    @Test
    void rejectsEnumWithConstants() {
        // Compilation ends in a RuntimeException rather than a false return, yet the ERROR
        // diagnostic naming p.Bad is still collected.
        assertThrows(RuntimeException.class, () -> compile("Bad", "package p;\n@de.prinotor.commons.processing.AutoProcessor\npublic enum Bad { A }\n"));
        assertTrue(diagnostics.getDiagnostics().stream().anyMatch(d -> d.getKind() == Diagnostic.Kind.ERROR
                && d.getMessage(null).contains("element [p.Bad]")), diagnostics.getDiagnostics().toString());
    }
}
