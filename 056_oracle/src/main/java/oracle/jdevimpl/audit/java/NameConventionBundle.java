package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** NameConvention resource bundle.
 *
 * @see ResourceBundle
 */
public class NameConventionBundle extends ListResourceBundle
{
  /** Get the one and only instance of this bundle. */
  public static final NameConventionBundle getBundle()
  {
    // The instance is cached after the first lookup. The resolved bundle must be this class or a
    // subclass for the cast to succeed.
    if(instance == null)
    {
      instance = (NameConventionBundle) ResourceBundle.getBundle(
          "oracle.jdevimpl.audit.java.NameConventionBundle");
    }
    return instance;
  }

  /** Get a string from the bundle given a key. */
  public static String get(final String key)
  {
    // The keys equal the NameConvention names, so get(convention.toString()) yields that
    // convention's display text.
    return getBundle().getString(key);
  }

  /** Get the list of resources. */
  public Object[][] getContents()
  {
    return contents;
  }

  // The cached bundle instance.
  private static NameConventionBundle instance;

  // The resources list.
  static final Object[][] contents =
  {
      { "standard", "Standard" },
      { "alternate", "Alternate" },
  };

  /** Bundle uses for accessing STANDARD. */
  public static final String STANDARD = "standard";

  /** Bundle uses for accessing ALTERNATE. */
  public static final String ALTERNATE = "alternate";


}
