package oracle.javatools.util;

/**
 * Thrown where a checked exception that cannot happen in practice did
 * happen; the exception is kept as the cause.
 */
public class UnexpectedExceptionError extends Error
{
  public UnexpectedExceptionError(Throwable cause)
  {
    super(cause != null ? cause.toString() : null, cause);
  }
}
