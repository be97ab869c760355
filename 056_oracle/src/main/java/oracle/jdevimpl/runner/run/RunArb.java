package oracle.jdevimpl.runner.run;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The run commands' user-visible strings and images. Each constant is the
 * position of its entry in contents.
 */
public final class RunArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(RunArb.class.getName(), RunArb.class.getClassLoader());

  public static final int RUN_PROJECT_MENUITEM = 0;
  // Takes the project name as {0}.
  public static final int RUN_PROJECT_MENUITEM_2 = 1;
  public static final int RUN_PROJECT_MENUITEM_MNEMONIC = 2;
  public static final int RUN_PROJECT_MENUITEM_ICON = 3;
  public static final int RUN_SELECTION_MENUITEM = 4;
  // Takes the file name as {0}.
  public static final int RUN_SELECTION_MENUITEM_2 = 5;
  public static final int RUN_SELECTION_MENUITEM_MNEMONIC = 6;
  public static final int CONTEXTMENU_RUN = 7;
  public static final int CONTEXTMENU_RUN_MNEMONIC = 8;
  public static final int ERROR_TITLE = 9;
  // Takes the name of what was to run as {0}.
  public static final int ERROR_CANNOT_RUN = 10;
  public static final int ERROR_NO_TARGET = 11;
  // Takes the exit code as {0}.
  public static final int PROCESS_EXITED = 12;
  public static final int ERROR_COMPILE_FAILED = 13;
  public static final int UNUSED_14 = 14;
  public static final int UNUSED_15 = 15;
  public static final int PROCESS_LABEL_PREFIX = 16;
  public static final int PROCESS_ICON = 17;
  public static final int ERROR_BROWSER_NOT_STARTED = 18;
  public static final int UNUSED_19 = 19;
  public static final int UNUSED_20 = 20;
  public static final int UNUSED_21 = 21;
  public static final int UNUSED_22 = 22;
  public static final int UNUSED_23 = 23;
  public static final int UNUSED_24 = 24;
  public static final int UNUSED_25 = 25;
  public static final int ERROR_BROWSER_ENDED = 26;

  private static final Object[] contents =
  {
    "Run Project", // RUN_PROJECT_MENUITEM
    "Run {0}", // RUN_PROJECT_MENUITEM_2
    "R", // RUN_PROJECT_MENUITEM_MNEMONIC
    "/oracle/ide/icons/images/run.png", // RUN_PROJECT_MENUITEM_ICON
    "Run File", // RUN_SELECTION_MENUITEM
    "Run {0}", // RUN_SELECTION_MENUITEM_2
    "u", // RUN_SELECTION_MENUITEM_MNEMONIC
    "Run", // CONTEXTMENU_RUN
    "R", // CONTEXTMENU_RUN_MNEMONIC
    "Run", // ERROR_TITLE
    "Cannot run {0}:", // ERROR_CANNOT_RUN
    "There is nothing to run: select a Java file with a main method, or set the target of the project's run configuration.", // ERROR_NO_TARGET
    "Process exited with exit code {0}.\n", // PROCESS_EXITED
    "The project has compile errors; it was not run.", // ERROR_COMPILE_FAILED
    "", // UNUSED_14
    "", // UNUSED_15
    "Running:", // PROCESS_LABEL_PREFIX
    "/oracle/ide/icons/images/run.png", // PROCESS_ICON
    "The browser could not be started.", // ERROR_BROWSER_NOT_STARTED
    "", // UNUSED_19
    "", // UNUSED_20
    "", // UNUSED_21
    "", // UNUSED_22
    "", // UNUSED_23
    "", // UNUSED_24
    "", // UNUSED_25
    "The browser ended before the debugger could connect.", // ERROR_BROWSER_ENDED
  };

  protected Object[] getContents()
  {
    return contents;
  }

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static String format(int key, Object arg0)
  {
    return resources.formatImpl(key, arg0);
  }
}
