/*
 * Static accessors that look up the entries of the contents table by index through the bundle
 * loaded for this class. Texts and formats come back as strings, and image paths as icons.
 */
package oracle.ide.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Texts and icons of the IDE's common components. Entries without a caller stay empty.
 */
public final class ComponentArb extends ArrayResourceBundle
{
  /**
   * Loaded by this class's name with its own class loader and cast to ArrayResourceBundle, so the
   * static methods below all read one shared bundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ComponentArb.class.getName(), ComponentArb.class.getClassLoader());

  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  /**
   * Fills the entry's placeholders from the argument; for example, index 32 holds one placeholder,
   * {0}.
   */
  public static String format(final int index, final Object arg0)
  {
    return resources.formatImpl(index, arg0);
  }

  /**
   * Index 36 is the entry with two placeholders, {0} and {1}, filled from the two arguments.
   */
  public static String format(final int index, final Object arg0, final Object arg1)
  {
    return resources.formatImpl(index, arg0, arg1);
  }

  /**
   * Indexes 0 to 3 hold image paths, so they are the ones that make sense here.
   */
  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each entry's position is its index, so the empty strings hold later entries in place; removing
   * or reordering entries would change what every index returns.
   */
  private static final Object[] contents =
  {
     /* 0 */ "/oracle/ide/icons/images/arrowup.png" // NOTRANS
    ,/* 1 */ "/oracle/ide/icons/images/arrowdown.png" // NOTRANS
    ,/* 2 */ "/oracle/ide/icons/images/arrowupdisabled.png" // NOTRANS
    ,/* 3 */ "/oracle/ide/icons/images/arrowdowndisabled.png" // NOTRANS
    ,/* 4 */ ""
    ,/* 5 */ ""
    ,/* 6 */ ""
    ,/* 7 */ ""
    ,/* 8 */ ""
    ,/* 9 */ ""
    ,/* 10 */ ""
    ,/* 11 */ ""
    ,/* 12 */ ""
    ,/* 13 */ ""
    ,/* 14 */ ""
    ,/* 15 */ ""
    ,/* 16 */ ""
    ,/* 17 */ ""
    ,/* 18 */ ""
    ,/* 19 */ ""
    ,/* 20 */ ""
    ,/* 21 */ "&File Name:"
    ,/* 22 */ ""
    ,/* 23 */ ""
    ,/* 24 */ ""
    ,/* 25 */ ""
    ,/* 26 */ ""
    ,/* 27 */ ""
    ,/* 28 */ ""
    ,/* 29 */ ""
    ,/* 30 */ ""
    ,/* 31 */ ""
    ,/* 32 */ "...{0}"
    ,/* 33 */ ""
    ,/* 34 */ ""
    ,/* 35 */ "Error"
    ,/* 36 */ "Unable to create the {0} {1}."
  };
}
