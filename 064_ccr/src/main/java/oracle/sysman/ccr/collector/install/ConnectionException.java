package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

/**
 * The connection to the Oracle Configuration Manager server failed or was refused.
 */
public class ConnectionException extends ConfigCommandException
{
  static final int EXIT_CODE = 11;

  public ConnectionException(ResourceID msgId)
  {
    super(msgId, null, EXIT_CODE);
  }

  public ConnectionException(ResourceID msgId, Object[] args)
  {
    super(msgId, args, EXIT_CODE);
  }
}
