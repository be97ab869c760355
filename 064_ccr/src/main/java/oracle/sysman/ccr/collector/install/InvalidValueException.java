package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

/**
 * A configuration value given by the user is not valid.
 */
public class InvalidValueException extends ConfigCommandException
{
  static final int EXIT_CODE = 12;

  public InvalidValueException(ResourceID msgId)
  {
    super(msgId, null, EXIT_CODE);
  }
}
