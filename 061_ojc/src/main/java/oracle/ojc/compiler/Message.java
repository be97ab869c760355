/*
 * Keeps the compiler's message catalogue: each Message constant pairs a fixed number with a text,
 * and the public String fields hold the words printed around messages. When the class is
 * initialized, loadTexts walks the declared static fields by reflection and fills each one from
 * the bundle key equal to its field name; initializeMessages can run that load again later.
 * Callers report a message by its constant, and format puts the call's arguments into its text.
 * Errors are numbered 1 to 55 and warnings 1001 to 1024.
 */
package oracle.ojc.compiler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.ojc.interfaces.Log;

/**
 * The compiler's messages: each error and warning has a fixed number (warnings are switched on
 * and off by it) and a text with %1, %2, ... for its arguments. The texts, and the words the
 * compiler prints, come from the MessageRes bundle of the default locale.
 */
public class Message {

    /**
     * Not final because loadTexts assigns them by reflection; they stay null if the bundle can't
     * be found.
     */
    public static String
        andString,
        argumentFilesString,
        bootclasspathString,
        classString,
        classesString,
        classpathString,
        compiledString,
        constructorString,
        deployingString,
        deploymentTimeString,
        endorsedDirectoryListString,
        errorColonString,
        extensionDirectoryListString,
        fileString,
        filesString,
        fromString,
        generatingString,
        implementedString,
        inString,
        internalErrorLogString,
        lineString,
        linesString,
        methodString,
        nonStandardUsageScreen,
        optionsString,
        overriddenString,
        sourceFilesString,
        sourcepathString,
        standardUsageScreen,
        toString,
        usageString,
        valueString,
        variableString,
        warningColonString;

    /**
     * Each constant reads its text from the bundle key equal to its field name, so renaming a
     * field changes the key it needs.
     */
    public static final Message errorAccessAbstract = new Message(1);
    public static final Message errorAccessError = new Message(2);
    public static final Message errorAmbiguousReference = new Message(3);
    public static final Message errorCannotBeOverridden = new Message(4);
    public static final Message errorCannotCopy = new Message(5);
    public static final Message errorCannotImplement = new Message(6);
    public static final Message errorCannotOverride = new Message(7);
    public static final Message errorCannotReadSource = new Message(8);
    public static final Message errorCompilation = new Message(9);
    public static final Message errorCyclicConstructors = new Message(10);
    public static final Message errorDeployExtensionsExpected = new Message(11);
    public static final Message errorDifferentKindRequired = new Message(12);
    public static final Message errorDifferentReturnImplement = new Message(13);
    public static final Message errorDifferentReturnOverride = new Message(14);
    public static final Message errorDuplicateDefinition = new Message(15);
    public static final Message errorDynamicRef = new Message(16);
    public static final Message errorIllegalQualifierNotInner = new Message(17);
    public static final Message errorIncompatibleSourceTargetVersion = new Message(18);
    public static final Message errorIncompatibleTypes = new Message(19);
    public static final Message errorInternalError = new Message(20);
    public static final Message errorInvalidMessageLimit = new Message(21);
    public static final Message errorLossOfPrecision = new Message(22);
    public static final Message errorMissingClassnameList = new Message(23);
    public static final Message errorMissingDirectoryName = new Message(24);
    public static final Message errorMissingEncoding = new Message(25);
    public static final Message errorMissingFilename = new Message(26);
    public static final Message errorMissingNumber = new Message(27);
    public static final Message errorMissingPathnameList = new Message(28);
    public static final Message errorMissingReturnValue = new Message(29);
    public static final Message errorMissingTagList = new Message(30);
    public static final Message errorMissingVersionNumber = new Message(31);
    public static final Message errorMoreThrowsImplement = new Message(32);
    public static final Message errorMoreThrowsOverride = new Message(33);
    public static final Message errorNoBoundsAfterTypeParameter = new Message(34);
    public static final Message errorNoWildCardsInMethodTypeArgs = new Message(35);
    public static final Message errorNotFound = new Message(36);
    public static final Message errorNotInterface = new Message(37);
    public static final Message errorObjectRequired = new Message(38);
    public static final Message errorOperatorNotApplicable = new Message(39);
    public static final Message errorOptionExpected = new Message(40);
    public static final Message errorOutOfMemoryError = new Message(41);
    public static final Message errorReferenceBeforeSuper = new Message(42);
    public static final Message errorRepeatedInheritance = new Message(43);
    public static final Message errorReturnFromVoid = new Message(44);
    public static final Message errorStaticReference = new Message(45);
    public static final Message errorTypeNotAllowed = new Message(46);
    public static final Message errorTypeParameterOutOfBounds = new Message(47);
    public static final Message errorUnableToCreateOutputDir = new Message(48);
    public static final Message errorUnknownCompilerOption = new Message(49);
    public static final Message errorUnreachableStatement = new Message(50);
    public static final Message errorUnreportedException = new Message(51);
    public static final Message errorUnsupportedVersionNumber = new Message(52);
    public static final Message errorWarningNumberExpected = new Message(53);
    public static final Message errorWeakerAccessImplement = new Message(54);
    public static final Message errorWeakerAccessOverride = new Message(55);

    /**
     * Warnings start at 1001, so their numbers never overlap the error range 1 to 55.
     */
    public static final Message warningCatchVarNeverUsed = new Message(1001);
    public static final Message warningCompilation = new Message(1002);
    public static final Message warningDirectoryDoesntExist = new Message(1003);
    public static final Message warningDuplicateImport = new Message(1004);
    public static final Message warningEmptyCatchStatement = new Message(1005);
    public static final Message warningEmptySource = new Message(1006);
    public static final Message warningEmptyStatement = new Message(1007);
    public static final Message warningFallThrough = new Message(1008);
    public static final Message warningIsDeprecated = new Message(1009);
    public static final Message warningMethodNeverCalled = new Message(1010);
    public static final Message warningNoSerialVersionUID = new Message(1011);
    public static final Message warningObsoleteCompilerOption = new Message(1012);
    public static final Message warningOverridesDeprecated = new Message(1013);
    public static final Message warningParameterNeverUsed = new Message(1014);
    public static final Message warningPartialUsedStarImport = new Message(1015);
    public static final Message warningSelfAssignment = new Message(1016);
    public static final Message warningStaticAccessWithObject = new Message(1017);
    public static final Message warningSwitchWithoutCase = new Message(1018);
    public static final Message warningUncheckedConversion = new Message(1019);
    public static final Message warningUnnecessaryCast = new Message(1020);
    public static final Message warningUnterminatedFinally = new Message(1021);
    public static final Message warningUnusedImport = new Message(1022);
    public static final Message warningVarAssignmentNeverUsed = new Message(1023);
    public static final Message warningVariableNeverUsed = new Message(1024);

    /**
     * Instance fields, so loadTexts skips them; text is null until a bundle has been read.
     */
    private final int number;
    private String text;

    /**
     * Private, so the constants declared here are the only Message objects.
     */
    private Message(int number) {
        this.number = number;
    }

    static {
        // Static initializers run in textual order, and this block comes after every constant, so
        // field.get in loadTexts finds each Message object already made; run earlier, it would get
        // null and setting text would throw a NullPointerException.
        loadTexts();
    }

    public int getNumber() {
        return number;
    }

    /**
     * Sets every string and message text from the MessageRes bundle of the default locale. A
     * message without a text keeps its field name as text.
     */
    private static boolean loadTexts() {
        // getBundle without a locale uses the default locale at the moment of the call.
        ResourceBundle rb;
        try {
            rb = ResourceBundle.getBundle("oracle.ojc.compiler.MessageRes");
        }
        catch (MissingResourceException e) {
            // Nothing is assigned: on the first load the strings and texts stay null, and on a
            // later load they keep their earlier values.
            return false;
        }
        // This also returns the instance fields and comes in no fixed order; the static test and
        // the type tests below keep just the String and Message fields.
        Field[] fields = Message.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (!Modifier.isStatic(field.getModifiers()))
                continue;
            String value;
            try {
                value = rb.getString(field.getName());
            }
            catch (MissingResourceException e) {
                // A missing key falls back to the field name, for strings as well as messages:
                // errorNotFound without an entry gets the text errorNotFound.
                value = field.getName();
            }
            try {
                // String fields are replaced outright; Message fields are final, so the same
                // object stays and only its text changes.
                if (field.getType() == String.class)
                    field.set(null, value);
                else if (field.getType() == Message.class)
                    ((Message)field.get(null)).text = value;
            }
            catch (IllegalAccessException e) {
                // Turned into an unchecked exception because the static initializer that calls
                // this can't throw checked ones.
                throw new IllegalStateException(e.toString());
            }
        }
        return true;
    }

    /**
     * Loads the texts for the current locale; reports on log when they can't be found.
     */
    public static void initializeMessages(Log log) {
        // Reloading here picks up the default locale as it is now, which may differ from the one
        // in force when the class was initialized; a failure is only reported, never thrown.
        if (!loadTexts())
            log.println("Error: can't load the OJC message texts");
    }

    /**
     * Replaces %n in text with argument.
     */
    static String substitePercentArgument(String text, String argument, int n) {
        // Only the first %n is replaced, and a missing one leaves the text unchanged: "%1 not
        // found in %2" with argument "x" and n 1 gives "x not found in %2".
        String key = "%" + n;
        int index = text.indexOf(key);
        if (index < 0)
            return text;
        return text.substring(0, index) + argument + text.substring(index + key.length());
    }

    /**
     * The text with the arguments put in for %1, %2, ...
     */
    String format(String[] arguments) {
        // Argument i goes into %(i+1), in order; a null array returns the text as it is, and
        // String.valueOf writes a null argument as "null". With {"a.b", "C"}, "%1 not found in %2"
        // becomes "a.b not found in C".
        String result = text;
        for (int i = 0; arguments != null && i < arguments.length; i++)
            result = substitePercentArgument(result, String.valueOf(arguments[i]), i + 1);
        return result;
    }
}
