/*
 * Supplies column headings, a tooltip, a title and a context-menu label with its mnemonic for a
 * task progress display. These seven entries, indexed 0 to 6, are read through static helpers
 * backed by one ArrayResourceBundle that BundleLoader loads.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ProgressTrackerArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ProgressTrackerArb.class.getName(),ProgressTrackerArb.class.getClassLoader());

  public static final int TASK_DESCRIPTION = 0;
  /**
   * PERCENT_COMPLETE holds "%Complete", a literal percent sign with no {n} placeholder.
   */
  public static final int PERCENT_COMPLETE = 1;
  public static final int INDETERMINATE_TASK = 2;
  /**
   * The tooltip takes the running count as {0}, so it is read through format, e.g.
   * format(NUM_TASKS_RUNNING_TOOLTIP, 3).
   */
  public static final int NUM_TASKS_RUNNING_TOOLTIP = 3;
  public static final int TITLE = 4;
  public static final int DETAILS_CONTEXT_MENU = 5;
  public static final int DETAILS_CONTEXT_MENU_MNEMONIC = 6;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Reads the entry at index from the shared bundle; valid indices run from 0 to 6.
   */
  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  public static char getChar(final int index)
  {
    return resources.getCharImpl(index);
  }
  
  public static Integer getInteger(final int index)
  {
    return resources.getIntegerImpl(index);
  }

  protected Object[] getContents(){ return contents; }

  private static final Object[] contents =
  {
    /* TASK_DESCRIPTION */
    "Task Description"
    ,/* PERCENT_COMPLETE */
    "%Complete"
    ,/* INDETERMINATE_TASK */
    "Indeterminate"
    ,/* NUM_TASKS_RUNNING_TOOLTIP */
    "{0} tasks running"
    ,/* TITLE */
    "Tasks Running"
    ,/* DETAILS_CONTEXT_MENU */
    "Details"
    ,/* DETAILS_CONTEXT_MENU_MNEMONIC */
    "D"
  };

  /**
   * Each overload forwards the index and its arguments to formatImpl on the shared bundle.
   */
  public static String format(final int index,final Object[] args)
  {
    return resources.formatImpl(index, args);
  }
  public static String format(final int index,final Object arg0)
  {
    return resources.formatImpl(index, arg0);
  }
  public static String format(final int index,final Object arg0, final Object arg1)
  {
    return resources.formatImpl(index, arg0, arg1);
  }
  public static String format(final int index,final Object arg0, final Object arg1, final Object arg2)
  {
    return resources.formatImpl(index, arg0, arg1, arg2);
  }
  
  /**
   * For DETAILS_CONTEXT_MENU_MNEMONIC at 6, which holds the letter "D".
   */
  public static char getMnemonic(final int index)
  {
    return resources.getMnemonicImpl(index);
  }
}
