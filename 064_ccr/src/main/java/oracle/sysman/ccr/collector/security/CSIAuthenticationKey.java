package oracle.sysman.ccr.collector.security;

/**
 * Key of a registration by support identifier (CSI).
 */
public class CSIAuthenticationKey extends AuthenticationKey
{
  CSIAuthenticationKey(String keyString, String orgId)
  {
    super(keyString, orgId);
  }
}
