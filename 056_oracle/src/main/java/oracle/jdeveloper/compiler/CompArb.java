/*
 * Holds the compiler's user-visible texts, mnemonics and icon paths in one positional table and
 * exposes them through static getters keyed by int constants. A single bundle instance is loaded
 * at class initialisation through BundleLoader, using this class's name and class loader. Every
 * static accessor forwards to the matching Impl method on that instance. Each constant is an index
 * into the contents array, and the accessor chosen must fit the kind of entry stored there: a
 * label, a mnemonic letter, an image path or a message pattern.
 */
package oracle.jdeveloper.compiler;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Oracle Compiler message resources.
 */
public final class CompArb
  extends ArrayResourceBundle
{
  /** The instance of the resource bundle for this compiler messages.  */
  private static final ArrayResourceBundle resources = 
    (ArrayResourceBundle)BundleLoader.getBundle(CompArb.class.getName(), CompArb.class.getClassLoader());

  /**
   * Each constant is the zero-based position of its entry in contents, so the two lists must stay
   * in the same order with no gaps. Inserting one text in contents without renumbering every later
   * constant shifts every lookup that follows it by one.
   */
  public static final int BUILD_MENU = 0;
  public static final int SELECTED_STRING = 1;
  public static final int MAKE_SELECTED = 2;
  public static final int COMPILE_SELECTED_STRING = 3;
  /**
   * Menu actions mostly come as triples of label, mnemonic letter and icon path: COMPILE_SELECTED
   * is 4, its mnemonic at 5 is "M", and its icon sits at 6.
   */
  public static final int COMPILE_SELECTED = 4;
  public static final int COMPILE_SELECTED_MNEMONIC = 5;
  public static final int COMPILE_SELECTED_ICON = 6;
  public static final int REBUILD_SELECTED_STRING = 7;
  public static final int REBUILD_SELECTED = 8;
  public static final int REBUILD_SELECTED_MNEMONIC = 9;
  public static final int REBUILD_SELECTED_ICON = 10;
  public static final int MAKE_WORKINGSET = 11;
  public static final int MAKE_WORKINGSET_MNEMONIC = 12;
  public static final int MAKE_WORKINGSET_ICON = 13;
  public static final int BUILD_WORKINGSET = 14;
  public static final int BUILD_WORKINGSET_MNEMONIC = 15;
  public static final int BUILD_WORKINGSET_ICON = 16;
  public static final int MAKE_PROJECT = 17;
  public static final int MAKE_PROJECT_MNEMONIC = 18;
  /**
   * MAKE_PROJECT_ICON is 19, the twentieth entry, which is "images/make.png"; BUILD_PROJECT_ICON
   * at 22 is "images/build.png".
   */
  public static final int MAKE_PROJECT_ICON = 19;
  public static final int BUILD_PROJECT = 20;
  public static final int BUILD_PROJECT_MNEMONIC = 21;
  public static final int BUILD_PROJECT_ICON = 22;
  public static final int MAKE_WORKSPACE = 23;
  public static final int MAKE_WORKSPACE_MNEMONIC = 24;
  public static final int MAKE_WORKSPACE_ICON = 25;
  public static final int BUILD_WORKSPACE = 26;
  public static final int BUILD_WORKSPACE_MNEMONIC = 27;
  public static final int BUILD_WORKSPACE_ICON = 28;
  public static final int CANCEL_BUILD = 29;
  public static final int CANCEL_BUILD_MNEMONIC = 30;
  public static final int CANCEL_BUILD_ICON = 31;
  /**
   * CLEANALL at 32 is "Clean " with a trailing space, and CLEANALL_TITLE at 78 is the "Cleaning
   * {0}" pattern that takes the thing being cleaned.
   */
  public static final int CLEANALL = 32;
  public static final int CLEANALL_MNEMONIC = 33;
  public static final int CLEANALL_ICON = 34;
  public static final int CLEAN_COMPLETED = 35;
  public static final int CLEAN_CANCELLED = 36;
  /**
   * The error and warning prefixes are plain words at 37 and 38, "Error" and "Warning", with no
   * punctuation added.
   */
  public static final int ERROR_PREFIX = 37;
  public static final int WARNING_PREFIX = 38;
  public static final int COMPILER_PAGE_NAME = 39;
  public static final int COMPILER_PAGE_TOOLTIP = 40;
  public static final int COMPILE_START = 41;
  public static final int COMPILE_STARTING = 42;
  public static final int COMPILE_SUCCESSFUL = 43;
  public static final int COMPILE_NOTHINGTOBUILD = 44;
  public static final int COMPILE_FATAL_EXCEPTION = 45;
  /**
   * Entries 46 to 64 are labels for the compiler options pane. Most carry an '&' inside the stored
   * text, kept exactly as written.
   */
  public static final int OJC_CONFIG_PANE_TAB_NAME = 46;
  public static final int OJC_CONFIG_PANE_DEBUG_INFO = 47;
  public static final int OJC_CONFIG_PANE_SHOW_WARNINGS = 48;
  public static final int OJC_CONFIG_PANE_SHOW_UNUSED_IMPORT_WARNINGS = 49;
  public static final int OJC_CONFIG_PANE_SHOW_PARTIAL_IMPORT_WARNINGS = 50;
  public static final int OJC_CONFIG_PANE_SHOW_DEPRECATED = 51;
  public static final int OJC_CONFIG_PANE_SHOW_SELF_DEPRECATED = 52;
  public static final int OJC_CONFIG_PANE_SHOW_OBJECT_DOT_STATIC = 53;
  public static final int OJC_CONFIG_PANE_ASSERTIONS_ENABLED = 54;
  public static final int OJC_CONFIG_PANE_USE_JAVAC = 55;
  public static final int OJC_CONFIG_PANE_ALWAYS_GEN_CLASSES = 56;
  public static final int OJC_CONFIG_PANE_EXCLUDE_CLASS = 57;
  public static final int OJC_CONFIG_PANE_ENCODING = 58;
  public static final int OJC_CONFIG_PANE_USEDEFAULTENCODING = 59;
  public static final int OJC_CONFIG_PANE_MODIFY = 60;
  public static final int OJC_CONFIG_PANE_COPY_RES_TYPES = 61;
  public static final int OJC_CONFIG_PANE_REVERSE_COPY_RES = 62;
  public static final int OJC_CONFIG_PANE_TARGET_PREFIX = 63;
  public static final int OJC_CONFIG_PANE_SOURCE_PREFIX = 64;
  /**
   * CopyTranslator logs entries 65 to 69 when copying resources. Only 67 and 68 have a {0} slot
   * and are used through format; the other three are read with getString.
   */
  public static final int COPY_READONLY_ERROR = 65;
  public static final int COPY_WRITE_ERROR = 66;
  public static final int COPY_SOURCE_NOT_FOUND_ERROR = 67;
  public static final int COPY_INVALID_NODE_NAME_ERROR = 68;
  public static final int COPY_NO_OUTPUTDIR_ERROR = 69;
  /**
   * COMPILE_FINISH has two slots, so a call with 3 and 1 fills it to "Compilation complete: 3
   * errors, 1 warnings."
   */
  public static final int COMPILE_FINISH = 70;
  public static final int MESSAGE_INVALID_ARCHIVE = 71;
  public static final int PROJECT_LABEL = 72;
  public static final int COPY_SHOW_SOURCE_NAME = 73;
  public static final int COPY_IGNORE_SOURCE_NAME = 74;
  public static final int APPLICATION_LABEL = 75;
  public static final int CONVERT_SHOW_SOURCE_NAME = 76;
  public static final int CONVERT_ERROR_CONVERTING = 77;
  public static final int CLEANALL_TITLE = 78;
  public static final int CLEANALL_OUTDIR_UNDEF = 79;
  public static final int CLEANALL_OUTDIR_ROOT = 80;
  public static final int CLEANALL_ASKTO_PROCEED = 81;
  public static final int CLEANALL_OUTDIR_INVALID = 82;
  public static final int JAVAC_SAVEBEFORECOMPILING_DISABLE = 83;
  public static final int JAVAC_COMPILATION_ABORTED_BY_USER = 84;
  public static final int COMPILER_GROUP_NAME = 85;
  public static final int COMPILER_GROUP_DESCRIPTION = 86;
  public static final int COMPILE_FILE_NOT_IN_PROJECT = 87;
  public static final int BUILD_SYSTEM_TITLE = 88;
  public static final int TERMINATE_COMPILATION = 89;
  public static final int COMPILER_RAN_OUT_OF_MEMORY = 90;
  public static final int COMPILE_SELECTED_DB = 91;
  /**
   * This is the last index, 92, matching the 93rd and final entry of contents; a new message has
   * to be appended to both lists together.
   */
  public static final int COMPILE_METHOD_NOWAIT_TRUE_AND_UI_THREAD = 92;

  /**
   * Gets the only instance.
   */
  public static final ArrayResourceBundle getInstance()
  {
    // All accessors in this class go through this one shared bundle rather than creating their
    // own.
    return resources;
  }

  /**
   * Gets a String from the resource bundle.
   */
  public static String getString(int key)
  {
    // The key must point at a text entry; SELECTED_STRING, 1, yields "Selected".
    return resources.getStringImpl(key);
  }
  
  /**
   * Gets a Character from the resource bundle.
   */
  public static char getChar(int key)
  {
    // The value comes from the base class's conversion of the entry at key.
    return resources.getCharImpl(key);
  }

  /**
   * Gets an Integer from the resource bundle.
   */
  public static Integer getInteger(int key)
  {
    // The entry at key is handed to the base class for Integer conversion; which entries suit that
    // is up to the caller.
    return resources.getIntegerImpl(key);
  }


  /**
   * Gets a set of contents from the resource bundle.
   */

  protected Object [] getContents() 
  {
    // Supplies the static table that the bundle's Impl lookups are keyed into. The same array
    // object is returned on every call, so every instance shares it.
    return contents;
  }

  /** This is the array where all translatable texts are saved. */
  private static final Object[] contents = {

    // LOCALIZE THIS
    "Rebuild", 
    "Selected",
    "Make ",
    "Make Selected",
    "Make ", 
    "M",
    "", 
    "Rebuild Selected",
    "Rebuild ", 
    "R",
    "", 
    "Make Working Set",
    "G", 
    "",  
    "Rebuild Working Set",
    "W", 
    "",
    "Make Project ", 
    "K", 
    "images/make.png",
    "Rebuild Project ", 
    "B",
    "images/build.png", 
    "Make Workspace",
    "E", 
    "",
    "Rebuild Workspace",
    "I", 
    "", 
    "Cancel Build",
    "N", 
    "images/cancel_build.png", 
    "Clean ",
    "L",
    "",
    "Clean completed.",
    "Clean cancelled.",
    "Error",
    "Warning",    
    "Compiler",
    "Displays compiler messages",
    "Compiling: ",
    "Compiling...",
    "Successful compilation: 0 errors, 0 warnings.",
    "Nothing to build.",
    "Internal compilation error, terminated with a fatal exception",
    "Compiler",
    "&Include Debug Information",
    "Show Warnin&gs",
    "U&nused Import Warnings",
    "&Partially Used Import Warnings",
    "&Deprecation Warnings",
    "Self-Deprecation &Warnings",
    "Static Acc&ess Through Object Instance",
    "Enable &J2SE 1.4 Assertions",
    "U&se Javac",
    "Runnable C&lasses Despite Errors",
    "E&xclude Classes:",
    "Ch&aracter Encoding:",
    "Use De&fault Encoding (Cp1252)",
    "Modify",
    "Copy File Types to Output Di&rectory:",
    "Re&verse Filter (Exclude Types)",
    "&Target:",
    "S&ource:",
    "unable to copy to output directory, destination is read-only",
    "unable to copy to output directory, disk may be full",
    "unable to copy to output directory, {0} not found",
    "invalid node name {0}",
    "unable to proceed, output directory is undefined",
    "Compilation complete: {0} errors, {1} warnings.",
    "Warning: Invalid archive {0} found.",
    "Project: {0}",
    "copying {0} to output directory",
    "ignoring {0}; not on source path",
    "Application: {0}",
    "converting, through native2ascii, {0} to output directory",
    "error while converting {0} using native2ascii; {1}",
    "Cleaning {0}",
    "The output directory is not undefined",
    "The output directory is the root directory of a partition/drive, are you sure you want to proceed and recursively delete the entire partition/drive content?",
    "Are you sure you want to recursively delete the content of the output directory {0} ?",
    "The output directory doesn't point to a valid directory",
    "Tools/Preferences Save Before Compiling option should be enabled when compiling with Javac",
    "compilation aborted by user",
    "Compiler", 
    "Use the Oracle Java Compiler (OJC) to build projects. OJC fully supports the Java language.",
    "The file {0} is not part of the active project {1}, compiled class will be written to {1} output directory",
    "Build System",
    "Do you want to cancel the build?",
    "Ojc ran out of memory, we will rebuild with the out-of-process compiler",
    "Compile",
    "**** WARNING: Compiler.compile() method shouldn't be called with wait==true on the Swing AWT Event Thread, that might easily cause a UI deadlock"
    // END OF MATERIAL TO LOCALIZE
  };

  /**
   * Gets a String from the resource bundle and format it.
   */
  public static String format(int nameIndex, Object[] arguments)
  {
    // Fills the numbered slots {0}, {1} and so on of the pattern at nameIndex from the array, in
    // order.
    return resources.formatImpl(nameIndex, arguments);
  }

  /**
   * Gets a String from the resource bundle and format it.
   */
  public static String format(int nameIndex, Object arguments)
  {
    // The single-argument form suits one-slot patterns such as PROJECT_LABEL, "Project: {0}".
    return resources.formatImpl(nameIndex, arguments);
  }

  /**
   * Gets a String from the resource bundle and format it.
   */
  public static String format(int nameIndex, Object arguments0, 
                              Object arguments1)
  {
    // CopyTranslator uses this form with CONVERT_ERROR_CONVERTING, passing the file name for {0}
    // and the failure text for {1}.
    return resources.formatImpl(nameIndex, arguments0, arguments1);
  }

  /**
   * Gets a String from the resource bundle and format it.
   */
  public static String format(int nameIndex, Object arguments0, 
                              Object arguments1, Object arguments2)
  {
    // The three-argument form is for patterns with slots {0} to {2}.
    return resources.formatImpl(nameIndex, arguments0, arguments1, 
                                arguments2);
  }

  /**
   * Gets an Icon from the resource bundle.
   */
  public static Icon getIcon(int key)
  {
    // The key should name an icon-path entry such as CANCEL_BUILD_ICON, 31,
    // "images/cancel_build.png".
    return resources.getIconImpl(key);
  }

  /**
   * Gets an Image from the resource bundle.
   */
  public static Image getImage(int key)
  {
    // The same path entries as getIcon are used here, returned as an Image instead.
    return resources.getImageImpl(key);
  }

  /**
   * Gets a Character from the resource bundle.
   */
  public static char getMnemonic(int key)
  {
    // The key should name a one-letter mnemonic entry; CLEANALL_MNEMONIC, 33, holds "L".
    return resources.getMnemonicImpl(key);
  }



}
