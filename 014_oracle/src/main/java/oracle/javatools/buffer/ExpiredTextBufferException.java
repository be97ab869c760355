package oracle.javatools.buffer;

/**
 * A text buffer was used after it changed, through a view of it that is
 * no longer current.
 */
public class ExpiredTextBufferException extends RuntimeException
{
  public ExpiredTextBufferException()
  {
    super("The text buffer has changed");
  }
}
