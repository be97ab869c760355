package oracle.ide.config;

import java.io.IOException;
import java.net.URL;

import oracle.ide.ExtensionRegistry;
import oracle.ide.ProductInformation;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Content object for the {@code "Preferences.DATA_KEY"} key.
 * The preferences object is a hashStructure which is loaded from
 * and saved to the product-preferences file.
 */
public final class Preferences
  extends HashStructureAdapter
  implements PropertyStorage
{
	/**
	 * Key of the preferences data.
	 */
  public static final String DATA_KEY = "Preferences"; // NOI18N

  /**
   * Without a URL the instance counts as a clone, so open() and save() throw
   * IllegalStateException.
   */
  private Preferences(HashStructure hash)
  {
    this(hash, null);
  }

  private Preferences(HashStructure hash, URL url)
  {
    super(hash);
    _url = url;
  }

  /**
   * Get the preferences.
   * @return the preferences for this product
   */
  public static Preferences getPreferences()
  {
    // The class lock guards both _prefs and _customizedDefaults, so creating the instance here
    // cannot interleave with a reset in setCustomizedDefaults.
    synchronized ( Preferences.class )
    {
      if ( _prefs == null )
      {
        final ExtensionRegistry reg = ExtensionRegistry.getOracleRegistry();

        // Get the product-preferences URL from the system directory.
        final URL dir = reg.getSystemDirectory(ProductInformation.getProductID());
        final URL url = URLFactory.newURL(dir,  "product-preferences.xml"); // NOI18N

        final HashStructure prefsHash = HashStructure.newInstance();

        // Prefill from customized defaults?
        if ( _customizedDefaults != null )
        {
          // Defaults are copied in before open() reads the file, so the file is applied on top of
          // them.
          _customizedDefaults.copyTo(prefsHash);
        }

        // _prefs is assigned before open(), so a failed load still leaves a shared instance that
        // holds only the defaults.
        _prefs = new Preferences(prefsHash, url);

        try
        {
          // Load the product preferences from disk
          _prefs.open();
        }
        catch ( IOException e )
        {
          // A read failure is printed, not rethrown; callers still get the instance.
          e.printStackTrace();
          _prefs._openFailed = true;
        }
      }
    }

    return _prefs;
  }

  /**
   * Copies the preferences; a copy made here has no URL, so it is a clone.
   */
  public Object copyTo(Object target)
  {
    final Preferences copy = target != null ? (Preferences) target :
                                              new Preferences(HashStructure.newInstance());
    _hash.copyTo(copy._hash);
    return copy;
  }

  /**
   * Get a handle to the underling properties data.
   * @return the properties for the preferences
   */
  public HashStructure getProperties()
  {
    return _hash;
  }

  /**
   * Get the current dirty bit of this object.
   * @return true if this object is dirty
   */
  public boolean isDirty()
  {
    return _hash.isDirty();
  }

  /**
   * Set this object's dirty bit to false.
   */
  public void clearDirty()
  {
    _hash.markDirty(false);
  }

  /**
   * Write the properties to the default location.
   * @throws IOException if the properties cannot be saved
   * @see #open
   */
  public void save()
    throws IOException
  {
    // A null URL marks an instance with no backing file.
    if ( _url == null )
    {
      throw new IllegalStateException(
        "Can only save the original Preferences object, not a clone.");
    }

    // A file that exists but could not be read is not overwritten with defaults.
    if ( _openFailed )
    {
      throw new IOException("Preferences were not loaded from " + _url + "; not overwriting it."); // NOI18N
    }

    // The file is written only when something changed, and a clean object is never rewritten.
    if ( _hash.isDirty() )
    {
      final HashStructureIO io = getIO();

      io.save(_url, _hash);

      // Set clean state
      _hash.markDirty(false);
    }
  }

  // package private method to set customized defaults
  static void setCustomizedDefaults(HashStructure hash)
  {
    synchronized (Preferences.class)
    {
      // Defaults may be set at most once; a second call throws even if it passes the same hash.
      if (_customizedDefaults != null)
        throw new IllegalStateException(
          "Preferences customized defaults are already initialized");

      _customizedDefaults = hash;

      // Clear memoized preferences if they are already initialized
      // This should cause all preferences to reread whenever
      // getPreferences() is called.
      if ( _prefs != null )
        _prefs = null;
    }
  }

  private void open()
    throws IOException
  {
    if ( _url == null )
    {
      throw new IllegalStateException(
        "Can only load the original Preferences object, not a clone.");
    }

    final HashStructureIO io = getIO();

    // A missing file is not an error; the instance keeps what it already holds.
    if (URLFileSystem.exists(_url))
      io.open(_url, _hash);
  }

  private static HashStructureIO getIO()
  {
    // The namespace and root element name must match the file format read by open() and written by
    // save().
    return new HashStructureIO("http://xmlns.oracle.com/ide/hash", // NOI18N
                               "ide:preferences"); // NOI18N
  }

  private static Preferences _prefs;
  private static HashStructure _customizedDefaults;

  private final URL _url;
  private boolean _openFailed;
}
