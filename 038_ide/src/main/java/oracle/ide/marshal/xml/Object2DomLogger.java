package oracle.ide.marshal.xml;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXParseException;

/**
 * Receives what goes wrong while {@link Object2Dom} reads a document.
 * @see Object2Dom#setLogger(int, Object2DomLogger)
 */
public interface Object2DomLogger
{
  /** The parsed document, before it is turned into objects (only at logging level 2 and up). */
  public void logXMLDocument(XMLDocument doc);

  public void logXMLParseException(XMLParseException e);

  public void logSAXParseException(SAXParseException e);

  /**
   * An element that could not be turned into an object, at the given line and column (-1 when
   * not known).
   */
  public void logUnmarshalException(int line, int col, Throwable t);

  public void logOtherException(Throwable t);

  public void logMessage(String message);
}
