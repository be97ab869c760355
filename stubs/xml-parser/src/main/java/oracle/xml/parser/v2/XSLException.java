// Stand-in for the XML parser library (oracle.xml.parser.v2): an XPath or XSL expression that
// could not be evaluated.
package oracle.xml.parser.v2;

/** Unchecked here (an IllegalArgumentException), so callers that catch that still see it. */
public class XSLException extends IllegalArgumentException
{
  public XSLException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
