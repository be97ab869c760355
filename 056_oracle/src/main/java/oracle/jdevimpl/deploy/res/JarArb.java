/*
 * Supplies the user-visible text for the JAR, application-client, client JAR, RAR, loadjava and
 * taglib deployment screens, menus and log messages as one array-backed resource bundle. The
 * resources field is loaded once, when the class initializes, through BundleLoader with this
 * class's name and class loader. Every static getter and format overload then forwards to that one
 * shared object. Each public int constant is a position in the contents array that getContents
 * hands to the ArrayResourceBundle base, so a key and its text are linked only by order. Callers
 * pass a constant such as MSG_WROTE_JAR_FILE to getString, or to format together with the values
 * its {0} placeholder expects.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the JAR, client, connector, loadjava and taglib
 * deployment UI elements
 */
public final class JarArb extends ArrayResourceBundle {

  /**
   * Loaded bundle instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(
      JarArb.class.getName(), JarArb.class.getClassLoader());

  /**
   * Returns the bundle BundleLoader produced during class initialization. It is the same object
   * that every static getter and format overload below reads from, so callers that need the bundle
   * itself see exactly what those helpers see.
   */
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /**
   * Looks up the text stored at index key through the shared bundle. For example,
   * getString(JAR_PREVIEW) uses key 90 and yields "Preview JAR Contents". The valid keys here run
   * from 0 to 101; how any other number is handled is left to getStringImpl.
   */
  public static String getString(final int key) {
    return resources.getStringImpl(key);
  }

  /**
   * Asks the shared bundle for a char at index key. Every entry in contents is a String, so the
   * char returned comes from whatever conversion getCharImpl applies to that string.
   */
  public static char getChar(final int key) {
    return resources.getCharImpl(key);
  }

  /**
   * Asks the shared bundle for an Integer at index key. As with getChar, the stored entries are
   * Strings, so the result depends on how getIntegerImpl reads them.
   */
  public static Integer getInteger(final int key) {
    return resources.getIntegerImpl(key);
  }

  /**
   * Returns resource contents.
   *
   * @return resource contents
   */
  protected Object[] getContents() {
    // Gives the base class the array that all keys index into. Because the keys are positions, the
    // order of contents is the contract. Inserting, removing or reordering one string shifts the
    // text behind every later constant unless those constants are renumbered to match. The
    // trailing comment on each entry names the constant that must equal its index.
    return contents;
  }

  // Defined in the following format:
  // <PROPERTY_VALUE>, // <PROPERTY_CONSTANT>
  //

  private static final Object[] contents = new Object[] {
    "Application Client", // APP_CLIENT_DEFAULT_DISPLAY_NAME
    "Null ApplicationClient not allowed.", // INTERNAL_NULL_APPLICATIONCLIENT
    "Display name cannot be null.", // INTERNAL_NULL_APPLICATIONCLIENT_DISPLAY_NAME
    "Environment Entries", // APPCL_NAV_ENV_ENTRIES
    "EJB References", // APPCL_NAV_EJB_REFS
    "Resource References", // APPCL_NAV_RESOURCE_REFS
    "Preview", // APPCL_NAV_PREVIEW
    "Deployment Descriptor", // APPCL_NAV_DEPLOYMENT_DESCRIPTOR
    "Application Client Deployment Descriptor", // APPCL_DIALOG_TITLE
    "Display &Name:", // APPCL_PANEL_DISPLAY_NAME_LABEL
    "D&escription:", // APPCL_PANEL_DESCRIPTION_LABEL
    "&Preview of the application client deployment descriptor:", // APPCL_PREVIEW_PANEL_TITLE
    "Application Client Container JAR Deployment Profile Properties", // APPCLIENT_PROFILE_TYPE_DIALOG_TITLE
    "Application Client Container JAR File", // APPCLIENT_PROFILE_TYPE_DISPLAY_NAME
    "appclient", // DEFAULT_APPCLIENT_PROFILE_FILE_NAME
    "Run within &Application Client Container", // APPCLIENT_PROFILE_RUN_APPCLIENT
    "Wrote Application Client Container JAR file to {0}", // MSG_WROTE_APPCLIENT_JAR_FILE
    "The Application Client Container JAR file is already up to date: {0}", // APPCLIENT_JAR_FILE_ALREADY_UP_TO_DATE
    "####  No output JAR file is specified.", // DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED
    "No target URL available.", // INTERNAL_NULL_TARGET_URL
    "Archives",  // ARCHIVES_URLCHOOSER_FILTER_NAME
    "--- Beginning archive deployment ---", // MSG_BEGINNING_ARCHIVE_DEPLOYMENT
    "Wrote archive file to {0}", // MSG_WROTE_JAR_FILE
    "Deploy to Java Archive (JAR) File", // SAVE_JAR_FILE_DIALOG_TITLE
    "Where would you like to save your JAR file?", // SAVE_JAR_FILE_DIALOG_PROMPT
    "The archive file is already up to date: {0}", // JAR_FILE_ALREADY_UP_TO_DATE
    "JAR File", // ARCHIVE_PROFILE_DISPLAY_NAME
    "archive", // ARCHIVE_PROFILE_DEFAULT_PROFILE_NAME
    "JAR Deployment Profile Properties", // ARCHIVE_PROFILE_DIALOG_TITLE
    "Beginning to deploy to the client JAR file...", // BEGINNING_TO_DEPLOY_CLIENT_JAR
    "Beginning to deploy to the EAR file...", // BEGINNING_TO_DEPLOY_CLIENT_EAR
    "Beginning deployment to OC4J...", // BEGINNING_TO_DEPLOY_CLIENT_TO_9IAS
    "Wrote client JAR file to {0}", // WROTE_CLIENT_JAR_TO_URL
    "Wrote temporary client EAR file to {0}", // WROTE_TEMPORARY_CLIENT_EAR_TO_URL
    "Wrote client .ear file to {0}", // WROTE_CLIENT_EAR_TO_URL
    "Client JAR File", // CLIENT_PROFILE_TYPE_DISPLAY_NAME
    "appcl", // DEFAULT_APPLICATION_CLIENT_PROFILE_FILE_NAME
    "Deploy to &JAR file", // CLIENT_PROFILE_DEPLOY_TO_JAR_FILE_MENU_ITEM
    "Deploy to &EAR file", // CLIENT_PROFILE_DEPLOY_TO_EAR_FILE_MENU_ITEM
    "RAR File", // CONNECTOR_PROFILE_TYPE_DISPLAY_NAME
    "connector", // DEFAULT_CONNECTOR_PROFILE_FILE_NAME
    "Deploy to &RAR file", // CONNECTOR_PROFILE_DEPLOY_TO_RAR_FILE_MENU_ITEM
    "Wrote RAR file to {0}", // MSG_WROTE_RAR_FILE
    "The RAR file is already up to date: {0}", // RAR_FILE_ALREADY_UP_TO_DATE
    "Loadjava", // LOADJAVA_PROFILE_DISPLAY_NAME
    "loadjava", // LOADJAVA_PROFILE_DEFAULT_PROFILE_NAME
    "Taglib JAR Deployment Profile Properties", // TAGLIB11_PROFILE_TYPE_DIALOG_TITLE
    "Taglib JAR File", // TAGLIB11_PROFILE_TYPE_DISPLAY_NAME
    "taglib", // DEFAULT_TAGLIB11_PROFILE_FILE_NAME
    "&Tags", // TLD11_TAG_PANEL_TITLE
    "&Name:", // TLD11_TAG_PANEL_NAME_LABEL
    "&Details...", // TLD11_TAG_PANEL_DETAILS_BUTTON
    "Tag &Class:", // TLD11_TAG_PANEL_TAG_CLASS_LABEL
    "&Browse...", // TLD11_TAG_PANEL_BROWSE_BUTTON_1
    "T&EI Class:", // TLD11_TAG_PANEL_TEI_CLASS_LABEL
    "B&rowse...", // TLD11_TAG_PANEL_BROWSE_BUTTON_2
    "No tag name is specified.", // TLD11_TAG_PANEL_NO_TAG_NAME_ERROR
    "No tag class is specified.", // TLD11_TAG_PANEL_NO_TAG_CLASS_ERROR
    "Tag Validation", // TLD11_TAG_PANEL_VALIDATION_TITLE
    "Define New Tag", // CREATE_TLD11_TAG_TITLE
    "Tags", // TAGLIB11_NAV_TAGS
    "Taglib Descriptor", // TAGLIB11_NAV_TAGLIB_DESCRIPTOR
    "Tag Library Descriptor", // TAGLIB11_DIALOG_TITLE
    "&Taglib Version:", // TAGLIB11_PANEL_TAGLIB_VERSION_LABEL
    "&JSP Version:", // TAGLIB11_PANEL_JSP_VERSION_LABEL
    "&Short Name:", // TAGLIB11_PANEL_SHORT_NAME_LABEL
    "Public &URI:", // TAGLIB11_PANEL_PUBLIC_URI_LABEL
    "&Info:", // TAGLIB11_PANEL_INFO_LABEL
    "JAR Options", // ARCHIVE_PROFILE_NAV_JAR_OPTIONS
    "Profile Dependencies", // ARCHIVE_PROFILE_NAV_PROFILE_DEPS
    "Specify dependencies on other JAR deployment profiles.", // ARCHIVE_DEPS_PANEL_PROMPT
    "&Main Class:", // ARCHIVE_OPTIONS_MAIN_CLASS_LABEL
    "&Compress Archive", // ARCHIVE_OPTIONS_COMPRESS_ARCHIVE_CHECKBOX
    "&Include Manifest File (META-INF/MANIFEST.MF)", // ARCHIVE_OPTIONS_INCLUDE_MANIFEST_FILE_CHECKBOX
    "Additional Manifest &Files to Merge into MANIFEST.MF", // ARCHIVE_OPTIONS_ADDITIONAL_MANIFEST_FILES_LABEL
    "&Add...", // ARCHIVE_OPTIONS_ADD_MANIFEST_FILE_BUTTON
    "&Delete", // ARCHIVE_OPTIONS_DELETE_MANIFEST_FILE_BUTTON
    "Select Manifest File", // ARCHIVE_OPTIONS_MANIFEST_FILE_URLCHOOSER_TITLE
    "&JAR File:", // ARCHIVE_OPTIONS_JAR_FILE_LABEL
    "&Browse...", // ARCHIVE_OPTIONS_BROWSE_BUTTON_1
    "B&rowse...", // ARCHIVE_OPTIONS_BROWSE_BUTTON_2
    "&Project to browse:", // ARCHIVE_OPTIONS_BROWSE_PROJECT_LABEL
    "Archive contents", // ARCHIVE_CONTENTS_COMBOBOX_ITEM
    "Manifest file", // MANIFEST_FILE_COMBOBOX_ITEM
    "*** IOException: Unable to load manifest data. ***", // MSG_IO_EXCEPTION_LOADING_MANIFEST
    "--- Archive does not have a manifest file. ---", // MSG_NO_MANIFEST_FILE
    "Preview Archive Deployment", // PREVIEW_ARCHIVE_DIALOG_TITLE
    "&Close", // OK_BUTTON_TEXT
    "JAR Options", // CLIENT_EDITOR_NAV_JAR_OPTIONS
    "Client JAR Deployment Profile Properties", // CLIENT_EDITOR_DIALOG_TITLE
    "Preview JAR Contents", // JAR_PREVIEW
    "RAR Options", // CONNECTOR_EDITOR_NAV_RAR_OPTIONS
    "RAR Deployment Profile Properties", // CONNECTOR_EDITOR_DIALOG_TITLE
    "Preview RAR Contents", // RAR_PREVIEW
    "RAR File", // CONNECTOR_OPTIONS_RAR_FILE_LABEL
    "Files", // LOADJAVA_EDITOR_NAV_FILES
    "Loadjava Deployment Profile Properties", // LOADJAVA_EDITOR_DIALOG_TITLE
    "<connect string>", // CONNECT_STRING_ARGUMENT_PLACE_HOLDER
    "Files to Upload", // FILES_TO_UPLOAD_COMBOBOX_ITEM
    "Loadjava Options", // LOADJAVA_OPTIONS_COMBOBOX_ITEM
    "Preview Loadjava Deployment", // PREVIEW_LOADJAVA_DEPLOYMENT_DIALOG_TITLE
    "Database Connection: {0}", // DEPLOYMENT_EXPLORER_CONNECTION
  };


  // Resource keys; each is the index of its entry in contents.
  //

  public static final int APP_CLIENT_DEFAULT_DISPLAY_NAME = 0;

  /**
   * Key 1, and key 2 below it, hold complete sentences with no placeholder, so getString is enough
   * to read them.
   */
  public static final int INTERNAL_NULL_APPLICATIONCLIENT = 1;

  public static final int INTERNAL_NULL_APPLICATIONCLIENT_DISPLAY_NAME = 2;

  public static final int APPCL_NAV_ENV_ENTRIES = 3;

  public static final int APPCL_NAV_EJB_REFS = 4;

  public static final int APPCL_NAV_RESOURCE_REFS = 5;

  public static final int APPCL_NAV_PREVIEW = 6;

  public static final int APPCL_NAV_DEPLOYMENT_DESCRIPTOR = 7;

  public static final int APPCL_DIALOG_TITLE = 8;

  public static final int APPCL_PANEL_DISPLAY_NAME_LABEL = 9;

  public static final int APPCL_PANEL_DESCRIPTION_LABEL = 10;

  public static final int APPCL_PREVIEW_PANEL_TITLE = 11;

  public static final int APPCLIENT_PROFILE_TYPE_DIALOG_TITLE = 12;

  public static final int APPCLIENT_PROFILE_TYPE_DISPLAY_NAME = 13;

  public static final int DEFAULT_APPCLIENT_PROFILE_FILE_NAME = 14;

  public static final int APPCLIENT_PROFILE_RUN_APPCLIENT = 15;

  /**
   * Key 16 reads "Wrote Application Client Container JAR file to {0}" and has one placeholder, so
   * it pairs with the one-argument format. The value passed fills the position where {0} stands.
   */
  public static final int MSG_WROTE_APPCLIENT_JAR_FILE = 16;

  public static final int APPCLIENT_JAR_FILE_ALREADY_UP_TO_DATE = 17;

  /**
   * Key 18 is the only entry in this bundle whose text opens with a #### marker. It shares that
   * marker with the ERROR_NO_OUTPUT_EAR_SPECIFIED line in LogArb.
   */
  public static final int DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED = 18;

  public static final int INTERNAL_NULL_TARGET_URL = 19;

  public static final int ARCHIVES_URLCHOOSER_FILTER_NAME = 20;

  public static final int MSG_BEGINNING_ARCHIVE_DEPLOYMENT = 21;

  public static final int MSG_WROTE_JAR_FILE = 22;

  public static final int SAVE_JAR_FILE_DIALOG_TITLE = 23;

  public static final int SAVE_JAR_FILE_DIALOG_PROMPT = 24;

  /**
   * Key 25 is the generic archive form of the up-to-date message. Keys 17 and 43 carry the
   * application-client and RAR forms, and all three take one {0} argument.
   */
  public static final int JAR_FILE_ALREADY_UP_TO_DATE = 25;

  public static final int ARCHIVE_PROFILE_DISPLAY_NAME = 26;

  public static final int ARCHIVE_PROFILE_DEFAULT_PROFILE_NAME = 27;

  public static final int ARCHIVE_PROFILE_DIALOG_TITLE = 28;

  public static final int BEGINNING_TO_DEPLOY_CLIENT_JAR = 29;

  public static final int BEGINNING_TO_DEPLOY_CLIENT_EAR = 30;

  /**
   * Key 31 yields "Beginning deployment to OC4J...". The wording does not match the constant's
   * name, so trace this entry by its index or by its text.
   */
  public static final int BEGINNING_TO_DEPLOY_CLIENT_TO_9IAS = 31;

  public static final int WROTE_CLIENT_JAR_TO_URL = 32;

  public static final int WROTE_TEMPORARY_CLIENT_EAR_TO_URL = 33;

  public static final int WROTE_CLIENT_EAR_TO_URL = 34;

  public static final int CLIENT_PROFILE_TYPE_DISPLAY_NAME = 35;

  public static final int DEFAULT_APPLICATION_CLIENT_PROFILE_FILE_NAME = 36;

  public static final int CLIENT_PROFILE_DEPLOY_TO_JAR_FILE_MENU_ITEM = 37;

  public static final int CLIENT_PROFILE_DEPLOY_TO_EAR_FILE_MENU_ITEM = 38;


  /**
   * Keys 39 to 43 cover the RAR profile. The blank lines that separate groups do not reset the
   * numbering, which continues straight on from 38.
   */
  public static final int CONNECTOR_PROFILE_TYPE_DISPLAY_NAME = 39;

  public static final int DEFAULT_CONNECTOR_PROFILE_FILE_NAME = 40;

  public static final int CONNECTOR_PROFILE_DEPLOY_TO_RAR_FILE_MENU_ITEM = 41;

  public static final int MSG_WROTE_RAR_FILE = 42;

  public static final int RAR_FILE_ALREADY_UP_TO_DATE = 43;


  /**
   * Keys 44 and 45 cover the loadjava profile name. The loadjava editor texts appear later, at 95
   * to 100.
   */
  public static final int LOADJAVA_PROFILE_DISPLAY_NAME = 44;

  public static final int LOADJAVA_PROFILE_DEFAULT_PROFILE_NAME = 45;


  /**
   * Keys 46 to 67 cover the taglib profile, its tag panel and its descriptor panel.
   */
  public static final int TAGLIB11_PROFILE_TYPE_DIALOG_TITLE = 46;

  public static final int TAGLIB11_PROFILE_TYPE_DISPLAY_NAME = 47;

  public static final int DEFAULT_TAGLIB11_PROFILE_FILE_NAME = 48;

  public static final int TLD11_TAG_PANEL_TITLE = 49;

  public static final int TLD11_TAG_PANEL_NAME_LABEL = 50;

  public static final int TLD11_TAG_PANEL_DETAILS_BUTTON = 51;

  public static final int TLD11_TAG_PANEL_TAG_CLASS_LABEL = 52;

  /**
   * Keys 53 and 55 are separate browse buttons on one panel. Their texts differ only in where the
   * & sits ("&Browse..." against "B&rowse..."), so each keeps its own key.
   */
  public static final int TLD11_TAG_PANEL_BROWSE_BUTTON_1 = 53;

  public static final int TLD11_TAG_PANEL_TEI_CLASS_LABEL = 54;

  public static final int TLD11_TAG_PANEL_BROWSE_BUTTON_2 = 55;

  public static final int TLD11_TAG_PANEL_NO_TAG_NAME_ERROR = 56;

  public static final int TLD11_TAG_PANEL_NO_TAG_CLASS_ERROR = 57;

  public static final int TLD11_TAG_PANEL_VALIDATION_TITLE = 58;

  public static final int CREATE_TLD11_TAG_TITLE = 59;

  public static final int TAGLIB11_NAV_TAGS = 60;

  public static final int TAGLIB11_NAV_TAGLIB_DESCRIPTOR = 61;

  public static final int TAGLIB11_DIALOG_TITLE = 62;

  public static final int TAGLIB11_PANEL_TAGLIB_VERSION_LABEL = 63;

  public static final int TAGLIB11_PANEL_JSP_VERSION_LABEL = 64;

  public static final int TAGLIB11_PANEL_SHORT_NAME_LABEL = 65;

  public static final int TAGLIB11_PANEL_PUBLIC_URI_LABEL = 66;

  public static final int TAGLIB11_PANEL_INFO_LABEL = 67;


  /**
   * Keys 68 to 87 cover the JAR profile's options, dependency and preview texts.
   */
  public static final int ARCHIVE_PROFILE_NAV_JAR_OPTIONS = 68;

  public static final int ARCHIVE_PROFILE_NAV_PROFILE_DEPS = 69;

  public static final int ARCHIVE_DEPS_PANEL_PROMPT = 70;

  public static final int ARCHIVE_OPTIONS_MAIN_CLASS_LABEL = 71;

  public static final int ARCHIVE_OPTIONS_COMPRESS_ARCHIVE_CHECKBOX = 72;

  public static final int ARCHIVE_OPTIONS_INCLUDE_MANIFEST_FILE_CHECKBOX = 73;

  public static final int ARCHIVE_OPTIONS_ADDITIONAL_MANIFEST_FILES_LABEL = 74;

  public static final int ARCHIVE_OPTIONS_ADD_MANIFEST_FILE_BUTTON = 75;

  public static final int ARCHIVE_OPTIONS_DELETE_MANIFEST_FILE_BUTTON = 76;

  public static final int ARCHIVE_OPTIONS_MANIFEST_FILE_URLCHOOSER_TITLE = 77;

  public static final int ARCHIVE_OPTIONS_JAR_FILE_LABEL = 78;

  /**
   * Key 79 has the same text as key 53, and key 80 the same as key 55. Each panel still keeps its
   * own key, so one can be reworded without changing the other.
   */
  public static final int ARCHIVE_OPTIONS_BROWSE_BUTTON_1 = 79;

  public static final int ARCHIVE_OPTIONS_BROWSE_BUTTON_2 = 80;

  public static final int ARCHIVE_OPTIONS_BROWSE_PROJECT_LABEL = 81;

  public static final int ARCHIVE_CONTENTS_COMBOBOX_ITEM = 82;

  public static final int MANIFEST_FILE_COMBOBOX_ITEM = 83;

  public static final int MSG_IO_EXCEPTION_LOADING_MANIFEST = 84;

  public static final int MSG_NO_MANIFEST_FILE = 85;

  public static final int PREVIEW_ARCHIVE_DIALOG_TITLE = 86;

  /**
   * Despite the name, key 87 yields "&Close".
   */
  public static final int OK_BUTTON_TEXT = 87;


  /**
   * Key 88 repeats the text of key 68, "JAR Options", under its own key for the client editor.
   */
  public static final int CLIENT_EDITOR_NAV_JAR_OPTIONS = 88;

  public static final int CLIENT_EDITOR_DIALOG_TITLE = 89;

  public static final int JAR_PREVIEW = 90;


  public static final int CONNECTOR_EDITOR_NAV_RAR_OPTIONS = 91;

  public static final int CONNECTOR_EDITOR_DIALOG_TITLE = 92;

  public static final int RAR_PREVIEW = 93;

  public static final int CONNECTOR_OPTIONS_RAR_FILE_LABEL = 94;


  public static final int LOADJAVA_EDITOR_NAV_FILES = 95;

  public static final int LOADJAVA_EDITOR_DIALOG_TITLE = 96;

  /**
   * Key 97's "<connect string>" is literal text with angle brackets, not a {n} placeholder, so no
   * argument replaces it.
   */
  public static final int CONNECT_STRING_ARGUMENT_PLACE_HOLDER = 97;

  public static final int FILES_TO_UPLOAD_COMBOBOX_ITEM = 98;

  public static final int LOADJAVA_OPTIONS_COMBOBOX_ITEM = 99;

  public static final int PREVIEW_LOADJAVA_DEPLOYMENT_DIALOG_TITLE = 100;

  /**
   * This is the highest key, so contents must hold at least 102 entries. A string appended to the
   * end of contents takes key 102. This entry takes one {0} argument.
   */
  public static final int DEPLOYMENT_EXPLORER_CONNECTION = 101;



  /**
   * Hands key and the whole args array to the shared bundle's formatImpl. This is the overload to
   * use when a text needs more than three arguments, because the fixed-arity forms below stop at
   * three.
   */
  public static String format(final int key, final Object[] args) {
    return resources.formatImpl(key, args);
  }

  /**
   * One-argument form, which suits the many entries here that contain a single {0}. For example,
   * format(MSG_WROTE_RAR_FILE, target) fills "Wrote RAR file to {0}" at key 42.
   */
  public static String format(final int key, final Object arg1) {
    return resources.formatImpl(key, arg1);
  }

  /**
   * Forwards two arguments to the matching formatImpl overload. No text in this bundle has a
   * placeholder beyond {0}.
   */
  public static String format(final int key, final Object arg1,
                              final Object arg2) {
    return resources.formatImpl(key, arg1, arg2);
  }

  /**
   * Forwards three arguments to the matching formatImpl overload, in the same way as the
   * two-argument form.
   */
  public static String format(final int key, final Object arg1,
                              final Object arg2, final Object arg3) {
    return resources.formatImpl(key, arg1, arg2, arg3);
  }
}
