/*
 * Tests that feed arguments to Options.parseOption and then check the fields it set, the static
 * Warning switches and the errors logged. setUp gives each test a new Options and resets the
 * warnings with Warning.defaultAllWarnings, because the Warning state is static and would
 * otherwise carry over from one test to the next. System.out is captured into bytes so the
 * SystemLog errors can be searched. Several tests call parse repeatedly on the same Options, so
 * later calls build on earlier settings.
 */
package oracle.ojc.compiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of Options.parseOption and of the checks on what it parsed.
 */
public class OptionsTest {

    /**
     * Holds the real System.out so that tearDown can put it back.
     */
    private PrintStream saved;
    private ByteArrayOutputStream bytes;
    private Options options;

    @Before
    public void setUp() {
        saved = System.out;
        bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        options = new Options(new SystemLog());
        Warning.defaultAllWarnings();
    }

    @After
    public void tearDown() {
        System.setOut(saved);
    }

    /**
     * parseOption returns how many arguments it took from index i, and 0 on rejection. For
     * example, parse("-d", "out") takes 2, so i becomes 2 and the result is 2. The first rejection
     * makes the whole result 0.
     */
    private int parse(String... args) {
        int consumed = 0;
        for (int i = 0; i < args.length; i += consumed) {
            consumed = options.parseOption(args, i);
            if (consumed == 0)
                return 0;
        }
        return args.length;
    }

    @Test
    public void debugInfoOptions() {
        parse("-g");
        assertTrue(options.lineNumbers && options.sourceFile && options.localVariables &&
                   options.codecoach);

        parse("-g:none");
        assertFalse(options.lineNumbers || options.sourceFile);
        assertTrue(options.localVariables);

        parse("-g:source,lines");
        assertTrue(options.lineNumbers && options.sourceFile);
        assertFalse(options.localVariables || options.codecoach);
    }

    @Test
    public void sourceFromOneFourSetsTheTargetToo() {
        // -source 1.5 after -target 1.6 also sets the target to 1.5. In the next parse, a -target
        // given later replaces it.
        parse("-target", "1.6", "-source", "1.5");
        assertEquals(Options.JDK_1_5_0, options.targetJDKVersion);

        parse("-source", "1.5", "-target", "6");
        assertEquals(Options.JDK_1_6_0, options.targetJDKVersion);

        // A source below 1.4 leaves the earlier target of 1.6 in place and clears
        // sourceTargetJDKDefault.
        parse("-target", "1.6", "-source", "1.3");
        assertEquals(Options.JDK_1_3_0, options.sourceJDKVersion);
        assertEquals(Options.JDK_1_6_0, options.targetJDKVersion);
        assertFalse(options.sourceTargetJDKDefault);
    }

    @Test
    public void targetOlderThanSourceIsRejectedFromOneFour() {
        // From 1.4 on, a target older than the source fails the check and logs the conflict.
        parse("-source", "1.5", "-target", "1.4");
        assertFalse(options.checkSourceTargetVersions());
        assertTrue(bytes.toString().contains("target release 1.4 conflicts with source release 1.5"));

        // With source 1.3, the older target 1.1 still passes.
        parse("-source", "1.3", "-target", "1.1");
        assertTrue(options.checkSourceTargetVersions());
    }

    @Test
    public void badValuesAndMissingArgumentsConsumeNothing() {
        // Each call starts again at index 0 and stops at the first rejected option, so each one
        // returns 0.
        assertEquals(0, parse("-source", "1.7"));
        assertEquals(0, parse("-classpath"));
        assertEquals(0, parse("-msglimit:-2"));
        assertEquals(0, parse("-nowarn:x"));
        assertEquals(0, parse("-nosuchoption"));
        String log = bytes.toString();
        assertTrue(log, log.contains("Error: unsupported version number 1.7"));
        assertTrue(log, log.contains("Error: option -classpath requires a list of path names"));
        assertTrue(log, log.contains("Error: invalid message limit -2"));
        assertTrue(log, log.contains("Error: unknown compiler option -nosuchoption"));
    }

    @Test
    public void limitsTakeMinusOneAsUnlimited() {
        // -msglimit:-1 becomes Integer.MAX_VALUE. -Xmaxerrors takes its value from the next
        // argument, so parse moves over both.
        parse("-msglimit:-1", "-Xmaxerrors", "5");
        assertEquals(Integer.MAX_VALUE, options.messageLimit);
        assertEquals(5, options.errorLimit);
    }

    @Test
    public void destinationGetsATrailingSeparator() {
        parse("-d", "out");
        assertEquals("out" + File.separator, options.destinationDir);
    }

    @Test
    public void warningSwitches() {
        int deprecated = Message.warningIsDeprecated.getNumber();
        // After defaultAllWarnings, the deprecation warning starts off.
        assertFalse(Warning.isEnabled(deprecated));
        parse("-deprecation:self");
        assertTrue(Warning.isEnabled(deprecated) && options.selfDeprecation);
        // -nowarn with a number turns off just that warning. The bare -nowarn clears every
        // warning, and -warn turns this one back on.
        parse("-nowarn:" + deprecated);
        assertFalse(Warning.isEnabled(deprecated));
        parse("-nowarn");
        assertTrue(Warning.isEmpty());
        parse("-warn");
        assertTrue(Warning.isEnabled(deprecated));
    }

    @Test
    public void supportedOptionsIncludeValuedForms() {
        // The result is the number of following arguments the option needs, or -1 when it is not
        // supported. Valued forms such as "-msglimit:-1" need 0, "-cp" needs 1, and "-msglimit:-2"
        // and "-nowarn:0" give -1.
        assertEquals(0, Options.isSupportedOption("-msglimit:-1"));
        assertEquals(-1, Options.isSupportedOption("-msglimit:-2"));
        assertEquals(-1, Options.isSupportedOption("-nowarn:0"));
        assertEquals(1, Options.isSupportedOption("-cp"));
        assertEquals(0, Options.isSupportedOption("-Xbootclasspath/a:x.jar"));
        assertEquals(-1, Options.isSupportedOption("-foo"));
    }

    @Test
    public void pathStringsKeepEmptyPieces() {
        // Unlike String.split, the split keeps the trailing empty piece: "a;b;;c;" gives five
        // parts.
        assertArrayEquals(new String[] { "a", "b", "", "c", "" },
                          Options.stringToArray("a;b;;c;", ";"));
        assertEquals(null, Options.stringToArray(null, ";"));
    }
}
