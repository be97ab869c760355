package oracle.sysman.ccr.collector.security;

/**
 * The registration key the server gave this installation, with the customer
 * organization it belongs to. The kind of registration decides the subclass.
 */
public abstract class AuthenticationKey
{
  public static final String TYPE_ANON = "ANON";
  public static final String TYPE_CSI = "CSI";
  public static final String TYPE_CSIV2 = "CSIV2";
  public static final String TYPE_EMAIL = "EMAIL";

  private String m_keyString = null;
  private String m_orgId = null;

  protected AuthenticationKey(String keyString, String orgId)
  {
    m_keyString = keyString;
    m_orgId = orgId;
  }

  /**
   * @return the key of the given kind of registration
   * @throws AuthenticationFailure for an unknown kind
   */
  static AuthenticationKey create(String type, String keyString, String orgId, boolean uniqueCSI)
    throws AuthenticationFailure
  {
    if (TYPE_ANON.equals(type))
      return new AnonAuthenticationKey(keyString, orgId);
    if (TYPE_CSI.equals(type))
      return new CSIAuthenticationKey(keyString, orgId);
    if (TYPE_CSIV2.equals(type))
      return new CSIV2AuthenticationKey(keyString, orgId);
    if (TYPE_EMAIL.equals(type))
      return new EmailAuthenticationKey(keyString, orgId, uniqueCSI);
    throw new AuthenticationFailure("Unknown registration key type: " + type);
  }

  public String getKeyString()
  {
    return m_keyString;
  }

  public String getCustomerOrgId()
  {
    return m_orgId;
  }

  /**
   * @return true when the registration is tied to exactly one support identifier
   */
  public boolean holdsUniqueCSI()
  {
    return false;
  }
}
