package oracle.sysman.ccr.collector.security;

/**
 * Key of a registration by support e-mail address. Such an account may
 * hold a single support identifier.
 */
public class EmailAuthenticationKey extends AuthenticationKey
{
  private boolean m_bUniqueCSI = false;

  EmailAuthenticationKey(String keyString, String orgId, boolean uniqueCSI)
  {
    super(keyString, orgId);
    m_bUniqueCSI = uniqueCSI;
  }

  public boolean holdsUniqueCSI()
  {
    return m_bUniqueCSI;
  }
}
