/*
 * Holds the deployment UI's image file names, menu and button labels and log message patterns in
 * one indexed array bundle, with static typed lookups by index. Entries 0 to 33 are image file
 * names named by the ICON constants, and entries from 34 on are text; each int constant names one
 * position. Every static method forwards its index, and any format arguments, to one bundle
 * instance obtained from BundleLoader for this class's name and class loader. DeployMessages
 * builds its timestamped and elapsed-time log lines from the {0}-style patterns stored here.
 */
package oracle.jdeveloper.deploy.res;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DeployArb extends ArrayResourceBundle {
  /**
   * Created once at class initialization and shared by all the static accessors; if the cast
   * fails, initialization of DeployArb fails and none of them can be used.
   */
  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) BundleLoader.getBundle(
          DeployArb.class.getName(),
          DeployArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  public static String getString(int index) {
    return resources.getStringImpl(index);
  }

  public static char getChar(int index) {
    return resources.getCharImpl(index);
  }

  public static Integer getInteger(int index) {
    return resources.getIntegerImpl(index);
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * Each entry's position must equal its constant below; inserting or removing an entry shifts
   * every later index and silently points existing constants at different text.
   */
  private static final Object[] contents = {
    "add16.gif",
    "rmv16.gif",
    "16x16_Archive.gif",
    "16x16_Corba.gif",
    "16x16_Ejb.gif",
    "16x16_Generic.gif",
    "16x16_StoredProc.gif",
    "app_config.png",
    "16x16_Generic.gif",
    "16x16_Generic.gif",
    "app_config.png",
    "16x16_Generic.gif",
    "app_config.png",
    "app_config.png",
    "app_config.png",
    "app_config.png",
    "app_config.png",
    "app_config.png",
    "app_config.png",
    "deploy-profile.png",
    "deploy-profile.png",
    "16x16_Generic.gif",
    "16x16_Generic.gif",
    "deploy-profile.png",
    "app_config.png",
    "deploy-profile.png",
    "deploy-profile.png",
    "deploy-profile.png",
    "deploy-profile.png",
    "app_config.png",
    "deploy-profile.png",
    "jsp_taglib.png",
    "deploy-profile.png",
    "deploy-profile.png",
    "&Add...",
    "&Delete",
    "&Remove",
    "&Edit",
    "Deploy...",
    "Deplo&y to...",
    "&Deploy to {0}",
    "&Deploy to <most recent>",
    "Deploy to",
    "y",
    "&New Connection...",
    "&Preview",
    "Proper&ties...",
    "&Descriptor Editor...",
    "&Descriptor Editor...",
    "Create EAR &Deployment Profile...",
    "Create E&JB JAR Deployment Profile...",
    "Create WAR &Deployment Profile...",
    "There are no other contents to deploy, so deployment cannot continue.",
    "The following classes and files could not be found in the output path or classpath:",
    "Attempting to deploy anyway with incomplete contents...",
    "----  Deployment started.  ----",
    "----  Deployment started.  ----    {0}",
    "----  Deployment finished.  ----",
    "----  Deployment finished.  ----    {0}",
    "####  Deployment incomplete.  ####",
    "####  Deployment incomplete.  ####    {0}",
    "****  There were errors compiling the project {0}.",
    "You should rebuild your project.",
    "(Note: this deployment was run with incomplete contents.  Refer to the messages above for details.)",
    "Note:  There is nothing to deploy.",
    "Running dependency analysis...",
    "Success.",
    "Elapsed time for deployment:  {0}",
    "{0} hours",
    "{0} hour",
    "{0} minutes",
    "{0} minute",
    "{0} seconds",
    "{0} second",
    "{0}, {1}",
    "{0}, {1}, {2}",
    "less than one second",
    "{0}-application",
    "{0}-app-client",
    "<Fields>",
    "<Properties>",
    "<Entity Ref>",
    "<List Mapping>",
    "<Collection Mapping>",
    "<Set Mapping>",
    "<Map Mapping>",
    "<CMP Field Mapping>",
    "Project Dependencies",
    "[EJB 3.0]: Assigning default-data-source={0}, specified in project's EJB 3.0 properties\n",
            "Deployment",
  };

/**
 * Several differently named icon constants resolve to the same file, e.g. 7, 10, 12 to 18, 24 and
 * 29 all name app_config.png, and 5, 8, 9, 11, 21 and 22 all name 16x16_Generic.gif.
 */
public static final int ADD_16x16_ICON = 0;
public static final int REMOVE_16x16_ICON = 1;
public static final int ARCHIVE_16x16_ICON = 2;
public static final int CORBA_16x16_ICON = 3;
public static final int EJB_16x16_ICON = 4;
public static final int GENERIC_16x16_ICON = 5;
public static final int STORED_PROC_16x16_ICON = 6;
public static final int J2EE_DESCRIPTOR_ICON = 7;
public static final int J2SE_DESCRIPTOR_ICON = 8;
public static final int JBOSS_DESCRIPTOR_ICON = 9;
public static final int OC4J_DESCRIPTOR_ICON = 10;
public static final int WEBLOGIC_DESCRIPTOR_ICON = 11;
public static final int GENERIC_DESCRIPTOR_ICON = 12;
public static final int JPS_CONFIG_ICON = 13;
public static final int ORACLE_ARCHIVE_ICON = 14;
public static final int ORACLE_DEPLOY_PLAN_ICON = 15;
public static final int COMPOSITE_ICON = 16;
public static final int APPLICATION_XML_ICON = 17;
public static final int APPLICATION_CLIENT_XML_ICON = 18;
public static final int CLIENT_PROFILE_ICON = 19;
public static final int CONNECTOR_PROFILE_ICON = 20;
public static final int CONNECTOR_XML_ICON = 21;
public static final int METADATA_XML_ICON = 22;
public static final int EAR_PROFILE_ICON = 23;
public static final int EJB_JAR_XML_ICON = 24;
public static final int EJB_PROFILE_ICON = 25;
public static final int JAR_PROFILE_ICON = 26;
public static final int LOADJAVA_PROFILE_ICON = 27;
public static final int STORED_PROC_PROFILE_ICON = 28;
public static final int WEB_XML_ICON = 29;
public static final int WAR_PROFILE_ICON = 30;
public static final int TAGLIB_TLD_ICON = 31;
public static final int TAGLIB_PROFILE_ICON = 32;
public static final int APPCLIENT_PROFILE_ICON = 33;
/**
 * Text entries start at 34, directly after the last image entry at 33.
 */
public static final int ADD_BUTTON = 34;
public static final int DELETE_BUTTON = 35;
public static final int REMOVE_BUTTON = 36;
public static final int EDIT_BUTTON = 37;
public static final int DEPLOY_MENU_ITEM = 38;
public static final int DEPLOY_TO_MENU_ITEM = 39;
/**
 * Index 40 holds a {0} placeholder and needs one of the format methods, while 41 has no
 * placeholder.
 */
public static final int DEPLOY_TO_MOST_RECENT_MENU_ITEM = 40;
public static final int DEPLOY_TO_MOST_RECENT_MENU_ITEM_DEFAULT = 41;
public static final int DEPLOY_TO_SUBMENU = 42;
/**
 * The submenu label at 42 contains no ampersand; its mnemonic letter is stored as a separate entry
 * here.
 */
public static final int DEPLOY_TO_SUBMENU_MNEMONIC = 43;
public static final int NEW_CONNECTION_MENU_ITEM = 44;
public static final int PREVIEW_MENU_ITEM = 45;
public static final int SETTINGS_MENU_ITEM = 46;
public static final int EJB_SETTINGS_MENU_ITEM = 47;
public static final int OC4J_EJB_SETTINGS_MENU_ITEM = 48;
public static final int CREATE_EAR_DEPLOYMENT_PROFILE_MENU_ITEM = 49;
public static final int CREATE_EJB_JAR_DEPLOYMENT_PROFILE_MENU_ITEM = 50;
public static final int CREATE_WEB_APP_DEPLOYMENT_PROFILE_MENU_ITEM = 51;
public static final int MSG_ALL_CONTENTS_MISSING = 52;
public static final int MSG_CLASSES_AND_FILES_NOT_FOUND = 53;
public static final int MSG_DEPLOYING_WITH_INCOMPLETE_CONTENTS = 54;
/**
 * Messages 55 to 60 come in pairs: a plain form and, one index higher, a TIMESTAMP form whose
 * pattern appends {0}, which DeployMessages fills with the current date and time.
 */
public static final int MSG_DEPLOYMENT_STARTED = 55;
public static final int MSG_DEPLOYMENT_STARTED_TIMESTAMP = 56;
public static final int MSG_DEPLOYMENT_FINISHED = 57;
public static final int MSG_DEPLOYMENT_FINISHED_TIMESTAMP = 58;
public static final int MSG_DEPLOYMENT_INCOMPLETE = 59;
public static final int MSG_DEPLOYMENT_INCOMPLETE_TIMESTAMP = 60;
public static final int MSG_ERRORS_COMPILING_PROJECT = 61;
public static final int MSG_NEED_TO_REBUILD_PROJECT = 62;
public static final int MSG_NOTE_INCOMPLETE_CONTENTS = 63;
public static final int MSG_NOTHING_TO_DEPLOY = 64;
public static final int MSG_RUNNING_DEPENDENCY_ANALYSIS = 65;
public static final int MSG_SUCCESS = 66;
public static final int MSG_DEPLOYMENT_ELAPSED_TIME = 67;
/**
 * Plural and singular forms sit in adjacent pairs, plural first (68 and 69, 70 and 71, 72 and 73);
 * DeployMessages picks the singular only for a count of exactly 1.
 */
public static final int MSG_ELAPSED_HOURS = 68;
public static final int MSG_ELAPSED_HOUR = 69;
public static final int MSG_ELAPSED_MINUTES = 70;
public static final int MSG_ELAPSED_MINUTE = 71;
public static final int MSG_ELAPSED_SECONDS = 72;
public static final int MSG_ELAPSED_SECOND = 73;
/**
 * TIME2 and TIME3 join two or three parts that were already formatted, separated by a comma and
 * space, e.g. "2 minutes" and "5 seconds".
 */
public static final int MSG_ELAPSED_TIME2 = 74;
public static final int MSG_ELAPSED_TIME3 = 75;
public static final int MSG_ELAPSED_FAST = 76;
public static final int DEFAULT_APPLICATION_XML_DISPLAY_NAME = 77;
public static final int DEFAULT_APPLICATION_CLIENT_XML_DISPLAY_NAME = 78;
public static final int OC4J_CMP_FIELD_MAPPING_FIELDS_LABEL = 79;
public static final int OC4J_CMP_FIELD_MAPPING_PROPERTIES_LABEL = 80;
public static final int OC4J_CMP_FIELD_MAPPING_ENTITY_REF_LABEL = 81;
public static final int OC4J_CMP_FIELD_MAPPING_LIST_MAPPING_LABEL = 82;
public static final int OC4J_CMP_FIELD_MAPPING_COLLECTION_MAPPING_LABEL = 83;
public static final int OC4J_CMP_FIELD_MAPPING_SET_MAPPING_LABEL = 84;
public static final int OC4J_CMP_FIELD_MAPPING_MAP_MAPPING_LABEL = 85;
public static final int OC4J_CMP_FIELD_MAPPING_CMP_FIELD_MAPPING_LABEL = 86;
public static final int PROJECT_DEPENDENCIES_LEGACY_FILE_GROUP = 87;
/**
 * The only pattern ending in a newline character, unlike the other messages.
 */
public static final int OC4J_APP_UTIL_EJB30_DEF_DS_MSG = 88;
public static final int NAV_LABEL_DEPLOYMENT = 89;

  /**
   * Each overload hands the pattern index and its arguments to formatImpl; the one-, two- and
   * three-argument forms spare callers from building an array, e.g. format(MSG_ELAPSED_TIME2,
   * minutesText, secondsText).
   */
  public static String format(int index, Object[] args) {
    return resources.formatImpl(index, args);
  }

  public static String format(int index, Object arg0) {
    return resources.formatImpl(index, arg0);
  }

  public static String format(int index, Object arg0, Object arg1) {
    return resources.formatImpl(index, arg0, arg1);
  }

  public static String format(int index, Object arg0, Object arg1, Object arg2) {
    return resources.formatImpl(index, arg0, arg1, arg2);
  }

  /**
   * Converting the stored entry to an Icon or Image is left to the bundle's getIconImpl and
   * getImageImpl.
   */
  public static Icon getIcon(int index) {
    return resources.getIconImpl(index);
  }

  public static Image getImage(int index) {
    return resources.getImageImpl(index);
  }

  public static char getMnemonic(int index) {
    return resources.getMnemonicImpl(index);
  }
}
