/*
 * Holds the text that deployment writes to its log. Warning lines start with ">>>>", error lines
 * with "####" or "****", and plain MSG_ lines, such as the pieces of a dependency-cycle trace,
 * have no prefix. The bundle is loaded once, when the class initializes, through BundleLoader. The
 * static getters and format overloads all forward to that shared instance. Each int constant is
 * the index of its string in contents. Entries with {0} or {1} placeholders are filled through
 * format, and the rest through getString.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Text constants for the deployment log messages
 */
public final class LogArb extends ArrayResourceBundle
{
    /**
     * The cast requires BundleLoader to return an ArrayResourceBundle. If it does not, class
     * initialization fails and every later use of LogArb fails as well.
     */
    private static final ArrayResourceBundle
        resources =
        (ArrayResourceBundle) BundleLoader.getBundle(
            LogArb.class.getName(), LogArb.class.getClassLoader());

    /**
     * Returns the single bundle that all the static helpers of this class share.
     */
    public static final ArrayResourceBundle getInstance()
    { return resources; }

    /**
     * Reads the text at index key. Key 0, WARNING_BORDER, is the bare ">>>>" prefix with no
     * message. Keys 10 to 13 are separate pieces of a cycle trace, for example "Cycle detected in
     * deployment profile dependencies:" followed by "...depends on...".
     */
    public static String getString( final int key )
    { return resources.getStringImpl( key ); }

    /**
     * Asks the shared bundle for a char at index key. All entries are Strings, so the result comes
     * from getCharImpl's conversion.
     */
    public static char getChar( final int key )
    { return resources.getCharImpl( key ); }

    public static Integer getInteger( final int key )
    { return resources.getIntegerImpl( key ); }

    /**
     * Supplies the 19 entries indexed by keys 0 to 18. Keys and array order must move together,
     * and a new message appended at the end takes key 18 plus one.
     */
    protected Object[] getContents()
    { return contents; }

    /*
    ** Defined in the following format:
    ** // <PROPERTY_CONSTANT>
    ** <LOCALIZED_PROPERTY_VALUE>
    */
    private static final Object[] contents =
    {
        // WARNING_BORDER
        ">>>>",
        // WARNING_JAR_PROFILE_HAS_NO_OUTPUT_URL
        ">>>>  Warning:  The JAR deployment profile does not specify an output URL for the JAR file.  Skipping it...",
        // WARNING_PROFILE_HAS_NULL_OUTPUT_URL
        ">>>>  Warning:  The deployment profile has a null output URL.  Excluding it from application assembly...",
        // WARNING_SKIPPING_NULL_DEPLOYER_IN_BATCH
        ">>>>  Warning: Skipping null Deployer in BatchDeployer (index = {0})",
        // ERROR_NO_OUTPUT_EAR_SPECIFIED
        "####  No output EAR file is specified.",
        // WARNING_NULL_PROFILE_DEPENDENCY
        ">>>>  Warning:  Found a null profile dependency.  Ignoring it.",
        // WARNING_NO_CONCRETE_DEPLOYER_FOUND
        ">>>>  Warning: Skipping deployment step with id ''{0}'' because no concrete deployer was found for platform ''{1}''.",
        // WARNING_UNABLE_TO_INFER_PLATFORM_ID
        ">>>>  Warning:  Unable to determine the target platform from the Profile.  Using default...",
        // WARNING_EXCEPTIONS_TRAVERSING_PROFILE_DEPENDENCIES
        ">>>>  Warning: Exceptions occurred while traversing inter-profile dependencies.",
        // WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY
        ">>>>  Warning: Attempting to continue with deployment anyway...",
        // MSG_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES
        "Cycle detected in deployment profile dependencies:",
        // MSG_CYCLE_TRACE_DEPENDS_ON
        "...depends on...",
        // MSG_CYCLE_TRACE_PROJECT
        "Project: {0}",
        // MSG_CYCLE_TRACE_PROFILE
        "Profile: {0}",
        // WARNING_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES
        ">>>>  Warning: One or more cycles were detected in the inter-profile dependencies.",
        // INTERNAL_ERROR_MISMATCHED_PROJECTS_PROFILES
        "****  Internal Error:  mismatched number of projects and profiles",
        // WARNING_NO_DEPLOYER_FOR_PROFILE
        ">>>> Warning: No deployer available for {0}",
        // ERROR_COMPILATION_ERROR_STOPPED_DEPLOYMENT
        "****  One or more compilation errors prevented deployment from continuing.",
        // ERROR_PLEASE_CORRECT_ALL_COMPILATION_ERRORS
        "****  Please correct all compilation errors before deploying."
    };

    /*
    ** Resource keys; each is the index of its entry in contents.
    */
    // WARNING_BORDER
    public static final int WARNING_BORDER =
        0;
    // WARNING_JAR_PROFILE_HAS_NO_OUTPUT_URL
    public static final int WARNING_JAR_PROFILE_HAS_NO_OUTPUT_URL =
        1;
    // WARNING_PROFILE_HAS_NULL_OUTPUT_URL
    public static final int WARNING_PROFILE_HAS_NULL_OUTPUT_URL =
        2;
    // WARNING_SKIPPING_NULL_DEPLOYER_IN_BATCH
    public static final int WARNING_SKIPPING_NULL_DEPLOYER_IN_BATCH =
        3;
    // ERROR_NO_OUTPUT_EAR_SPECIFIED
    public static final int ERROR_NO_OUTPUT_EAR_SPECIFIED =
        4;
    // WARNING_NULL_PROFILE_DEPENDENCY
    public static final int WARNING_NULL_PROFILE_DEPENDENCY =
        5;
    // WARNING_NO_CONCRETE_DEPLOYER_FOUND
    public static final int WARNING_NO_CONCRETE_DEPLOYER_FOUND =
        6;
    // WARNING_UNABLE_TO_INFER_PLATFORM_ID
    public static final int WARNING_UNABLE_TO_INFER_PLATFORM_ID =
        7;
    // WARNING_EXCEPTIONS_TRAVERSING_PROFILE_DEPENDENCIES
    public static final int WARNING_EXCEPTIONS_TRAVERSING_PROFILE_DEPENDENCIES =
        8;
    // WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY
    public static final int WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY =
        9;
    // MSG_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES
    public static final int MSG_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES =
        10;
    // MSG_CYCLE_TRACE_DEPENDS_ON
    public static final int MSG_CYCLE_TRACE_DEPENDS_ON =
        11;
    // MSG_CYCLE_TRACE_PROJECT
    public static final int MSG_CYCLE_TRACE_PROJECT =
        12;
    // MSG_CYCLE_TRACE_PROFILE
    public static final int MSG_CYCLE_TRACE_PROFILE =
        13;
    // WARNING_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES
    public static final int WARNING_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES =
        14;
    // INTERNAL_ERROR_MISMATCHED_PROJECTS_PROFILES
    public static final int INTERNAL_ERROR_MISMATCHED_PROJECTS_PROFILES =
        15;
    // WARNING_NO_DEPLOYER_FOR_PROFILE
    public static final int WARNING_NO_DEPLOYER_FOR_PROFILE =
        16;
    // ERROR_COMPILATION_ERROR_STOPPED_DEPLOYMENT
    public static final int ERROR_COMPILATION_ERROR_STOPPED_DEPLOYMENT =
        17;
    // ERROR_PLEASE_CORRECT_ALL_COMPILATION_ERRORS
    public static final int ERROR_PLEASE_CORRECT_ALL_COMPILATION_ERRORS =
        18;

    /**
     * Passes key and the whole argument array to formatImpl. This is the overload for any text
     * that needs more values than the three-argument form accepts.
     */
    public static String format( final int key, final Object[] args )
    { return resources.formatImpl( key, args ); }

    /**
     * One-argument form, matching keys 3, 12, 13 and 16. For example,
     * format(MSG_CYCLE_TRACE_PROJECT, project) fills "Project: {0}".
     */
    public static String format( final int key,
                                 final Object    arg1 )
    { return resources.formatImpl( key, arg1 ); }

    /**
     * Two-argument form, needed by key 6, WARNING_NO_CONCRETE_DEPLOYER_FOUND, which takes a step
     * id as {0} and a platform as {1}. That text writes ''{0}'' with doubled apostrophes. In
     * java.text.MessageFormat patterns, a doubled apostrophe stands for one literal apostrophe,
     * while a single one would quote the placeholder out.
     */
    public static String format( final int key,
                                 final Object    arg1,
                                 final Object    arg2 )
    { return resources.formatImpl( key, arg1, arg2 ); }

    /**
     * Forwards three arguments to the matching formatImpl overload. No entry here uses a {2}
     * placeholder.
     */
    public static String format( final int key,
                                 final Object    arg1,
                                 final Object    arg2,
                                 final Object    arg3 )
    { return resources.formatImpl( key, arg1, arg2, arg3 ); }
}
