package oracle.sysman.ccr.collector.install;

import java.io.Serializable;

/**
 * Whether the user accepted the Oracle Configuration Manager license agreement.
 */
public class LicenseAgreement implements Serializable
{
  static final long serialVersionUID = 1L;

  private boolean m_bAccepted = false;

  public LicenseAgreement(boolean accepted)
  {
    m_bAccepted = accepted;
  }

  public boolean isAccepted()
  {
    return m_bAccepted;
  }
}
