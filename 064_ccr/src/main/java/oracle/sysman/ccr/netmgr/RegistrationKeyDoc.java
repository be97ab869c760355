package oracle.sysman.ccr.netmgr;

/**
 * The registration the server granted: the key, the customer organization
 * and the kind of key.
 */
public class RegistrationKeyDoc
{
  private String m_key = null;
  private String m_orgId = null;
  private String m_type = null;
  private boolean m_bUniqueCSI = false;

  public RegistrationKeyDoc(String key, String orgId, String type, boolean uniqueCSI)
  {
    m_key = key;
    m_orgId = orgId;
    m_type = type;
    m_bUniqueCSI = uniqueCSI;
  }

  public String getRegistrationKey()
  {
    return m_key;
  }

  public String getOrgId()
  {
    return m_orgId;
  }

  public String getKeyType()
  {
    return m_type;
  }

  public boolean holdsUniqueCSI()
  {
    return m_bUniqueCSI;
  }
}
