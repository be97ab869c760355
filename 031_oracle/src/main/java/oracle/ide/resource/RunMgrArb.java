/*
 * Supplies the Run Manager's start-up errors, log-window messages, menu labels and starter-choice
 * dialog text as one indexed table of strings. Each static accessor passes an int key to a single
 * bundle that is loaded when the class initializes. That key is a position in the contents array,
 * and getContents hands the array to the ArrayResourceBundle base. The public constants name those
 * positions, so any change to the array order must also change the constants.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>This is the resource bundle used to define the text
 * used by the Run Manager.
 */
public final class RunMgrArb extends ArrayResourceBundle
{
  /**
   * Loaded once, during class initialization, by asking BundleLoader for the bundle named after
   * this class through this class's own loader. The cast throws ClassCastException if the result
   * is not an ArrayResourceBundle. Every static method reads from this instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(RunMgrArb.class.getName(),
                                                RunMgrArb.class.getClassLoader());

  /**
   * Each constant equals the index of its text in contents, counting from 0. Indexes 0 to 9 are
   * messages, 10 to 15 are log-window labels and mnemonics, and 16 to 18 belong to the starter
   * choice dialog.
   */
  public static final int STARTER_ERROR_NO_DOCUMENT_OR_PROJECT          = 0;
  public static final int STARTER_ERROR_NOT_RUNNABLE                    = 1;
  public static final int STARTER_ERROR_NO_PROJECT                      = 2;
  public static final int STARTER_ERROR_START_DIRECTORY_BAD             = 3;
  public static final int STARTER_ERROR_NO_EXIST                        = 4;
  public static final int START_STATUS                                  = 5;
  public static final int LOG_EXIT_CODE                                 = 6;
  public static final int LOG_EXIT                                      = 7;
  public static final int LOG_INPUT_LABEL                               = 8;
  public static final int LOG_TOOLTIP_FINISHED                          = 9;
  /**
   * Each mnemonic key is one past its menu label: 10 and 11 for terminate, 12 and 13 for stack
   * traces.
   */
  public static final int RUN_LOG_TERMINATE_MENU                        = 10;
  public static final int RUN_LOG_TERMINATE_MENU_MNEMONIC               = 11;
  public static final int RUN_LOG_STACK_TRACES_MENU                     = 12;
  public static final int RUN_LOG_STACK_TRACES_MENU_MNEMONIC            = 13;
  public static final int RUN_LOG_STACK_TRACES_TITLE                    = 14;
  public static final int RUN_LOG_STACK_TRACES_GOTO                     = 15;
  public static final int STARTER_FACTORY_CHOICE_TITLE                  = 16;
  public static final int STARTER_FACTORY_CHOICE_TEXT                   = 17;
  public static final int STARTER_FACTORY_CHOICE_LABEL                  = 18;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Returns the shared static array, so every instance sees the same 19 entries, indexes 0 to 18.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final Object[] contents =
  {
// Messages
/*  0 */   "The runnable target cannot be determined because there is no active document or project."
/*  1 */ , "The target {0} cannot be started because it is not a runnable target."
/*  2 */ , "The target cannot be started because there is no active project."
/*  3 */ , "The specified run directory {0} is not a valid directory."
/*  4 */ , "The target {0} cannot be started because it does not exist."
/*  5 */ , "Starting {0}."
/*  6 */ , "Process exited with exit code {0}.\n"
/*  7 */ , "Process exited.\n"
/*  8 */ , "Input:"
/*  9 */ , "{0} (Finished)"

// Labels & Menu Items
/* 10 */ , "Terminate"
/* 11 */ , "M"
/* 12 */ , "Stack Traces..."
/* 13 */ , "T"
/* 14 */ , "Stack Traces"
/* 15 */ , "Go To"

// Starter choice dialog
/* 16 */ , "How should the target be started?"
/* 17 */ , "The target {0} can be started in more than one way. Choose the way you want to start the target."
/* 18 */ , "Choices:" 
  };

  /**
   * This array overload serves patterns with more than three slots. Entries such as START_STATUS
   * (index 5, "Starting {0}.") have one {0} slot and match the one-argument form.
   */
  public static String format(int index, Object[] params)
  {
    return resources.formatImpl(index, params);
  }
  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }
  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }
  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }
  /**
   * Meant for the one-letter entries at RUN_LOG_TERMINATE_MENU_MNEMONIC (11) and
   * RUN_LOG_STACK_TRACES_MENU_MNEMONIC (13).
   */
  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
