/*
 * Maps int keys to English deployment messages, UI labels and command-line macro descriptions,
 * stored in one Object array whose positions are the keys. Every static accessor and format
 * overload delegates to the single shared bundle in resources, which BundleLoader resolves from
 * this class's name and class loader, while getContents hands the raw array to the base class. A
 * caller picks a key constant, then calls getString for fixed text or a format overload when the
 * string holds {n} placeholders.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * This is a localizable strings bundle.
 */
public final class Oc4jArb extends ArrayResourceBundle {

    /**
     * Returns the bundle object that BundleLoader resolved, not a new instance; since resources is
     * static final, every call yields the same reference.
     */
    public static final ArrayResourceBundle getInstance() { return resources;   }

    /**
     * The key is a position in contents, so IAS_RDCM_EXIT_STATUS (2) yields the pattern "Exit
     * status of DCM servlet client: {0}" with the placeholder still unfilled; use a format
     * overload to substitute it.
     */
    public static String getString(int key)                           { return resources.getStringImpl(key);      }
    /**
     * Same key lookup as getString but through getCharImpl; every entry stored in contents is a
     * String.
     */
    public static char   getChar  (int key)                           { return resources.getCharImpl(key);        }
    /**
     * Same key lookup through getIntegerImpl; no entry in contents is an Integer, so any
     * conversion belongs to the base class.
     */
    public static Integer getInteger(int key)                         { return resources.getIntegerImpl(key);     }

    /**
     * The index into this array is the key, so the order of entries is the only link between each
     * constant and its text.
     */
    protected Object[] getContents() {                                return contents;                            }

    /**
    * The resources bundle
    */
   private static final ArrayResourceBundle resources =
     (ArrayResourceBundle)BundleLoader.getBundle(Oc4jArb.class.getName(),
                                                 Oc4jArb.class.getClassLoader());

   /**
    * String resource keys
    *
    * These must be kept in sync with the String resources
    * in the String resource array (contents), below
    */


    public static final int IAS_RDCM_UNABLE_TO_DEPLOY                  = 0;
    /**
     * Each constant equals the zero-based position of its string: key 1 is the second element of
     * contents.
     */
    public static final int IAS_RDCM_INVOKING_DCM_SERVLET_CLIENT       = 1;
    /**
     * This pattern has one {0}, so fill it with format(int, Object), passing the exit status as
     * the single value.
     */
    public static final int IAS_RDCM_EXIT_STATUS                       = 2;
    /**
     * Keys 3 to 6 contain no placeholders, so getString returns them complete.
     */
    public static final int IAS_LDCM_NAV_LABEL                         = 3;
    public static final int IAS_LDCM_DEPLOY_COMMAND                    = 4;
    public static final int IAS_RDCM_NAV_LABEL                         = 5;
    public static final int IAS_RDCM_DEPLOY_COMMAND                    = 6;

    /**
     * Keys 7 to 11 each take exactly one value for {0}; the leading asterisks are part of the
     * stored text.
     */
    public static final int OC4J_ASSEMBLER_CANT_FIND_EAR_XML_FILE      = 7;
    public static final int MSG_NO_GLOBAL_APPLICATION                  = 8;
    public static final int MSG_NO_GLOBAL_WEB_APP_CONFIG               = 9;
    public static final int MSG_NO_PATH_IN_FIRST_WEB_SITE_ELEM         = 10;
    public static final int MSG_NO_WEB_SITE                            = 11;

    /**
     * Key 12 is fixed text, while keys 13 to 15 each expect one value for {0}.
     */
    public static final int MSG_NO_EAR_URL_SPECIFIED                   = 12;
    public static final int MSG_EAR_FILE_DOES_NOT_EXIST                = 13;
    public static final int MSG_MISSING_EAR_EXTENSION                  = 14;
    public static final int MSG_PARENT_APP_DOES_NOT_EXIST              = 15;

    /**
     * Key 17's text is three literals joined with +, which the compiler folds into one constant,
     * so it still fills exactly one slot, index 17.
     */
    public static final int MSG_APPLICATION_XML_NOT_FOUND              = 16;
    public static final int MSG_APPLICATION_NAME_NOT_FOUND             = 17;
    /**
     * Key 18 takes the I/O error detail as its one {0} value.
     */
    public static final int MSG_IO_ERROR_COPYING_EAR_FILE              = 18;

    /**
     * Key 19 carries both {0} and {1}, so it needs the two-value format overload.
     */
    public static final int MSG_IO_ERROR_READING_FILE                  = 19;
    public static final int MSG_NO_WEB_SITE_CONFIG_FOUND               = 20;
    /**
     * Key 20 is fixed text, even though it spans two joined literals; key 21 takes one value.
     */
    public static final int MSG_IO_ERROR_BINDING_WEB_APP               = 21;

    /**
     * Keys 21 and 22 wrap {0} in doubled single quotes inside the pattern itself.
     */
    public static final int MSG_WEB_APP_WILL_NOT_BE_ACCESSIBLE         = 22;
    /**
     * Key 23 is two joined literals forming one element with a single {0}.
     */
    public static final int MSG_IO_ERROR_COMMITING_CONFIG_CHANGES      = 23;

    public static final int MSG_XML_PARSER_EXCEPTION                   = 24;
    /**
     * Key 25 takes one value, the repeated context, for {0}.
     */
    public static final int MSG_ROOT_CLASH_BINDING_WEB_APP             = 25;
    /**
     * Key 26 holds a fixed word and has no placeholder.
     */
    public static final int OC4J_BIND_DEFAULT_WEB_APP_CONTEXT          = 26;

    /**
     * Keys 27 to 31 are fixed text with no placeholders.
     */
    public static final int OC4J_CLP_NAV_STANDALONE_OC4J               = 27;
    public static final int OC4J_CLP_NAV_DEPLOYING_EAR                 = 28;
    public static final int OC4J_CLP_NAV_BINDING_WEB_APPS              = 29;
    public static final int OC4J_CLP_DEPLOY_LABEL                      = 30;
    public static final int OC4J_CLP_BIND_WEB_APP_LABEL                = 31;
    /**
     * Keys 32 to 41 each describe one macro; the ${name} text inside them is literal, not a
     * numbered placeholder, so read these with getString.
     */
    public static final int OC4J_CLP_MACRO_JAVA                        = 32;
    public static final int OC4J_CLP_MACRO_MAX_HEAP                    = 33;
    public static final int OC4J_CLP_MACRO_ADMIN_JAR                   = 34;
    public static final int OC4J_CLP_MACRO_OC4J_URL                    = 35;
    public static final int OC4J_CLP_MACRO_OC4J_USER                   = 36;
    public static final int OC4J_CLP_MACRO_OC4J_PASS                   = 37;
    public static final int OC4J_CLP_MACRO_J2EE_APP_NAME               = 38;
    public static final int OC4J_CLP_MACRO_J2EE_WEB_APP_NAME           = 39;
    public static final int OC4J_CLP_MACRO_OC4J_WEB_SITE               = 40;
    /**
     * 41 is the last key, which matches the 42 entries in contents; a new key would be 42, with
     * its string appended at the end of the array.
     */
    public static final int OC4J_CLP_MACRO_J2EE_CONTEXT_ROOT           = 41;


   /**
    * String resources, indexed by the keys above.
    */
   private static final Object[] contents = {


    //  IAS_RDCM_UNABLE_TO_DEPLOY("0")

            "Unable to deploy to Oracle Application Server using remote DCM.",


    //  IAS_RDCM_INVOKING_DCM_SERVLET_CLIENT("1")

            "Invoking DCM servlet client...",


    //  IAS_RDCM_EXIT_STATUS("2")

            "Exit status of DCM servlet client: {0}",


    //  IAS_LDCM_NAV_LABEL("3")

            "OracleAS Local DCM",


    //  IAS_LDCM_DEPLOY_COMMAND("4")

            "&Oracle Application Server Local DCM Deploy Command:",


    //  IAS_RDCM_NAV_LABEL("5")

            "OracleAS Remote DCM",


    //  IAS_RDCM_DEPLOY_COMMAND("6")

            "&Oracle Application Server Remote DCM Deploy Command:",


    //  OC4J_ASSEMBLER_CANT_FIND_EAR_XML_FILE("7")

            "****  Warning: Unable to find XML file referenced by orion-application.xml: {0}",


    //  MSG_NO_GLOBAL_APPLICATION("8")

            "****  No global-application is specified in {0}",

    //  MSG_NO_GLOBAL_WEB_APP_CONFIG("9")

            "****  No global-web-app-config is specified in {0}",

    //  MSG_NO_PATH_IN_FIRST_WEB_SITE_ELEM("10")

            "****  No path specified in first web-site element in {0}",

    //  MSG_NO_WEB_SITE("11")

            "****  No web-site is specified in {0}",

    //  MSG_NO_EAR_URL_SPECIFIED("12")

            "****  No EAR URL is specified.",

    // MSG_EAR_FILE_DOES_NOT_EXIST("13")

            "****  The specified EAR file does not exist: {0}",

    // MSG_MISSING_EAR_EXTENSION("14")

            "****  The specified file does not have the required ''.ear'' extension: {0}",

    // MSG_PARENT_APP_DOES_NOT_EXIST("15")

            "****  The specified parent application does not exist: {0}",

    // MSG_APPLICATION_XML_NOT_FOUND("16")

            "****  The META-INF/application.xml" +
            " file could not be found in the specified EAR file: {0}",

    // MSG_APPLICATION_NAME_NOT_FOUND("17")

            "****  The specified EAR file cannot be deployed because no " +
            "application name is explicitly specified, and the EAR file's " +
            "application.xml file does not define a display-name element.",

    // MSG_IO_ERROR_COPYING_EAR_FILE("18")

            "****  An I/O error occurred while trying to copy the EAR file: {0}",

    // MSG_IO_ERROR_READING_FILE("19")

            "****  An I/O error occurred while trying to read the {0} file: {1}",

    // MSG_NO_WEB_SITE_CONFIG_FOUND("20")

            "****  Skipping the binding of web applications because no default " +
            "web site configuration could be found.",

    // MSG_IO_ERROR_BINDING_WEB_APP("21")

            "****  An I/O error occurred when trying to bind the web application named ''{0}''.",

    // MSG_WEB_APP_WILL_NOT_BE_ACCESSIBLE("22")

            "****  The ''{0}'' web application is not bound and therefore will " +
            "not be accessible via HTTP.",

    // MSG_IO_ERROR_COMMITING_CONFIG_CHANGES("23")

            "****  An I/O error occurred while trying to commit OC4J " +
            "configuration changes: {0}",

    // MSG_XML_PARSER_EXCEPTION("24")

            "****  XML parser exception in {0}",

    // MSG_ROOT_CLASH_BINDING_WEB_APP("25")

            "**** Two or more web applications trying to use context: {0}." +
            " Check your Project properties.",

    // "OC4J_BIND_DEFAULT_WEB_APP_CONTEXT(26)",

            "default",

    // "OC4J_CLP_NAV_STANDALONE_OC4J(27)",

            "Standalone OC4J",

    // "OC4J_CLP_NAV_DEPLOYING_EAR(28)",

            "Deploying EAR",

    // "OC4J_CLP_NAV_BINDING_WEB_APPS(29)",

            "Binding Web Apps",

    // "OC4J_CLP_DEPLOY_LABEL(30)",

            "&OC4J Deployment Command Line:",

    // "OC4J_CLP_BIND_WEB_APP_LABEL(31)",

            "&OC4J Bind Web App Command Line:",

    // "OC4J_CLP_MACRO_JAVA(32)",

            "${java} -- Full path to Java executable",

    // "OC4J_CLP_MACRO_MAX_HEAP(33)",

            "${jvm.max.heap.size} -- JVM parameter specifying maximum heap size",

    // "OC4J_CLP_MACRO_ADMIN_JAR(34)",

            "${admin.jar} -- Full path to admin.jar from the deploy-time connection",

    // "OC4J_CLP_MACRO_OC4J_URL(35)",

            "${oc4j.url} -- URL to standalone OC4J from the deploy-time connection",

    // "OC4J_CLP_MACRO_OC4J_USER(36)",

            "${username} -- username for standalone OC4J",

    // OC4J_CLP_MACRO_OC4J_PASS(37)",

            "${password} -- password for standalone OC4J (will be suppressed in log window)",

    // "OC4J_CLP_MACRO_J2EE_APP_NAME(38)",

            "${j2ee.app.name} -- J2EE enterprise app name",

    //  "OC4J_CLP_MACRO_J2EE_WEB_APP_NAME(39)",

            "${j2ee.web.app.name} -- J2EE web application name",

    // "OC4J_CLP_MACRO_OC4J_WEB_SITE(40)",

            "${oc4j.web.site} -- OC4J web site name; from connection",

    // "OC4J_CLP_MACRO_J2EE_CONTEXT_ROOT(41)",

            "${j2ee.context.root} -- J2EE web context root (from project or profile)"


   };

   /**
    * Formats the resource string at index with an array of parameters
    */
   public static String format(int index, Object[] params) { return resources.formatImpl(index, params); }

   /**
    * Formats the resource string at index with a single parameter
    */
   public static String format(int index, Object p1) { return resources.formatImpl(index, p1); }

   /**
    * Formats the resource string at index with two parameters
    */
   public static String format(int index, Object p1, Object p2) {
                            // Use this for patterns holding {0} and {1}, such as
                            // MSG_IO_ERROR_READING_FILE (19), passing p1 and p2 in that order.
                            return resources.formatImpl(index, p1, p2); }

   /**
    * Formats the resource at index with three parameters
    */
   public static String format(int index, Object p1, Object p2, Object p3) {
                            // Passes three values to formatImpl, intended for {0}, {1} and {2} in
                            // that order.
                            return resources.formatImpl(index, p1, p2, p3); }

}
