package oracle.jdeveloper.cm;

/**
 * The user cancelled opening a connection (e.g. in the password prompt);
 * nothing is shown for it.
 */
public class ConnectionCanceledException extends CMException
{
  public ConnectionCanceledException()
  {
    super("Connection canceled");
  }
}
