package oracle.javatools.util;

import java.util.Map;

/**
 * An object that holds named properties besides its fixed ones.
 */
public interface DynamicPropertySet
{
  public Map getProperties();

  public void setProperties(Map properties);

  public Object getProperty(String key);

  public Object getProperty(String key, Object defaultValue);

  public void setProperty(String key, Object value);
}
