/*
 * Holds the labels, page titles and closing message for the IDE wizards as an indexed string
 * table. Each static accessor passes an int key, which is a position in contents, to a single
 * bundle that BundleLoader returns when the class initializes.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>This is the ArrayResourceBundle used to define the text
 * used by the IDE Wizards.
 */
public final class WizardArb extends ArrayResourceBundle
{
  /**
   * The cast fails with ClassCastException if BundleLoader returns anything other than an
   * ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(WizardArb.class.getName(),
                                                WizardArb.class.getClassLoader());

  public static final int SHOW_AGAIN_TEXT                                  = 0;
  /**
   * The mnemonic sits one index after its label, at index 1 after index 0.
   */
  public static final int SHOW_AGAIN_MNEMONIC                              = 1;
  /**
   * The pattern "{0} - Step {1} of {2}: {3}" has four slots, more than the largest fixed overload
   * takes. It must therefore go through format(int, Object[]) with a four-element array.
   */
  public static final int WIZARD_TITLE                                     = 2;
  public static final int WELCOME_PAGE_LABEL                               = 3;
  public static final int FINISH_PAGE_LABEL                                = 4;
  public static final int FINISH_PAGE_TEXT                                 = 5;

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
   * Returns the shared static array of six entries.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final Object[] contents =
  {
// Labels & Menu Items
/*  0 */ "Skip this Page Next Time"
/*  1 */ , "S"

// Titles
/*  2 */, "{0} - Step {1} of {2}: {3}"
/*  3 */, "Welcome"
/*  4 */, "Summary"

// Messages
/*  5 */ , "You have completed the wizard. Click Finish to proceed."
  };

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
   * Meant for SHOW_AGAIN_MNEMONIC (1), the one-letter entry for the label at index 0.
   */
  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
