package oracle.bali.xml.metadata;

import java.util.Locale;

/**
 * Turns metadata values written as text into the types the metadata declares: classes are
 * loaded through the registered class loader, texts read for the registered locale.
 */
public final class XmlMetadataTypeConverters
{
  private XmlMetadataTypeConverters()
  {
  }

  /**
   * Sets the class loader and locale the conversions use.
   */
  public static synchronized void registerConverters(ClassLoader loader, Locale locale)
  {
    _sLoader = loader;
    _sLocale = locale;
  }

  public static synchronized Locale getLocale()
  {
    return _sLocale != null ? _sLocale : Locale.getDefault();
  }

  /**
   * @return the text as a value of the type: Boolean, Integer, Class, Locale or String
   */
  public static Object convert(String value, Class type) throws ClassNotFoundException
  {
    if (value == null || type == String.class)
      return value;
    String v = value.trim();
    if (type == Boolean.class)
      return Boolean.valueOf(v);
    if (type == Integer.class)
      return Integer.valueOf(v);
    if (type == Locale.class)
      return Locale.forLanguageTag(v.replace('_', '-'));
    if (type == Class.class)
    {
      ClassLoader loader;
      synchronized (XmlMetadataTypeConverters.class)
      {
        loader = _sLoader != null ? _sLoader : XmlMetadataTypeConverters.class.getClassLoader();
      }
      return Class.forName(v, false, loader);
    }
    throw new IllegalArgumentException("No converter to " + type.getName());
  }

  private static ClassLoader _sLoader;
  private static Locale _sLocale;
}
