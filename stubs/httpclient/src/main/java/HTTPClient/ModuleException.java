// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

public class ModuleException extends Exception
{
  public ModuleException(String msg)
  {
    super(msg);
  }
}
