package oracle.bali.xml.addin;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.javatools.buffer.TextBuffer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reformat: rewrites the text of an XML source node with one element per line, nested
 * elements indented by two spaces. A document that is not well-formed is left as it is.
 */
public class PrettyPrintController extends XmlActionController
{
  public PrettyPrintController()
  {
    super("XML.PrettyPrint", "XMLADDIN.PRETTY_PRINT");
  }

  /**
   * Offers reformatting for the class's documents too.
   */
  public void registerForAutoIndent(Class xmlSourceNodeClass)
  {
    register(xmlSourceNodeClass);
  }

  /**
   * @return the listener that offers the command on navigator context menus
   */
  public ContextMenuListener getNavigatorContextMenuListener()
  {
    return this;
  }

  /**
   * @return the text reformatted, or null when it is not well-formed
   */
  public static String prettyPrint(String text)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
      _stripIndentation(doc);
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      // the document's own XML declaration is kept as written
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      String trimmed = text.trim();
      String declaration = trimmed.startsWith("<?xml") && trimmed.length() > 5 &&
        Character.isWhitespace(trimmed.charAt(5)) ?
        trimmed.substring(0, trimmed.indexOf("?>") + 2) + "\n" : "";
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(doc), new StreamResult(out));
      String result = declaration + out.toString().trim();
      return result + "\n";
    }
    catch (Exception e)
    {
      return null;
    }
  }

  void run(XMLSourceNode node, Context context)
  {
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      String text = buffer.getString(0, buffer.getLength());
      String formatted = prettyPrint(text);
      if (formatted == null || formatted.equals(text))
        return;
      buffer.writeLock();
      try
      {
        buffer.beginEdit();
        buffer.remove(0, buffer.getLength());
        buffer.insert(0, formatted.toCharArray());
        buffer.endEdit();
      }
      finally
      {
        buffer.writeUnlock();
      }
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }

  /**
   * Drops the whitespace-only text between elements, so the serializer's indentation replaces
   * the old one.
   */
  private static void _stripIndentation(Node node)
  {
    Node child = node.getFirstChild();
    while (child != null)
    {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty() &&
          node.getNodeType() != Node.DOCUMENT_NODE)
        node.removeChild(child);
      else
        _stripIndentation(child);
      child = next;
    }
  }
}
