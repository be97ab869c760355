/*
 * Tests that run the compiler the way the command line does and check the exit code, the printed
 * messages and the class files it leaves. Each test writes sources into a fresh temporary folder.
 * It then calls compile, which sends System.out into a buffer while Compiler.main runs with a
 * SystemLog and keeps the printed text in the output field. The tests show an exit code of 0 for
 * success and 1 for every failure, including usage, unreadable files, type errors, failed copies
 * and bad encodings.
 */
package oracle.ojc.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compiler started as on the command line: Compiler.main with the arguments, printing through
 * a SystemLog.
 */
public class CompilerTest {

    /**
     * The rule gives each test its own empty root folder, so destinations such as "classes" never
     * hold class files from another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds everything the last compile call printed. It is set in the finally block, so it is
     * filled even when Compiler.main throws.
     */
    private String output;

    /**
     * Paths are relative to the temporary root, and missing parent folders are made first. Folders
     * that already exist are fine.
     */
    private File write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        return file;
    }

    /**
     * System.out is swapped for the duration of one run and restored in finally. Without the
     * restore, a throwing run would leave every later test printing into a dead buffer.
     */
    private int compile(String... args) {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The true argument turns on auto-flush, so each println reaches the buffer before it is
        // turned into text.
        System.setOut(new PrintStream(bytes, true));
        try {
            return Compiler.main(args, new SystemLog());
        }
        finally {
            System.setOut(saved);
            output = bytes.toString();
        }
    }

    @Test
    public void compilesTwoSourcesThatUseEachOtherIntoClassesThatRun() throws Exception {
        // Greeter and Counter refer to each other, so neither compiles alone and both must be
        // given in the same run.
        File a = write("src/demo/Greeter.java",
            "package demo;\n" +
            "public class Greeter {\n" +
            "    private final Counter counter = new Counter(this);\n" +
            "    public String greet(String name) {\n" +
            "        counter.increment();\n" +
            "        return \"Hello, \" + name + \" (\" + counter.value() + \")\";\n" +
            "    }\n" +
            "}\n");
        File b = write("src/demo/Counter.java",
            "package demo;\n" +
            "public class Counter {\n" +
            "    private final Greeter owner;\n" +
            "    private int count;\n" +
            "    Counter(Greeter owner) { this.owner = owner; }\n" +
            "    void increment() { count++; }\n" +
            "    int value() { return count; }\n" +
            "}\n");
        File out = new File(tmp.getRoot(), "classes");

        assertEquals(output, 0, compile("-d", out.getPath(), a.getPath(), b.getPath()));

        assertTrue(new File(out, "demo/Greeter.class").isFile());
        assertTrue(new File(out, "demo/Counter.class").isFile());
        // A null parent keeps the loader from finding demo classes anywhere but the output folder.
        URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() }, null);
        Class greeter = loader.loadClass("demo.Greeter");
        Object instance = greeter.getConstructor().newInstance();
        // The first call raises the count to 1 and the second to 2, so "Hello, b (2)" shows the
        // Counter's state survives across calls.
        greeter.getMethod("greet", String.class).invoke(instance, "a");
        assertEquals("Hello, b (2)", greeter.getMethod("greet", String.class).invoke(instance, "b"));
        loader.close();
    }

    @Test
    public void reportsATypeErrorWithFileAndLine() throws Exception {
        File bad = write("bad/Broken.java",
            "public class Broken {\n" +
            "    void run() {\n" +
            "        int n = \"not a number\";\n" +
            "    }\n" +
            "}\n");
        File out = new File(tmp.getRoot(), "classes");

        assertEquals(1, compile("-d", out.getPath(), bad.getPath()));

        assertTrue(output, output.contains(bad.getPath() + ":3: Error: "));
        assertFalse(new File(out, "Broken.class").exists());
    }

    @Test
    public void makeCompilesAGivenSourceThatHasNoClassYet() throws Exception {
        File a = write("src/A.java", "class A { }\n");
        File b = write("src/B.java", "class B { }\n");
        File out = new File(tmp.getRoot(), "classes");
        // This file is only named here. The first run with -make writes it.
        File make = new File(tmp.getRoot(), "default.cdi");
        assertEquals(output, 0, compile("-make", make.getPath(), "-d", out.getPath(), a.getPath()));
        // Backdating B by ten seconds makes it older than the make file. The second run must still
        // compile B because B.class does not exist yet.
        b.setLastModified(make.lastModified() - 10000);

        assertEquals(output, 0, compile("-make", make.getPath(), "-d", out.getPath(), b.getPath()));

        assertTrue(new File(out, "B.class").isFile());
    }

    @Test
    public void withoutSourcesPrintsUsageAndReturnsOne() {
        assertEquals(1, compile());
        assertTrue(output, output.contains("Usage: ojc"));
    }

    @Test
    public void argumentFileIsExpandedWithQuotesCommentsAndContinuations() throws Exception {
        // The folder name holds a space, so the argument file has to quote the paths. A and B
        // refer to each other, so both must be read.
        File a = write("my dir/A.java", "class A { B b; }\n");
        write("my dir/B.java", "class B { A a; }\n");
        File out = new File(tmp.getRoot(), "classes");
        // A backquote at the end of a line joins it with the next one, here inside a path.
        File args = write("args.txt",
            "# the sources\n" +
            "-d \"" + out.getPath() + "\"\n" +
            "\"" + a.getParent() + "`\n" + File.separator + "A.java\"\n" +
            "\"" + new File(a.getParentFile(), "B.java").getPath() + "\"\n");

        // The "@" prefix names the argument file. Its lines are a comment, the -d option and two
        // quoted sources, one of them split by a trailing backquote.
        assertEquals(output, 0, compile("@" + args.getPath()));

        assertTrue(new File(out, "A.class").isFile());
        assertTrue(new File(out, "B.class").isFile());
    }

    @Test
    public void missingArgumentFileIsAnError() {
        // No file is created at this path, so reading the argument file fails.
        assertEquals(1, compile("@" + new File(tmp.getRoot(), "none.txt").getPath()));
        assertTrue(output, output.contains("Error: cannot read"));
    }

    @Test
    public void missingSourceFileIsReportedAlone() {
        File none = new File(tmp.getRoot(), "None.java");
        assertEquals(1, compile(none.getPath()));
        assertTrue(output, output.contains("Error: cannot read"));
    }

    @Test
    public void aDeployedFileThatCannotBeCopiedFailsTheRun() throws Exception {
        File src = new File(tmp.getRoot(), "src");
        write("src/demo/A.java", "package demo;\npublic class A { }\n");
        write("src/demo/messages.properties", "greeting=Hello\n");
        File out = new File(tmp.getRoot(), "classes");
        // A folder where the copy should go makes the copy fail.
        new File(out, "demo/messages.properties").mkdirs();

        // The sources are found through -sourcepath from the package named with -p. Only files
        // ending in .properties are deployed. The folder made at the copy target is what makes the
        // run return 1.
        assertEquals(output, 1, compile("-sourcepath", src.getPath(), "-deploy", ".properties",
                                        "-rebuild", "-d", out.getPath(), "-p", "demo"));

        assertTrue(output, output.contains("Error: cannot copy"));
    }

    @Test
    public void anUnsupportedEncodingIsAnError() throws Exception {
        File a = write("src/A.java", "class A { }\n");
        File out = new File(tmp.getRoot(), "classes");

        // An unknown charset name must end the run with 1 and a message naming the charset.
        assertEquals(output, 1, compile("-encoding", "no-such-charset", "-d", out.getPath(),
                                        a.getPath()));

        assertTrue(output, output.contains("unsupported encoding: no-such-charset"));
    }
}
