/*
 * Checked exception for a failed software update, carrying a message and, in the second form, the
 * cause behind it.
 */
package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * The software update could not be done.
 */
public class SoftwareUpdateException extends CCRException
{
  public SoftwareUpdateException(String message)
  {
    super(message);
  }

  public SoftwareUpdateException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
