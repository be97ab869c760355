package oracle.classloader.util;

/**
 * System property lookups with defaults.
 */
public class PropertyUtils
{
  private PropertyUtils()
  {
  }

  public static String getProperty(String key, String defaultValue)
  {
    String value = System.getProperty(key);
    return (value == null) ? defaultValue : value;
  }

  /**
   * Any value other than a case-insensitive "true" is false; an absent property gives the
   * default.
   */
  public static boolean getBooleanProperty(String key, boolean defaultValue)
  {
    String value = System.getProperty(key);
    return (value == null) ? defaultValue : "true".equalsIgnoreCase(value.trim());
  }
}
