// Stand-in for the XML parser library (oracle.xml.parser.v2): writes nodes as XML text.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Prints a node (a whole document with its XML declaration) to a writer, indented when pretty
 * printing is on.
 */
public class XMLPrintDriver
{
  private final Writer m_out;
  private boolean m_pretty;

  public XMLPrintDriver(Writer out)
  {
    m_out = out;
  }

  public void setFormatPrettyPrint(boolean pretty)
  {
    m_pretty = pretty;
  }

  void printNode(Node n) throws IOException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      if (n.getNodeType() == Node.DOCUMENT_NODE)
      {
        String enc = ((XMLDocument)XMLNode.wrap(n)).getEncoding();
        t.setOutputProperty(OutputKeys.ENCODING, enc != null ? enc : "UTF-8");
      }
      else
      {
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      }
      if (m_pretty)
      {
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      }
      t.transform(new DOMSource(XMLNode.unwrap(n)), new StreamResult(m_out));
      m_out.flush();
    }
    catch (TransformerException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }
}
