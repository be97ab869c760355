package oracle.ojc.compiler;

import java.util.BitSet;

/**
 * A compile warning. Which warnings are reported is kept here, by message number: the
 * command line options switch them on and off.
 */
public class Warning extends Error {

    private static BitSet enabled = new BitSet();

    /** warnings that are off unless asked for: as javac's -Xlint and -deprecation */
    private static final Message[] offByDefault = {
        Message.warningIsDeprecated, Message.warningUncheckedConversion,
        Message.warningFallThrough, Message.warningNoSerialVersionUID,
        Message.warningUnterminatedFinally
    };

    Warning(SourceFile sourceFile, Message message, int pos, String... arguments) {
        super(sourceFile, message, pos, arguments);
    }

    public static void enableAllWarnings() {
        enabled.set(1000, 2000);
    }

    public static void disableAllWarnings() {
        enabled.clear();
    }

    /**
     * All warnings except those that must be asked for.
     */
    public static void defaultAllWarnings() {
        enableAllWarnings();
        for (int i = 0; i < offByDefault.length; i++)
            disableWarning(offByDefault[i].getNumber());
    }

    public static void enableWarning(int number) {
        if (number > 0)
            enabled.set(number);
    }

    public static void disableWarning(int number) {
        if (number > 0)
            enabled.clear(number);
    }

    public static boolean isEnabled(int number) {
        return number > 0 && enabled.get(number);
    }

    public static boolean isEmpty() {
        return enabled.isEmpty();
    }
}
