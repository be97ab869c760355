// Stand-in for the XML parser library (oracle.xml.parser.schema): a schema error.
package oracle.xml.parser.schema;

/** A schema could not be read or built. */
public class XSDException extends Exception
{
  public XSDException(String message)
  {
    super(message);
  }

  public XSDException(Throwable cause)
  {
    super(cause);
  }
}
