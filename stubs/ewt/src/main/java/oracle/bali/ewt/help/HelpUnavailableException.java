// Stand-in for the EWT widget library (oracle.bali.ewt.help): thrown when no help can be shown.
package oracle.bali.ewt.help;

public class HelpUnavailableException extends Exception
{
  public HelpUnavailableException()
  {
  }

  public HelpUnavailableException(String message)
  {
    super(message);
  }
}
