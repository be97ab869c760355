// Stand-in for the help viewer library (oracle.help.common.xml): parses help data files with the
// JDK's XML parser.
package oracle.help.common.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a document from a reader. Declared DTDs are not fetched, so help files that name one
 * parse offline.
 */
public final class ParserFactory
{
  private ParserFactory()
  {
  }

  public static Parser createParser(Reader reader) throws XMLParseException
  {
    try
    {
      final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(false);
      f.setValidating(false);
      final DocumentBuilder b = f.newDocumentBuilder();
      b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      return new Parser(b.parse(new InputSource(reader)));
    }
    catch (SAXException | IOException | javax.xml.parsers.ParserConfigurationException e)
    {
      final XMLParseException x = new XMLParseException(e.getMessage());
      x.initCause(e);
      throw x;
    }
  }
}
