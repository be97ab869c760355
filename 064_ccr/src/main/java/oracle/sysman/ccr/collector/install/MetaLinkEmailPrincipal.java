package oracle.sysman.ccr.collector.install;

import java.util.Vector;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * Registration by support e-mail account. The cipher text is what the
 * server answered to the account's e-mail address and password.
 */
public class MetaLinkEmailPrincipal extends OCMRegistrationPrincipal
{
  static final long serialVersionUID = 1L;

  private String m_strEmail = null;
  /** The password is needed only to validate again; it is not kept in the response file. */
  private transient byte[] m_arrayPwd = null;

  public MetaLinkEmailPrincipal(String email, byte[] password, String ciphertext)
  {
    super(ciphertext);
    m_strEmail = email;
    m_arrayPwd = password;
  }

  protected String getMetaLinkPrincipal()
  {
    return m_strEmail;
  }

  void addConfigurationProperties(ConfigWriter CCRAttrs, ConfigWriter disconnected)
  {
    CCRAttrs.setProperty(UplinkSystemConfig.REGISTRATION_METHOD, UplinkSystemConfig.REGISTRATION_METHOD_EMAIL);
    CCRAttrs.setProperty(UplinkSystemConfig.LIVELINK_METALINK_EMAILID_PROP, m_strEmail);
    CCRAttrs.setProperty(UplinkSystemConfig.REGISTRATION_CIPHERTEXT, getCipherText());
  }

  Vector verboseDisplay()
  {
    Vector vector = new Vector();
    vector.add(s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_TYPE, false,
                 new String[] { s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_TYPE_MLID, false) }));
    vector.add(s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_MLID_VALUES, false,
                                      new String[] { m_strEmail }));
    return vector;
  }

  /**
   * Authenticates the account again through the connection and keeps the new cipher text.
   */
  protected void validatePrincipal(EndPoint conn, NetworkConfiguration netConfig) throws NetworkException
  {
    if (m_arrayPwd == null)
      throw new NetworkException("No password is held for " + m_strEmail);
    setCipherText(new OCMEndPoint(conn).authenticateUser(m_strEmail, m_arrayPwd));
  }
}
