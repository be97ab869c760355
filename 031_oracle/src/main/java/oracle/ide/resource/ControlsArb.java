/*
 * Static accessors that look up the entries of the contents table by index through the bundle
 * loaded for this class. Only indexes 1 and 2 hold image paths, for the descending and ascending
 * sort icons.
 */
package oracle.ide.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Icons of the IDE's controls. Entries without a caller stay empty.
 */
public final class ControlsArb extends ArrayResourceBundle
{
  /**
   * Looked up by this class's name with its own class loader and shared by all the static
   * accessors.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ControlsArb.class.getName(), ControlsArb.class.getClassLoader());

  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  public static String format(final int index, final Object arg0)
  {
    return resources.formatImpl(index, arg0);
  }

  public static String format(final int index, final Object arg0, final Object arg1)
  {
    return resources.formatImpl(index, arg0, arg1);
  }

  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Index 0 stays empty so that the two sort icons keep indexes 1 and 2.
   */
  private static final Object[] contents =
  {
     /* 0 */ ""
    ,/* 1 */ "/oracle/ide/icons/images/sortdescending.png" // NOTRANS
    ,/* 2 */ "/oracle/ide/icons/images/sortascending.png" // NOTRANS
  };
}
