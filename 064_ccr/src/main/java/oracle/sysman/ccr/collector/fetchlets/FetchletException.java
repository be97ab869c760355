package oracle.sysman.ccr.collector.fetchlets;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A fetchlet could not collect its metric.
 */
public class FetchletException extends CCRException
{
  public FetchletException(String message)
  {
    super(message);
  }

  public FetchletException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
