package oracle.ide.marshal.xml;

import java.io.IOException;

/**
 * Reading or writing objects as XML failed; the exception that caused it is kept.
 */
public class Object2DomException extends IOException
{
  private final Exception _chained;

  public Object2DomException(String message, Exception chained)
  {
    super(message);
    _chained = chained;
    if (chained != null)
      initCause(chained);
  }

  public Exception getChainedException()
  {
    return _chained;
  }
}
