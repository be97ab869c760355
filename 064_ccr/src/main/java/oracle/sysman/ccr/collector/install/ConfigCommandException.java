package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;
import oracle.sysman.ccr.common.exception.CCRException;

/**
 * Failure while configuring the collector, with the exit status the
 * configuration tool reports for it.
 */
public class ConfigCommandException extends CCRException
{
  private int m_exitCode = 1;

  public ConfigCommandException(ResourceID msgId, Object[] args, int exitCode)
  {
    super(msgId, args);
    m_exitCode = exitCode;
  }

  public int getExitCode()
  {
    return m_exitCode;
  }
}
