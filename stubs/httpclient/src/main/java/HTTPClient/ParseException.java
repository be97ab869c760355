// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

public class ParseException extends Exception
{
  public ParseException(String msg)
  {
    super(msg);
  }
}
