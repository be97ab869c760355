package oracle.sysman.ccr.collector.security;

/**
 * Key of a anonymous registration.
 */
public class AnonAuthenticationKey extends AuthenticationKey
{
  AnonAuthenticationKey(String keyString, String orgId)
  {
    super(keyString, orgId);
  }
}
