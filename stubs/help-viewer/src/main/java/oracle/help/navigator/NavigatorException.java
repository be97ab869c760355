// Stand-in for the help viewer library (oracle.help.navigator): a navigator cannot be made.
package oracle.help.navigator;

public class NavigatorException extends Exception
{
  public NavigatorException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
