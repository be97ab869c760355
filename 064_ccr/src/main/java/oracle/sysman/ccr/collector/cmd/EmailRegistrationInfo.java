/*
 * Registers an installation with the cipher text obtained for an e-mail account.
 * registerInstallation sends that text to the endpoint's registerUser together with the host name,
 * home and wallet. It then passes the server's reply to SecurityMgr.storeRegistration. A null
 * cipher text fails before any network call.
 */
package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * Registration by support e-mail address, with the cipher text the server
 * gave when the address and password were authenticated.
 */
public class EmailRegistrationInfo extends RegistrationInfo
{
  private String m_email = null;
  private String m_registrationCt = null;

  EmailRegistrationInfo(String email, String registrationCt)
  {
    m_email = email;
    m_registrationCt = registrationCt;
  }

  int registrationType()
  {
    return REGISTRATION_MODE_EMAIL;
  }

  void registerInstallation(OCMEndPoint endPt, String hostName, String oracleHome, String oracleWallet)
    throws AuthenticationFailure, NetworkException
  {
    // The error names the address so the person registering can tell which account lacks the text.
    if (m_registrationCt == null)
      throw new AuthenticationFailure("No registration cipher text is configured for " + m_email);
    // Storing happens only after registerUser returns; a NetworkException from it leaves the
    // stored registration untouched.
    SecurityMgr.getInstance().storeRegistration(
      endPt.registerUser(m_registrationCt, hostName, oracleHome, oracleWallet));
  }
}
