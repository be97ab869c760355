package oracle.ideri.util;

import java.net.URL;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.controller.PropertyResolver;
import oracle.ide.util.GraphicsUtils;
import oracle.javatools.util.BundleLoader;
import oracle.javatools.util.NullResourceBundle;

/**
 * A simple, generic, lightweight PropertyResolver that gets
 * values from a ResourceBundle as and when required. Also resolves
 * resource names to ImageIcons, and uses the mnemonic of the value of
 * the "Name" property as the "MnemonicKey" property, if a value for the
 * latter is not explicitly specified.
 */
public class BundlePropertyResolver
  extends PropertyResolver
{
  /**
   * Constructs a new instance of this class. The bundle identified
   * by <code>bundleClass</code> and <code>bundleClassLoader</code>
   * must include some string value corresponding to the "Name"
   * property key.
   *
   * @param bundleClass             a resource bundle fully qualified
   *                                class name, relative to the classpath,
   *                                e.g. xxx.xxx.xxx.ResBundle
   * @param bundleClassLoader       a class loader capable of loading the
   *                                resource bundle identified by bundleClass;
   *                                if null, the context class loader associated
   *                                with the current thread will be used
   * @param actionKeyToBundleKey    a map that maps an action property key
   *                                to a resource bundle key; may be null
   * @throws NullPointerException   if bundleClass is null
   * @throws IllegalArgumentException
   *                                if bundleClass is an empty string
   */
  public BundlePropertyResolver(String bundleClass,
                                ClassLoader bundleClassLoader,
                                Map actionKeyToBundleKey)
  {
    if (bundleClass == null)
      throw new NullPointerException("bundleClass is null");
    if (bundleClass.trim().length() == 0)
      throw new IllegalArgumentException("bundleClass is an empty string");
    if (bundleClassLoader == null)
      bundleClassLoader = Thread.currentThread().getContextClassLoader();

    _resBundleClass = bundleClass;
    _resBundleClassLoader = bundleClassLoader;
    _actionKeyToBundleKey = actionKeyToBundleKey;
    // Captured up front because getFromBundle removes the "Name" entry from the map once it is
    // read, and MnemonicKey still needs it later.
    _actionNameBundleKey =
      _actionKeyToBundleKey != null
        ? (String)_actionKeyToBundleKey.get("Name")
        : null;
  }

  @Override
  public Object get(String key)
  {
    try/*finally*/
    {
      Object value = getFromBundle(key);
      if (value != null)
      {
        // Reference comparison: only matches when the caller passes the interned literal constant.
        if (key == "SmallIcon")
        {
          ImageIcon icon = null;
          String resourceName = (String)value;
          if (resourceName.length() != 0)
          {
            // The resource name is resolved relative to the loaded bundle's class.
            URL url = getBundle().getClass().getResource(resourceName);
            if (url != null)
              icon = GraphicsUtils.createImageIcon(url);
          }
          value = icon;
        }
        else if (key == "Name")
        {
          if (value == null)
          {
            value = "!NLS: " + key;
            return value;
          }
          value = StringUtils.stripMnemonic((String)value);
        }
        // else nothing to do

      }
      // With no explicit mnemonic, it is derived from the Name value's mnemonic, or 0 if there is
      // no Name.
      if (key == "MnemonicKey")
      {
        if (value == null || ((String)(value)).length() <= 0)
          try/*finally*/
          {
            String nameBundleValue =
              getFromBundleImpl(_actionNameBundleKey);
            if (nameBundleValue != null)
            {
              int mnemonic = StringUtils.getMnemonicKeyCode(nameBundleValue);
              value = mnemonic != 0 ? new Integer(mnemonic) : new Integer(0);
            }
            else
              value = new Integer(0);
          }
          finally
          {
            // Cleared so the Name-based derivation runs only once.
            _actionNameBundleKey = null;
          }
        else
          value = new Integer(((String)(value)).charAt(0));
      }
      return value;
    }
    finally
    {
      free();
    }
  }

  /**
   * Each key is looked up at most once: its entry is removed from the caller's map afterwards, so
   * a second get of the same key returns null. The map is dropped when it empties.
   */
  private String getFromBundle(String key)
  {
    if (_actionKeyToBundleKey == null)
      return null;
    try/*finally*/
    {
      return getFromBundleImpl(
               (String)_actionKeyToBundleKey.get(key));
    }
    finally
    {
      _actionKeyToBundleKey.remove(key);
      if (_actionKeyToBundleKey.isEmpty())
        _actionKeyToBundleKey = null;
    }
  }

  /**
   * A missing key yields null rather than an exception.
   */
  private String getFromBundleImpl(String bundleKey)
  {
    try
    {
      return
        bundleKey != null ? getBundle().getString(bundleKey) : null;
    }
    catch (MissingResourceException x)
    {
      return null;
    }
  }

  /**
   * Loading is attempted only once; the class name and loader are cleared either way, and a
   * failure falls back to an empty bundle.
   */
  private ResourceBundle getBundle()
  {
    if (_resBundle == null && _resBundleClass != null)
      try/*finally*/
      {
        try
        {
          _resBundle = BundleLoader.getBundle(_resBundleClass, _resBundleClassLoader);
        }
        catch (Exception x)
        {
          x.printStackTrace();
          return NullResourceBundle.instance();
        }
      }
      finally
      {
        _resBundleClass = null;
        _resBundleClassLoader = null;
      }
    if (_resBundle == null)
      _resBundle = NullResourceBundle.instance();
    return _resBundle;
  }

  /**
   * Once every mapped key has been consumed and no Name-based mnemonic is still pending, the
   * bundle and loader references are released. A later call finds no map and returns null,
   * except MnemonicKey, which yields 0.
   */
  private void free()
  {
    if ((_actionKeyToBundleKey == null || _actionKeyToBundleKey.isEmpty())
        && _actionNameBundleKey == null)
    {
      _actionKeyToBundleKey = null;
      _resBundle = null;
      _resBundleClass = null;
      _resBundleClassLoader = null;
    }
  }

  private String _resBundleClass;
  private ClassLoader _resBundleClassLoader;
  private Map _actionKeyToBundleKey;
  private String _actionNameBundleKey;
  private ResourceBundle _resBundle;
}
