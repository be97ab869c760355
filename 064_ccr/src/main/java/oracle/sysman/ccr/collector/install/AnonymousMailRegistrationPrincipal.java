/*
 * Anonymous registration that also records a contact e-mail address. It writes the address into
 * the configuration properties and the verbose display, on top of what the anonymous parent
 * writes, and reports the address as its principal.
 */
package oracle.sysman.ccr.collector.install;

import java.util.Vector;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.UplinkSystemConfig;

/**
 * Anonymous registration that leaves an e-mail address for contact.
 */
public class AnonymousMailRegistrationPrincipal extends AnonymousRegistrationPrincipal
{
  static final long serialVersionUID = 1L;

  private String m_strEmail = null;

  public AnonymousMailRegistrationPrincipal(String email)
  {
    m_strEmail = email;
  }

  protected String getMetaLinkPrincipal()
  {
    return m_strEmail;
  }

  void addConfigurationProperties(ConfigWriter CCRAttrs, ConfigWriter disconnected)
  {
    // The parent sets the anonymous registration method first, and the e-mail property is added
    // after it in the same writer.
    super.addConfigurationProperties(CCRAttrs, disconnected);
    CCRAttrs.setProperty(UplinkSystemConfig.LIVELINK_METALINK_EMAILID_PROP, m_strEmail);
  }

  Vector verboseDisplay()
  {
    // Starts from the parent's fresh vector, so the registration type line comes before the e-mail
    // line.
    Vector vector = super.verboseDisplay();
    vector.add(s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_MLID_VALUES, false,
                                      new String[] { m_strEmail }));
    return vector;
  }
}
