package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles by name through a given class loader, for the default locale.
 */
public final class BundleLoader
{
  private BundleLoader()
  {
  }

  /**
   * Returns the bundle named <code>baseName</code> for the default locale, found through
   * <code>loader</code> (the system loader when null). A bundle class whose name equals the
   * base name is itself the bundle for the root locale.
   */
  public static ResourceBundle getBundle(String baseName, ClassLoader loader)
  {
    if (loader == null)
      loader = ClassLoader.getSystemClassLoader();
    return ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
  }
}
