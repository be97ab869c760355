package oracle.sysman.ccr.common;

import java.util.Properties;

/**
 * A set of configuration properties with typed lookups. A configuration may
 * mirror its properties into the Java system properties, so code that reads
 * system properties (proxy settings and the like) sees the configured values.
 */
public class Config
{
  protected Properties m_props = new Properties();

  public String getProperty(String key)
  {
    return m_props.getProperty(key);
  }

  public String getProperty(String key, String defaultValue)
  {
    return m_props.getProperty(key, defaultValue);
  }

  /**
   * @return the value as an int, or the default when unset or not a number
   */
  public int getProperty(String key, int defaultValue)
  {
    String val = m_props.getProperty(key);
    if (val == null)
      return defaultValue;
    try
    {
      return Integer.parseInt(val.trim());
    }
    catch (NumberFormatException nfe)
    {
      return defaultValue;
    }
  }

  /**
   * @return true for "true"/"yes"/"1", false for any other set value, or the default when unset
   */
  public boolean getProperty(String key, boolean defaultValue)
  {
    String val = m_props.getProperty(key);
    if (val == null)
      return defaultValue;
    val = val.trim();
    return val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes") || val.equals("1");
  }

  public Properties getProperties()
  {
    return m_props;
  }

  /**
   * Sets a property.
   * @param bSystem also set it as a Java system property
   * @return true if the value changed
   */
  public boolean setProperty(String key, String val, boolean bSystem)
  {
    boolean changed = !val.equals(m_props.getProperty(key));
    m_props.setProperty(key, val);
    if (bSystem)
      System.setProperty(key, val);
    return changed;
  }

  /**
   * Removes a property.
   * @param bSystem also clear the Java system property
   * @return true if the property was set
   */
  public boolean remove(String key, boolean bSystem)
  {
    boolean present = m_props.remove(key) != null;
    if (bSystem)
      System.clearProperty(key);
    return present;
  }
}
