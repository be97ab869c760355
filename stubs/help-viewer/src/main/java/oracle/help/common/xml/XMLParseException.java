// Stand-in for the help viewer library (oracle.help.common.xml): a help data file is not valid XML
// or not of the expected form.
package oracle.help.common.xml;

import java.io.IOException;

public class XMLParseException extends IOException
{
  public XMLParseException(String message)
  {
    super(message);
  }
}
