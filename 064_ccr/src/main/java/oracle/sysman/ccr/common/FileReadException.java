package oracle.sysman.ccr.common;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A configuration file could not be read.
 */
public class FileReadException extends CCRException
{
  public FileReadException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
