package oracle.ide.util;

/**
 * Named string properties, read and written by name.
 */
public interface PropertyAccess
{
  public String getProperty(String key, String defaultValue);

  public void setProperty(String key, String value);

  /**
   * Removes the property (setting null removes a property in every implementation).
   */
  public default void removeProperty(String key)
  {
    setProperty(key, null);
  }
}
