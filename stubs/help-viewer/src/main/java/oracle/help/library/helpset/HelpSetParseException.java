// Stand-in for the help viewer library (oracle.help.library.helpset): a help set file cannot be read.
package oracle.help.library.helpset;

public class HelpSetParseException extends Exception
{
  public HelpSetParseException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
