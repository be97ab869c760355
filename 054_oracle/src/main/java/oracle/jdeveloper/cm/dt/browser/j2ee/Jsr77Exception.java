package oracle.jdeveloper.cm.dt.browser.j2ee;

/**
 * A failure talking to an application server's J2EE management (JSR 77)
 * objects; wraps the management exception when there is one.
 */
public class Jsr77Exception extends Exception
{
  public Jsr77Exception(String message)
  {
    super(message);
  }

  public Jsr77Exception(Exception cause)
  {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
