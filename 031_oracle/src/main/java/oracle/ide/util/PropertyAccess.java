package oracle.ide.util;

/**
 * Named string properties, read and written by name.
 */
public interface PropertyAccess
{
  public String getProperty(String key, String defaultValue);

  public void setProperty(String key, String value);
}
