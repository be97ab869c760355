/*
 * Registration without support credentials. It gives the principal base no cipher text, writes
 * only the anonymous registration method into the configuration, shows a single verbose line
 * naming the registration type, and does nothing when validated.
 */
package oracle.sysman.ccr.collector.install;

import java.util.Vector;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
 * Anonymous registration: the installation registers without support credentials.
 */
public class AnonymousRegistrationPrincipal extends OCMRegistrationPrincipal
{
  static final long serialVersionUID = 1L;

  public AnonymousRegistrationPrincipal()
  {
    // Null stands where MetaLinkEmailPrincipal passes its cipher text, since an anonymous
    // registration has none.
    super(null);
  }

  void addConfigurationProperties(ConfigWriter CCRAttrs, ConfigWriter disconnected)
  {
    // Only the method is written and the disconnected writer is left alone;
    // AnonymousMailRegistrationPrincipal calls this first and then adds its e-mail property.
    CCRAttrs.setProperty(UplinkSystemConfig.REGISTRATION_METHOD, UplinkSystemConfig.REGISTRATION_METHOD_ANON);
  }

  Vector verboseDisplay()
  {
    // A new vector on each call, so a subclass can append its own lines to it.
    Vector vector = new Vector();
    vector.add(s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_TYPE, false,
                 new String[] { s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_REG_TYPE_ANON, false) }));
    return vector;
  }

  /**
   * An anonymous registration holds no credentials, so there is nothing the
   * server could refuse.
   */
  protected void validatePrincipal(EndPoint conn, NetworkConfiguration netConfig) throws NetworkException
  {
  }
}
