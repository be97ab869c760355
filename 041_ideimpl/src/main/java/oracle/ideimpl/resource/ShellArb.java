/*
 * Provides the texts for the file type association dialog; two of them carry a {0} placeholder
 * meant for the product name. The format overloads pass up to three separate arguments, or an
 * array, to formatImpl on the shared instance. The plain getters return entries as stored.
 */
package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ShellArb extends ArrayResourceBundle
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

  public static String format(int aKey, Object[] params)
  {
    return resources.formatImpl(aKey, params);
  }
  public static String format(int aKey, Object p0)
  {
    return resources.formatImpl(aKey, p0);
  }
  public static String format(int aKey, Object p0, Object p1)
  {
    return resources.formatImpl(aKey, p0, p1);
  }
  public static String format(int aKey, Object p0, Object p1, Object p2)
  {
    return resources.formatImpl(aKey, p0, p1, p2);
  }

  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(
      ShellArb.class.getName(),
      ShellArb.class.getClassLoader());

  /**
   * CFTA_TITLE (0) has no placeholder, while CFTA_DESCRIPTION (1) and CFTA_DLG_LINE (2) each
   * contain {0}.
   */
  public static final int CFTA_TITLE = 0;
  public static final int CFTA_DESCRIPTION = 1;
  public static final int CFTA_DLG_LINE = 2;
  public static final int CFTA_DLG_HELP = 3;
  /**
   * These four labels each carry an '&' before one letter, as in "&Project (.jpr)"; keep it when
   * rewording.
   */
  public static final int CFTA_JDEV_JWS = 4;
  public static final int CFTA_JDEV_JPR = 5;
  public static final int CFTA_JDEV_JAVA = 6;
  public static final int CFTA_JDEV_JSP = 7;

  /**
   * Order must match the constants above: index 3 is the help line and indexes 4 to 7 are the
   * per-type labels.
   */
  private static final Object[] contents =
    {"Configure File Type Associations",
     "Associate specific file types with {0}.",
     "Select File Types to Associate with {0}",
     "Go to Tools / Preferences / File Types for more File Types",
     "&Application (.jws)",
     "&Project (.jpr)",
     "&Java Source File (.java)",
     "Java &Server Page (.jsp)"};
}
