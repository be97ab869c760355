/*
 * Holds the text for the JSR88 deployment UI. It covers saving and restoring an application
 * configuration, overwrite and read-only file prompts, error dialogs for save and restore, a
 * confirmation before undeploying an application that is already deployed, and choosing target
 * server instances. The shared bundle is loaded once, when the class initializes, through
 * BundleLoader, and every getter and format overload forwards to it. Each int constant is the
 * index of its string in contents. Callers that need a file or application name in the text use
 * format; the rest use getString.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Text constants for the JSR88 Deployment UI
 */
public final class Jsr88Arb extends ArrayResourceBundle
{
    /**
     * If BundleLoader returns anything other than an ArrayResourceBundle, this cast makes class
     * initialization fail, and the class cannot be used afterwards.
     */
    private static final ArrayResourceBundle
        resources =
        (ArrayResourceBundle) BundleLoader.getBundle(
            Jsr88Arb.class.getName(), Jsr88Arb.class.getClassLoader());

    /**
     * Returns the shared bundle that backs every static method of this class.
     */
    public static final ArrayResourceBundle getInstance()
    { return resources; }

    /**
     * Reads the text at index key. For example, TITLE_SELECT_TARGETS (17) gives "Select Deployment
     * Targets". Texts that contain {0} are left unfilled by this method.
     */
    public static String getString( final int key )
    { return resources.getStringImpl( key ); }

    /**
     * Asks the shared bundle for a char at index key. All entries are Strings, so the conversion
     * belongs to getCharImpl.
     */
    public static char getChar( final int key )
    { return resources.getCharImpl( key ); }

    public static Integer getInteger( final int key )
    { return resources.getIntegerImpl( key ); }

    /**
     * Supplies the 19 entries indexed by keys 0 to 18. ERROR_SAVING (10) and ERROR_RESTORING (13)
     * put their {0} detail after an embedded \n line break. Their partners 11 and 14 are the same
     * messages with no placeholder.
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
        // CONFIG_PANEL_LABEL_SAVE
        "&Save...",
        // CONFIG_PANEL_LABEL_RESTORE
        "&Restore...",
        // CONFIG_PANEL_TITLE
        "Configure Application",
        // CONFIG_PANEL_SAVE_TITLE
        "Save Configuration",
        // CONFIG_PANEL_RESTORE_TITLE
        "Restore Configuration",
        // TITLE_CONFIRM_OVERWRITE
        "Confirm Overwrite",
        // MESSAGE_OVERWRITE
        "The file {0} already exists. Do you want to replace it?",
        // TITLE_FILE_READONLY
        "Read-only File",
        // MESSAGE_FILE_READONLY
        "Cannot overwrite file {0}.  File is read only.",
        // TITLE_ERROR_SAVING
        "Error Saving Configuration",
        // ERROR_SAVING
        "The following error was encountered while saving the configuration:\n{0}",
        // ERROR_SAVING2
        "An error was encountered while saving the configuration.",
        // TITLE_ERROR_RESTORING
        "Error Restoring Configuration",
        // ERROR_RESTORING
        "The following error was encountered while restoring the configuration:\n{0}",
        // ERROR_RESTORING2
        "An error was encountered while restoring the configuration.",
        // REDEPLOY_CONFIRMATION
        "An application named {0} is currently deployed to the target server. The existing application will have to be undeployed before the new application can be deployed. Do you wish to continue with this undeployment?",
        // REDEPLOY_CONFIRMATION_TITLE
        "Confirm Undeploy",
        // TITLE_SELECT_TARGETS
        "Select Deployment Targets",
        // LIST_SELECT_TARGETS
        "&Deploy to Server Instance(s):"

    };

    /*
    ** Resource keys; each is the index of its entry in contents.
    */
    // CONFIG_PANEL_LABEL_SAVE
    public static final int CONFIG_PANEL_LABEL_SAVE =
        0;
    // CONFIG_PANEL_LABEL_RESTORE
    public static final int CONFIG_PANEL_LABEL_RESTORE =
        1;
    // CONFIG_PANEL_TITLE
    public static final int CONFIG_PANEL_TITLE =
        2;
    // CONFIG_PANEL_SAVE_TITLE
    public static final int CONFIG_PANEL_SAVE_TITLE =
        3;
    // CONFIG_PANEL_RESTORE_TITLE
    public static final int CONFIG_PANEL_RESTORE_TITLE =
        4;
    // TITLE_CONFIRM_OVERWRITE
    public static final int TITLE_CONFIRM_OVERWRITE =
        5;
    // MESSAGE_OVERWRITE
    public static final int MESSAGE_OVERWRITE =
        6;
    // TITLE_FILE_READONLY
    public static final int TITLE_FILE_READONLY =
        7;
    // MESSAGE_FILE_READONLY
    public static final int MESSAGE_FILE_READONLY =
        8;
    // TITLE_ERROR_SAVING
    public static final int TITLE_ERROR_SAVING =
        9;
    // ERROR_SAVING
    public static final int ERROR_SAVING =
        10;
    // ERROR_SAVING2
    public static final int ERROR_SAVING2 =
        11;
    // TITLE_ERROR_RESTORING
    public static final int TITLE_ERROR_RESTORING =
        12;
    // ERROR_RESTORING
    public static final int ERROR_RESTORING =
        13;
    // ERROR_RESTORING2
    public static final int ERROR_RESTORING2 =
        14;
    // REDEPLOY_CONFIRMATION
    public static final int REDEPLOY_CONFIRMATION =
        15;
    // REDEPLOY_CONFIRMATION_TITLE
    public static final int REDEPLOY_CONFIRMATION_TITLE =
        16;
    // TITLE_SELECT_TARGETS
    public static final int TITLE_SELECT_TARGETS =
        17;
    // LIST_SELECT_TARGETS
    public static final int LIST_SELECT_TARGETS =
        18;

    /**
     * Passes key and the whole argument array to formatImpl. This overload is for texts that need
     * more than three values, a case none of the current entries reaches.
     */
    public static String format( final int key, final Object[] args )
    { return resources.formatImpl( key, args ); }

    /**
     * One-argument form, matching the five entries that contain a {0}: keys 6, 8, 10, 13 and 15.
     * For example, format(MESSAGE_OVERWRITE, name) fills the file name into "The file {0} already
     * exists."
     */
    public static String format( final int key,
                                 final Object    arg1 )
    { return resources.formatImpl( key, arg1 ); }

    /**
     * Forwards two arguments to the matching formatImpl overload. No text here uses {1}.
     */
    public static String format( final int key,
                                 final Object    arg1,
                                 final Object    arg2 )
    { return resources.formatImpl( key, arg1, arg2 ); }

    /**
     * Forwards three arguments to the matching formatImpl overload.
     */
    public static String format( final int key,
                                 final Object    arg1,
                                 final Object    arg2,
                                 final Object    arg3 )
    { return resources.formatImpl( key, arg1, arg2, arg3 ); }
}
