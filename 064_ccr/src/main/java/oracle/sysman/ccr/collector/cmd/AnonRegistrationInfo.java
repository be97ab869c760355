/*
 * Anonymous registration: keeps an optional e-mail, reports the anonymous mode, and registers by
 * asking the endpoint for an anonymous registration and handing the result to SecurityMgr to
 * store.
 */
package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * Anonymous registration, optionally with an e-mail address for contact.
 */
public class AnonRegistrationInfo extends RegistrationInfo
{
  /**
   * Null means no e-mail was given. The value is passed to registerAnonymous as it is.
   */
  private String m_email = null;

  AnonRegistrationInfo(String email)
  {
    m_email = email;
  }

  int registrationType()
  {
    return REGISTRATION_MODE_ANONYMOUS;
  }

  void registerInstallation(OCMEndPoint endPt, String hostName, String oracleHome, String oracleWallet)
    throws AuthenticationFailure, NetworkException
  {
    // If the endpoint throws, storeRegistration is never called and nothing is stored.
    SecurityMgr.getInstance().storeRegistration(
      endPt.registerAnonymous(m_email, hostName, oracleHome, oracleWallet));
  }
}
