/*
 * Provides the text for the customize-settings and properties dialogs: seven entries indexed 0 to
 * 6, most carrying a {0} or {1} placeholder. The static getters and format overloads call one
 * ArrayResourceBundle that BundleLoader loads for this class when it initializes.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ProjectPropertiesArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ProjectPropertiesArb.class.getName(),ProjectPropertiesArb.class.getClassLoader());

  /**
   * Indices 0 and 4 take one argument as {0}. RESTORE_DEFAULT_PROPERTIES_LABEL at 2 and the
   * custom-settings label at 3 take none.
   */
  public static final int EDIT_USER_SETTINGS_DIALOG_TITLE = 0;
  public static final int EDIT_USER_SETTINGS_LABEL = 1;
  public static final int RESTORE_DEFAULT_PROPERTIES_LABEL = 2;
  public static final int SETTINGS_DLG_USE_CUSTOM_SETTINGS_LABEL = 3;
  public static final int SETTINGS_DLG_USE_SETTINGS_LABEL = 4;
  /**
   * PROPERTIES_DIALOG_TITLE takes two arguments, {0} before the dash and {1} after it, so it needs
   * the two-argument format. DEFAULT_PROPERTIES_DIALOG_TITLE takes one.
   */
  public static final int PROPERTIES_DIALOG_TITLE = 5;
  public static final int DEFAULT_PROPERTIES_DIALOG_TITLE = 6;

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

  /**
   * Seven entries in constant order; each text's position must equal its constant.
   */
  private static final Object[] contents =
  {
    /* EDIT_USER_SETTINGS_DIALOG_TITLE */
    "Customize {0} Settings"
    ,/* EDIT_USER_SETTINGS_LABEL */
    "Customi&ze Settings..."
    ,/* RESTORE_DEFAULT_PROPERTIES_LABEL */
    "Restore Defaults"
    ,/* SETTINGS_DLG_USE_CUSTOM_SETTINGS_LABEL */
    "Use &Custom Settings"
    ,/* SETTINGS_DLG_USE_SETTINGS_LABEL */
    "&Use {0} Settings"
    ,/* PROPERTIES_DIALOG_TITLE */
    "{0} Properties - {1}"
    ,/* DEFAULT_PROPERTIES_DIALOG_TITLE */
    "Default {0} Properties"
  };

  /**
   * Pick the overload by placeholder count, e.g. format(PROPERTIES_DIALOG_TITLE, a, b) supplies
   * both slots of "{0} Properties - {1}".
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
  
}
