package oracle.jdeveloper.cm.dt.browser.j2ee;

/**
 * An operation invoked on a managed object (start, stop, ...) failed.
 */
public class InvokeException extends Jsr77Exception
{
  public InvokeException(Exception cause)
  {
    super(cause);
  }
}
