package oracle.jdeveloper.cm;

/**
 * A failure of the connection manager. It either carries its own message
 * or wraps the exception that caused it; a wrapper reports the wrapped
 * exception's message, and callers unwrap it to show the real cause.
 */
public class CMException extends Exception
{
  private final Exception m_wrapped;

  public CMException(String message)
  {
    super(message);
    m_wrapped = null;
  }

  public CMException(Exception wrapped)
  {
    super(wrapped == null ? null : wrapped.getMessage(), wrapped);
    m_wrapped = wrapped;
  }

  /**
   * Whether this exception only wraps another.
   */
  public boolean isWrapper()
  {
    return m_wrapped != null;
  }

  /**
   * The wrapped exception, or null.
   */
  public Exception unwrap()
  {
    return m_wrapped;
  }
}
