package oracle.ide.layout;

import oracle.ide.util.PropertyAccess;

/**
 * A named window layout: which tool windows show, and other settings kept as properties.
 */
public interface Layout extends PropertyAccess
{
  public String getName();

  public String getProperty(String key);

  public String getProperty(String key, String defaultValue);

  public void setProperty(String key, String value);

  public void removeProperty(String key);
}
