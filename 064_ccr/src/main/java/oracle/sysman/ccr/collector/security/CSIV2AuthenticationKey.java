package oracle.sysman.ccr.collector.security;

/**
 * Key of a registration by support identifier, second form.
 */
public class CSIV2AuthenticationKey extends AuthenticationKey
{
  CSIV2AuthenticationKey(String keyString, String orgId)
  {
    super(keyString, orgId);
  }
}
