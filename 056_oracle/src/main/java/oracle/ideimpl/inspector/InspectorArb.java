package oracle.ideimpl.inspector;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Localizable resources of the property inspector: the group-by-category icon and the messages
 * about property values that cannot be set.
 */
public final class InspectorArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(InspectorArb.class.getName(),
                                                InspectorArb.class.getClassLoader());

  public static final int GROUP_ICON = 16;
  public static final int INVALID_EMPTY_VALUE = 19;
  public static final int INVALID_VALUE = 20;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static String format(int key, Object[] arguments)
  {
    return resources.formatImpl(key, arguments);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you change this bundle by adding or removing entries, update the
  // public constants defined above
  private static final String IMAGES = "/oracle/ideimpl/inspector/";
  private static final Object[] contents =
  {
    /* 0 */  null,
    /* 1 */  null,
    /* 2 */  null,
    /* 3 */  null,
    /* 4 */  null,
    /* 5 */  null,
    /* 6 */  null,
    /* 7 */  null,
    /* 8 */  null,
    /* 9 */  null,
    /* 10 */ null,
    /* 11 */ null,
    /* 12 */ null,
    /* 13 */ null,
    /* 14 */ null,
    /* 15 */ null,
    /* 16 */ IMAGES + "group.png",
    /* 17 */ null,
    /* 18 */ null,
    /* 19 */ "The property {0} cannot be left empty.",
    /* 20 */ "The value \"{1}\" is not valid for the property {0}.",
  };
}
