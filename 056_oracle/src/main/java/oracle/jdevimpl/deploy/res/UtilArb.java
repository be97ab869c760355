package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Specifies localizable resources of the archive utilities: the labels of class filters, of the
 * archive contents panel, and the messages logged while archives are written.
 *
 * @see ArrayResourceBundle
 */
public final class UtilArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(UtilArb.class.getName(),
                                                UtilArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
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

  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the callers, which use the indexes directly.

  private static final Object[] contents =
  {
    /* 0 */  "Include package {0} and its subpackages",
    /* 1 */  "Exclude package {0} and its subpackages",
    /* 2 */  "Include package {0}",
    /* 3 */  "Exclude package {0}",
    /* 4 */  "Include class {0}",
    /* 5 */  "Exclude class {0}",
    /* 6 */  "&URL:",
    /* 7 */  "(file not found)",
    /* 8 */  null,
    /* 9 */  null,
    /* 10 */ null,
    /* 11 */ "Error while writing an archive entry: {0}",
    /* 12 */ "Error while writing the archive entry from {1}: {0}",
    /* 13 */ "Error while writing the archive entry {0}",
    /* 14 */ "Nothing to write to {0}: the archive has no contents.",
    /* 15 */ "Could not compare the archive with its contents, it is written again: {0}",
    /* 16 */ "Archive entry {0} from {2} was not added, because the entry from {1} has the same name.",
  };
}
