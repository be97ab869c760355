package oracle.sysman.ccr.collector.targets;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oracle.sysman.ccr.collector.timezone.Timezone;
import oracle.sysman.ccr.util.Utils;

/**
 * A target whose configuration is collected: its name and type, where it is
 * installed and its properties (m_env, filled by discovery and by the
 * dynamic properties of its metadata).
 */
public class Target implements Serializable
{
  /** The target's properties, by name */
  public HashMap m_env = new HashMap();

  private String m_name = null;
  private String m_type = null;
  private boolean m_bProxyTarget = false;
  private String m_displayName = null;
  private boolean m_bCollect = true;
  private String m_fullPath = null;
  private String m_home = null;
  private String m_configHome = null;
  private boolean m_bImported = false;
  private String m_host = null;
  private String m_timezone = null;
  private String m_metadataVersion = null;
  private String m_guid = null;

  /**
   * @param name target name
   * @param type target type
   * @param proxyTarget true when the target lives on another host than the collector
   * @param displayName name to show
   * @param collect true when the target's configuration is to be collected
   * @param fullPath path of the target within its parent, or null
   * @param home the target's installation home
   * @param configHome the target's configuration home, or null
   * @param imported true for a target read from an imported collection
   * @param host the target's host
   * @param timezone the target's time zone region, or null/empty for this host's
   * @param metadataVersion version of the target's metadata
   */
  public Target(String name, String type, boolean proxyTarget, String displayName, boolean collect,
                String fullPath, String home, String configHome, boolean imported, String host,
                String timezone, String metadataVersion)
  {
    m_name = name;
    m_type = type;
    m_bProxyTarget = proxyTarget;
    m_displayName = displayName;
    m_bCollect = collect;
    m_fullPath = fullPath;
    m_home = home;
    m_configHome = configHome;
    m_bImported = imported;
    m_host = host;
    m_timezone = timezone;
    m_metadataVersion = metadataVersion;
  }

  public String getTargetName()
  {
    return m_name;
  }

  public String getTargetType()
  {
    return m_type;
  }

  public boolean isProxyTarget()
  {
    return m_bProxyTarget;
  }

  public String getTargetHost()
  {
    return m_host;
  }

  public String getTargetHome()
  {
    return m_home;
  }

  public String getConfigHome()
  {
    return m_configHome;
  }

  public String getFullPath()
  {
    return m_fullPath;
  }

  public String getGUID()
  {
    return m_guid;
  }

  public void setGUID(String guid)
  {
    m_guid = guid;
  }

  /**
   * Gives an imported target a GUID made from its organization, host, name and type.
   */
  public void generateGUIDForImport(String orgId, String host)
  {
    try
    {
      m_guid = Utils.generateGUID(new String[] { orgId == null ? "" : orgId, host == null ? "" : host,
                                                 m_name, m_type });
    }
    catch (GeneralSecurityException gse)
    {
      throw new IllegalStateException("Unable to generate a GUID: " + gse.getMessage());
    }
  }

  /**
   * @return the target's time zone region; this host's when none was given,
   *         null when the given one is not supported
   */
  public String getTimeZone()
  {
    if (m_timezone == null || m_timezone.length() == 0)
      return Timezone.getInstance().getSupportedRegion();
    return Timezone.getInstance().isSupported(m_timezone) ? m_timezone : null;
  }

  /**
   * @return the property, or null if the target lacks it
   */
  public String getTargetProperty(String name)
  {
    return (String) m_env.get(name);
  }

  /**
   * @return the time the target's property COLLECTION_TIMESTAMP (yyyy-MM-dd HH:mm:ss)
   *         gives for its collection, or null when it gives none
   */
  public Date getCollectionTimestampOverride()
  {
    String ts = getTargetProperty("COLLECTION_TIMESTAMP");
    if (ts == null)
      return null;
    try
    {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ts);
    }
    catch (ParseException pe)
    {
      throw new IllegalStateException("Invalid COLLECTION_TIMESTAMP '" + ts + "': " + pe.getMessage());
    }
  }
}
