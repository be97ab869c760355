package oracle.jdevimpl.db.sqlplus;

/**
 * This class provides access to a ListResourceBundle that will provide
 * locale-sensitive String defaults.
 *
 * <pre>
 * public static final String GENERIC_NOUN = extension.get( "Generic_Noun" );
 * </pre>
 *
 * <ol>
 * <li><code>EXTENSION_NAME</code> is the name of this extension
 * <li><code>PREFERENCES_NAME</code> is the name used for the preferences
 * <li><code>EXTENSION_OWNER</code> is used to identify the owner of this
 * extension.
 * </ol>
 */

public class ExtensionRes extends java.util.ListResourceBundle
{
  // The bundle, loaded once.
  private static ExtensionRes mBundle = null;

  /**
   * Gets the ResourceBundle used by this client. This method will always
   * return the same ExtensionRes.java based bundle. 
   *
   * @returns the bundle of strings for this client.
   */
  public static final ExtensionRes getBundle()
  {
    // Look up the bundle if we need to.
    if ( mBundle == null )
    {
      // The cast requires whatever bundle is resolved for this base name, including any locale
      // variant, to be an ExtensionRes. The first bundle resolved is cached and kept for the rest
      // of the session.
      mBundle =
         (ExtensionRes) java.util.ResourceBundle.getBundle
                 ( "oracle.jdevimpl.db.sqlplus.ExtensionRes" );
    }
    return mBundle;
  }
  
  /**
   * Return a string from the bundle.
   *
   * @param key The String key.
   *        May be one of the  constant String keys defined in this class,
   *        or any value found in the contents table in this file.
   *
   * @returns The message for that key.
   */
  public static String get(String key)
  {
     // getString throws MissingResourceException for a key that is not in the table.
     return getBundle().getString(key);
  }


  /**
   * This is the contents of the ResourceBundle. This table maps the keys to
   * the String that should be returned. Each element is a
   * <code>{<i>key</i>, <i>value</i>}</code> pair.
   * More explanation of the details of the element contents is provided
   * in the documentation of
   * {@link java.util.ListResourceBundle#getContents()}, which is the 
   * abstract class which must be overridden for a ListResourceBundle.
   */
  static final Object[][] contents =
  {
    {ExtensionRes.EXTENSION_NAME, "SQL*Plus Integration"} ,
    {ExtensionRes.PREFERENCES_NAME, "SQL*Plus"},
    {ExtensionRes.EXTENSION_OWNER, "Oracle Corporation"}
  };

  /**
   * Returns the contents for this bundle.
   *
   * @returns an array of objects representing the contents of this resource
   * bundle.
   */
  public Object[][] getContents()
  {
    // The shared static table is returned directly, so callers must not modify it.
    return contents;
  }

  /**
   * Keys used to describe the resources held in this bundle.
   */
  public static final String EXTENSION_NAME = "EXTENSION_NAME";
  /**
   * These keys are compile-time constants, so the table above gets their values even though it is
   * declared first. If they were not constants, the qualified forward references would read null
   * there.
   */
  public static final String PREFERENCES_NAME = "PREFERENCES_NAME";
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
}
