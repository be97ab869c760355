package oracle.sysman.ccr.common;

import java.io.Serializable;

/**
 * Identifies a message: the facility (the resource bundle base name) and the
 * message key within it.
 */
public class ResourceID implements Serializable
{
  private String m_facility = null;
  private String m_key = null;

  public ResourceID(String facility, String key)
  {
    m_facility = facility;
    m_key = key;
  }

  public String getFacility()
  {
    return m_facility;
  }

  public String getKey()
  {
    return m_key;
  }

  public String toString()
  {
    return m_facility + ":" + m_key;
  }
}
