/*
 * Maps int keys to the English labels, dialog titles, menu items and messages for publishing Java
 * methods as PL/SQL stored procedures and deploying them with loadjava, stored in one Object array
 * whose positions are the keys. Every static accessor and format overload delegates to one shared
 * bundle that BundleLoader resolves from this class's name and class loader, while getContents
 * exposes the raw array to the base class. A caller chooses a key constant and uses getString for
 * fixed text, or a format overload to fill the {n} placeholders in message patterns.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * This is a localizable strings bundle.
 */
public final class SpArb extends ArrayResourceBundle {

    /**
     * Returns the bundle that BundleLoader resolved; because resources is static final, every call
     * yields the same reference rather than a new instance.
     */
    public static final ArrayResourceBundle getInstance() { return resources;   }

    /**
     * The key indexes contents directly: SINGLE_CHARACTER_ABBREVIATION_FOR_PARAMETER (0) gives
     * "p", while a pattern such as key 11 comes back with {0} and {1} unfilled.
     */
    public static String getString(int key)                           { return resources.getStringImpl(key);      }
    /**
     * Same key lookup through getCharImpl; every entry stored in contents is a String.
     */
    public static char   getChar  (int key)                           { return resources.getCharImpl(key);        }
    /**
     * Same key lookup through getIntegerImpl; no entry here is an Integer, so any conversion
     * belongs to the base class.
     */
    public static Integer getInteger(int key)                         { return resources.getIntegerImpl(key);     }

    /**
     * The index into this array is the key, so inserting or removing an entry shifts the text of
     * every later constant.
     */
    protected Object[] getContents() {                                return contents;                            }

    /**
    * The resources bundle
    */
   private static final ArrayResourceBundle resources =
     (ArrayResourceBundle)BundleLoader.getBundle(SpArb.class.getName(),
                                                 SpArb.class.getClassLoader());

   /**
    * String resource keys
    *
    * These must be kept in sync with the String resources
    * in the String resource array (contents), below
    */

     public static final int SINGLE_CHARACTER_ABBREVIATION_FOR_PARAMETER      =  0;
     /**
      * Key 1 is the second element, "UNDEFINED"; each constant equals the zero-based position of
      * its string.
      */
     public static final int UNDEFINED_TYPE                                   =  1;
     /**
      * Key 2 is a fixed default name, not a pattern, so getString is enough.
      */
     public static final int DEFAULT_PLSQL_PACKAGE_NAME                       =  2;
     /**
      * The & before one letter in menu and label texts is stored as part of the string.
      */
     public static final int EDIT_METHOD_SIGNATURE_MENU_ITEM                  =  3;

     /**
      * Keys 4 and 6 differ from 5 and 7 only in singular versus plural and the trailing dots; each
      * is its own array entry.
      */
     public static final int PREVIEW_SQL_STATEMENT_DIALOG_TITLE               =  4;
     public static final int PREVIEW_SQL_STATEMENT_MENU_ITEM                  =  5;
     public static final int PREVIEW_SQL_STATEMENTS_DIALOG_TITLE              =  6;
     public static final int PREVIEW_SQL_STATEMENTS_MENU_ITEM                 =  7;

     /**
      * Keys 8 to 10 are complete sentences with no placeholders.
      */
     public static final int METHOD_IS_NATIVE                                 =  8;
     public static final int METHOD_IS_NOT_PUBLIC                             =  9;
     public static final int METHOD_IS_NOT_STATIC                             = 10;
     /**
      * Key 11 needs two values, the parameter number for {0} and its type for {1}, so use
      * format(int, Object, Object); for example, format(11, 2, typeName) puts 2 at {0} and the
      * type name at {1}.
      */
     public static final int METHOD_NO_MAPPING_FOR_PARAMETER                  = 11;
     /**
      * Key 12 takes the unmapped return type as its single {0}.
      */
     public static final int METHOD_NO_MAPPING_FOR_RETURN_TYPE                = 12;
     /**
      * Keys 13 and 14 each take one type name, wrapped in doubled single quotes inside the
      * pattern.
      */
     public static final int PUBLISH_UTILS_CANNOT_RESOLVE_PARAM_TYPE          = 13;
     public static final int PUBLISH_UTILS_CANNOT_RESOLVE_RETURN_TYPE         = 14;

     /**
      * Key 15 is a fixed prompt; key 16 is a fixed title.
      */
     public static final int ADD_PLSQL_PACKAGE_PROMPT                         = 15;
     public static final int METHOD_SELECTION_DIALOG_TITLE                    = 16;
     /**
      * Key 17 takes the rejected package name as {0}; key 18 is fixed text.
      */
     public static final int MSG_PLSQL_PACKAGE_INVALID_NAME                   = 17;
     public static final int TITLE_PLSQL_INVALID_NAME                         = 18;
     /**
      * Keys 19 and 20 each span two literals joined with +, which fold into one constant, so each
      * still fills one slot.
      */
     public static final int MSG_PLSQL_PACKAGE_ALREADY_EXISTS                 = 19;
     public static final int MSG_PLSQL_PACKAGE_NAME_QUOTED                    = 20;
     /**
      * Keys 21 to 23 are short titles with no placeholders.
      */
     public static final int PLSQL_PACKAGE_ALREADY_EXISTS_TITLE               = 21;
     public static final int PLSQL_PACKAGE_NAME_QUOTED_TITLE                  = 22;
     public static final int ADD_PLSQL_PACKAGE_TITLE                          = 23;

     /**
      * Keys 24 and 25 keep the leading >>>> as part of the text and take no values.
      */
     public static final int NOTE_PROFILE_DOES_NOT_SPECIFY_CONNECTION         = 24;
     public static final int NOTE_DEPLOY_USING_CONTEXT_MENU                   = 25;
     /**
      * Key 26 takes one value for {0} and is four joined literals forming one element; the blank
      * lines after it in contents add no entry, so key 27 follows directly.
      */
     public static final int MSG_POSSIBLE_JDK_ISSUE_WITH_TARGET_DB            = 26;

     /**
      * Keys 27 to 30 are fixed menu texts with no placeholders.
      */
     public static final int ADD_PLSQL_PACKAGE_MENU_ITEM                      = 27;
     public static final int ADD_STORED_PROCEDURE_MENU_ITEM                   = 28;
     public static final int DEPLOY_TO_NEW_CONNECTION_MENU_ITEM               = 29;
     public static final int EDIT_LOADJAVA_OPTIONS_MENU_ITEM                  = 30;

     /**
      * Keys 31 and 32 are fixed display and default names.
      */
     public static final int STORED_PROC_PROFILE_DISPLAY_NAME                 = 31;
     public static final int STORED_PROC_PROFILE_DEFAULT_PROFILE_NAME         = 32;

     /**
      * Keys 33 to 35 are fixed progress texts; only key 36 takes a value.
      */
     public static final int MSG_STORED_PROCEDURE_DEPLOYMENT_FINISHED         = 33;
     public static final int MSG_PUBLISHING_FINISHED                          = 34;
     public static final int MSG_EXECUTING_SQL_STATEMENT                      = 35;
     /**
      * Key 36 takes the failed statement or error text as its single {0}.
      */
     public static final int MSG_SQL_STATEMENT_FAILED                         = 36;

     /**
      * Keys 37 to 49 are fixed labels and titles, so none of them needs a format call.
      */
     public static final int LABEL_PLSQL_METHOD_NAME                          = 37;
     public static final int LABEL_PLSQL_RETURN_TYPE                          = 38;
     public static final int LABEL_NAME                                       = 39;
     public static final int LABEL_JAVA_PARAMETERS                            = 40;
     public static final int LABEL_TYPE                                       = 41;
     public static final int LABEL_MODE                                       = 42;
     /**
      * Key 43's "(NOCOPY)" is literal text in the checkbox label.
      */
     public static final int CHECKBOX_PASS_BY_REFERENCE                       = 43;
     public static final int LABEL_JAVA_CLASS                                 = 44;
     public static final int LABEL_JAVA_METHOD                                = 45;
     public static final int LABEL_JAVA_RETURN_TYPE                           = 46;
     public static final int TITLE_PLSQL_PARAMETER_SETTINGS                   = 47;
     public static final int METHOD_SIGNATURE_DIALOG_DEFAULT_TITLE            = 48;
     /**
      * Key 49 is the longest fixed title here and takes no values.
      */
     public static final int STORED_PROC_EDITOR_DIALOG_TITLE                  = 49;

     /**
      * Key 50's angle brackets are literal characters in the stored string, not a placeholder.
      */
     public static final int CONNECT_STRING_ARGUMENT_PLACE_HOLDER             = 50;
     public static final int FILES_TO_UPLOAD_COMBOBOX_ITEM                    = 51;
     public static final int LOADJAVA_OPTIONS_COMBOBOX_ITEM                   = 52;
     /**
      * Keys 51 to 55 are fixed combo box items, a label and a title.
      */
     public static final int PREVIEW_CATEGORY_LABEL                           = 53;
     public static final int PREVIEW_STORED_PROCEDURE_DEPLOYMENT_DIALOG_TITLE = 54;
     public static final int PUBLISHING_STATEMENTS_COMBOBOX_ITEM              = 55;

     /**
      * Keys 56 to 64 are fixed prompts, labels and button texts with no placeholders.
      */
     public static final int CALL_SPEC_TYPE_PROMPT                            = 56;
     public static final int OBJECT_TYPE_SPECS_RADIO_BUTTON                   = 57;
     public static final int PACKAGED_SPECS_RADIO_BUTTON                      = 58;

     public static final int PLSQL_OBJECT_TYPE_AUTHID_LABEL                   = 59;
     public static final int PLSQL_OBJECT_TYPE_LABEL                          = 60;
     public static final int PLSQL_PACKAGE_AUTHID_LABEL                       = 61;
     public static final int PLSQL_PACKAGE_LABEL                              = 62;
     public static final int REPLACE_EXISTING_DEFS_CHECKBOX                   = 63;
     public static final int TOP_LEVEL_SPECS_RADIO_BUTTON                     = 64;

     /**
      * Key 65 is a fixed button text.
      */
     public static final int EXPAND_ALL_BUTTON                                = 65;

     /**
      * Keys 66 and 67 differ only in plural versus singular wording; each joins two literals into
      * one element.
      */
     public static final int PLURAL_METHOD_SELECTION_PROMPT                   = 66;
     public static final int SINGULAR_METHOD_SELECTION_PROMPT                 = 67;
     public static final int METHOD_SELECTION_TREE_LABEL                      = 68;
     public static final int METHOD_SELECTION_TREE_PROMPT                     = 69;
     /**
      * Key 70 is two joined literals forming one fixed sentence.
      */
     public static final int NOT_A_METHOD_EXPLANATION                         = 70;
     public static final int SETTINGS_BUTTON                                  = 71;
     public static final int TITLE_METHOD_SETTINGS                            = 72;

     /**
      * Key 73 is plain text, while key 74 adds a mnemonic & and trailing dots for use on a button.
      */
     public static final int WHY_NOT                                          = 73;
     public static final int WHY_NOT_BUTTON                                   = 74;

     /**
      * Keys 75 and 76 are fixed texts; key 76 joins two literals into one element.
      */
     public static final int STORED_PROC_WIZARD_DISPLAY_NAME                  = 75;
     /**
      * 76 is the last key, which matches the 77 entries in contents; a new key would be 77, with
      * its string appended after the hint text.
      */
     public static final int STORED_PROC_WIZARD_HINT_TEXT                     = 76;

   /**
    * String resources, indexed by the keys above.
    */
   private static final Object[] contents = {

    //     SINGLE_CHARACTER_ABBREVIATION_FOR_PARAMETER     0

            "p",

    //     UNDEFINED_TYPE                                  1

            "UNDEFINED",

    //     DEFAULT_PLSQL_PACKAGE_NAME                      2

            "myPlsqlPackage",

    //     EDIT_METHOD_SIGNATURE_MENU_ITEM                 3

            "&Edit Method Signature...",

    //     PREVIEW_SQL_STATEMENT_DIALOG_TITLE              4

            "Preview SQL Statement",

    //     PREVIEW_SQL_STATEMENT_MENU_ITEM                 5

            "&Preview SQL Statement...",

    //     PREVIEW_SQL_STATEMENTS_DIALOG_TITLE             6

            "Preview SQL Statements",

    //     PREVIEW_SQL_STATEMENTS_MENU_ITEM                7

            "&Preview SQL Statements...",

    //     METHOD_IS_NATIVE                                8

            "The method is native.  Native methods cannot be published.",

    //     METHOD_IS_NOT_PUBLIC                            9

            "The method is not public.  It must be public in order to be published.",

    //     METHOD_IS_NOT_STATIC                            10

            "The method is not static.  It must be static in order to be published.",

    //     METHOD_NO_MAPPING_FOR_PARAMETER                 11

            "Parameter #{0} is of type {1}, which does not map to any PL/SQL data type.",

    //     METHOD_NO_MAPPING_FOR_RETURN_TYPE               12

            "The return type ({0}) cannot be mapped to any PL/SQL data type.",

    //     PUBLISH_UTILS_CANNOT_RESOLVE_PARAM_TYPE         13

            "Could not resolve the parameter type ''{0}''.  Please check your project classpath and libraries.",

    //     PUBLISH_UTILS_CANNOT_RESOLVE_RETURN_TYPE        14

            "Could not resolve the return type ''{0}''.  Please check your project classpath and libraries.",

    //     ADD_PLSQL_PACKAGE_PROMPT                        15

            "&PL/SQL Package Name:",

    //     METHOD_SELECTION_DIALOG_TITLE                   16

            "Add Stored Procedure",

    //     MSG_PLSQL_PACKAGE_INVALID_NAME                  17

            "The name ''{0}'' is not a valid name for a PL/SQL Package.",

    //     TITLE_PLSQL_INVALID_NAME                        18

            "Invalid Package Name",

    //     MSG_PLSQL_PACKAGE_ALREADY_EXISTS                19

            "That PL/SQL package already exists.  You may continue adding " +
            "stored procedures to it or create a new PL/SQL package.",

    //     MSG_PLSQL_PACKAGE_NAME_QUOTED                   20

            "Your package name contains a space, so your package will be created " +
            "with its name double-quoted to preserve the space.",

    //     PLSQL_PACKAGE_ALREADY_EXISTS_TITLE              21

            "PL/SQL Package Already Exists",

    //     PLSQL_PACKAGE_NAME_QUOTED_TITLE                 22

            "Package Name Will Be Quoted",

    //     ADD_PLSQL_PACKAGE_TITLE                         23

            "Add PL/SQL Package",

    //     NOTE_PROFILE_DOES_NOT_SPECIFY_CONNECTION        24

            ">>>> No database connection is associated with this deployment profile.",

    //     NOTE_DEPLOY_USING_CONTEXT_MENU                  25

            ">>>> Right-click on the deployment profile and use the context menu " +
            "to select a target connection.",

    //     MSG_POSSIBLE_JDK_ISSUE_WITH_TARGET_DB           26

            "One possibility for the deployment failure is that the target Database " +
            "may not support JDK version {0}. " +
            "Updating your Project Properties compiler Source & Target to an " +
            "earlier release could fix this problem.",


    //     ADD_PLSQL_PACKAGE_MENU_ITEM                     27

            "Add PL/S&QL Package...",

    //     ADD_STORED_PROCEDURE_MENU_ITEM                  28

            "&Add Stored Procedure...",

    //     DEPLOY_TO_NEW_CONNECTION_MENU_ITEM              29

            "&New Connection...",

    //     EDIT_LOADJAVA_OPTIONS_MENU_ITEM                 30

            "Edit &Loadjava Options...",

    //     STORED_PROC_PROFILE_DISPLAY_NAME                31

             "Loadjava and Java Stored Procedures",

    //     STORED_PROC_PROFILE_DEFAULT_PROFILE_NAME        32

             "storedProc",

    //     MSG_STORED_PROCEDURE_DEPLOYMENT_FINISHED        33

             "----  Stored procedure deployment finished.  ----",

    //     MSG_PUBLISHING_FINISHED                         34

             "Publishing finished.",

    //     MSG_EXECUTING_SQL_STATEMENT                     35

             "Executing SQL Statement:",

    //     MSG_SQL_STATEMENT_FAILED                        36

             "**** SQL statement failed: {0}",

    //     LABEL_PLSQL_METHOD_NAME                         37

             "&PL/SQL Method Name:",

    //     LABEL_PLSQL_RETURN_TYPE                         38

             "PL/SQL R&eturn Type:",

    //     LABEL_NAME                                      39

             "&Name:",

    //     LABEL_JAVA_PARAMETERS                           40

             "&Java Parameters:",

    //     LABEL_TYPE                                      41

             "&Type:",

    //     LABEL_MODE                                      42

             "M&ode:",

    //     CHECKBOX_PASS_BY_REFERENCE                      43

             "Pass by Re&ference (NOCOPY)",

    //     LABEL_JAVA_CLASS                                44

             "Java &Class:",

    //     LABEL_JAVA_METHOD                               45

             "Java &Method:",

    //     LABEL_JAVA_RETURN_TYPE                          46

             "Java &Return Type:",

    //     TITLE_PLSQL_PARAMETER_SETTINGS                  47

             "PL/SQL Parameter Properties",

    //     METHOD_SIGNATURE_DIALOG_DEFAULT_TITLE           48

             "Edit Method Signature",

    //     STORED_PROC_EDITOR_DIALOG_TITLE                 49

             "Loadjava and Java Stored Procedures Deployment Profile Properties",

    //     CONNECT_STRING_ARGUMENT_PLACE_HOLDER            50

             "<connect string>",

    //     FILES_TO_UPLOAD_COMBOBOX_ITEM                   51

             "Files to upload",

    //     LOADJAVA_OPTIONS_COMBOBOX_ITEM                  52

             "Loadjava options",

    //     PREVIEW_CATEGORY_LABEL                          53

             "Preview Category:",

    //     PREVIEW_STORED_PROCEDURE_DEPLOYMENT_DIALOG_TITLE 54

             "Preview Stored Procedure Deployment",

    //     PUBLISHING_STATEMENTS_COMBOBOX_ITEM              55

             "Publishing statements",

    //     CALL_SPEC_TYPE_PROMPT                            56

             "How would you like to publish your stored procedures?",

    //     OBJECT_TYPE_SPECS_RADIO_BUTTON                   57

             "Object type call specs",

    //     PACKAGED_SPECS_RADIO_BUTTON                      58

             "Packaged call specs",

    //     PLSQL_OBJECT_TYPE_AUTHID_LABEL                   59

             "Object type AUTHID:",

    //     PLSQL_OBJECT_TYPE_LABEL                          60

             "PL/SQL Object Type:",

    //     PLSQL_PACKAGE_AUTHID_LABEL                       61

             "Package AUTHID:",

    //     PLSQL_PACKAGE_LABEL                              62

             "PL/SQL Package:",

    //     REPLACE_EXISTING_DEFS_CHECKBOX                   63

             "Replace any definitions that already exist",

    //     TOP_LEVEL_SPECS_RADIO_BUTTON                     64

             "Top-level call specs",

    //     EXPAND_ALL_BUTTON                                65

             "&Expand All",

    //     PLURAL_METHOD_SELECTION_PROMPT                   66

             "Classes produced by the source files in your project are listed below.  " +
             "Select one or more methods to publish as stored procedures.",

    //     SINGULAR_METHOD_SELECTION_PROMPT                 67

             "Classes produced by the source files in your project are listed below.  " +
             "Select a method to publish as a stored procedure.",

    //     METHOD_SELECTION_TREE_LABEL                      68

             "&Methods:",

    //     METHOD_SELECTION_TREE_PROMPT                     69

             "Classes",

    //     NOT_A_METHOD_EXPLANATION                         70

             "The selected item is not a method and thus cannot be published as a " +
             "Java stored procedure.",

    //     SETTINGS_BUTTON                                  71

             "Propertie&s...",

    //     TITLE_METHOD_SETTINGS                            72

             "Method Properties",

    //     WHY_NOT                                          73

             "Why not?",

    //     WHY_NOT_BUTTON                                   74

             "&Why not?...",

    //     STORED_PROC_WIZARD_DISPLAY_NAME                  75

             "Oracle 8i Java Stored Procedures",

    //     STORED_PROC_WIZARD_HINT_TEXT                     76

             "Select this option if you are deploying Java stored procedures " +
             "into a Java-enabled database like Oracle 8i."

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
                            // Fits patterns holding {0} and {1}, such as
                            // METHOD_NO_MAPPING_FOR_PARAMETER (11), passing p1 and p2 in that
                            // order.
                            return resources.formatImpl(index, p1, p2); }

   /**
    * Formats the resource at index with three parameters
    */
   public static String format(int index, Object p1, Object p2, Object p3) {
                            // Passes three values to formatImpl, intended for {0}, {1} and {2} in
                            // that order.
                            return resources.formatImpl(index, p1, p2, p3); }

}
