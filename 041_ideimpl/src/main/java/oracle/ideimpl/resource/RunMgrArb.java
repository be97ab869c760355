/*
 * Holds the resources for the Run menu, the Run Manager window and the prompts to terminate a
 * process. Plain strings, one-letter mnemonics and icon paths share one array, indexed by the int
 * constants. getIcon and getImage load a path entry through the shared instance, getMnemonic reads
 * a mnemonic entry, and getString reads text entries.
 */
package oracle.ideimpl.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class RunMgrArb extends ArrayResourceBundle
{
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int aKey)
  {
    return resources.getStringImpl(aKey);
  }

  public static char getChar(int aKey)
  {
    return resources.getCharImpl(aKey);
  }

  public static Integer getInteger(int aKey)
  {
    return resources.getIntegerImpl(aKey);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(
      RunMgrArb.class.getName(),
      RunMgrArb.class.getClassLoader());

  public static final int RUN_MENU = 0;
  public static final int RUN_MENU_MNEMONIC = 1;
  public static final int VIEW_RUN_MANAGER_MENUITEM = 2;
  public static final int VIEW_RUN_MANAGER_MENUITEM_MNEMONIC = 3;
  /**
   * This entry is a class-path resource path for getIcon or getImage, not display text.
   */
  public static final int VIEW_RUN_MANAGER_MENUITEM_ICON = 4;
  public static final int RUN_MANAGER_TITLE = 5;
  public static final int RUN_MANAGER_LABEL = 6;
  public static final int PROCESSES_LABEL = 7;
  public static final int PROCESSES_ICON = 8;
  /**
   * The _1 and _2 variants pair singular and plural forms. _1 is worded for one running process
   * and _2 for several; for example, ASK_BEFORE_TERMINATE_2 (12) asks about "these processes".
   */
  public static final int ASK_BEFORE_TERMINATE_TITLE_1 = 9;
  public static final int ASK_BEFORE_TERMINATE_TITLE_2 = 10;
  public static final int ASK_BEFORE_TERMINATE_1 = 11;
  public static final int ASK_BEFORE_TERMINATE_2 = 12;

  /**
   * Entries 4 and 8 hold the same icon path as separate values, so VIEW_RUN_MANAGER_MENUITEM_ICON
   * and PROCESSES_ICON change independently when either entry is edited.
   */
  private static final Object[] contents =
    {"Run", "R", "Run Manager", "M",
     "/oracle/ideimpl/icons/images/runmgr.png",
     "Run Manager", "Run Manager", "Processes",
     "/oracle/ideimpl/icons/images/runmgr.png",
     "Process Still Running", "Processes Still Running",
     "Do you want to terminate this process?",
     "Do you want to terminate these processes?"
    };

  /* static getters */

  public static Icon getIcon(int aKey)
  {
    return resources.getIconImpl(aKey);
  }

  public static Image getImage(int aKey)
  {
    return resources.getImageImpl(aKey);
  }

  public static char getMnemonic(int aKey)
  {
    return resources.getMnemonicImpl(aKey);
  }

}
