package oracle.jdeveloper.xml;

import java.io.CharArrayWriter;
import java.io.IOException;

import oracle.javatools.util.ClosureException;
import oracle.javatools.util.SwingClosure;
import oracle.javatools.xml.bind.DOMBindingRuntime;
import oracle.javatools.xml.bind.IndentPrefs;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads and writes the DOM document of an XML file: where the document comes from and goes to
 * is up to the subclass; this class makes new documents and writes a document as indented text.
 */
public abstract class DomIO
{
  protected DomIO()
  {
  }

  /**
   * A new, empty document.
   */
  public Document create() throws IOException
  {
    return new XMLDocument();
  }

  /**
   * The document as it stands now.
   */
  public abstract Document load() throws IOException;

  /**
   * Writes the document.
   */
  public abstract void save(Document document) throws IOException;

  /** The number of columns a level is indented by. */
  protected int getIndentSize()
  {
    IndentPrefs prefs = DOMBindingRuntime.getDefaultIndentPrefs();
    return prefs != null ? prefs.getWidth() : 2;
  }

  /** True to indent with tabs where they fit. */
  protected boolean getIndentReplaceWithTabs()
  {
    IndentPrefs prefs = DOMBindingRuntime.getDefaultIndentPrefs();
    return prefs != null && !prefs.getUseSpaces();
  }

  /** The number of columns a tab stands for. */
  protected int getTabSize()
  {
    IndentPrefs prefs = DOMBindingRuntime.getDefaultIndentPrefs();
    return prefs != null ? prefs.getTabSize() : 8;
  }

  /**
   * The document as XML text: the XML declaration, the document type, then the nodes, each
   * element on a line of its own indented by its depth; an element holding only text keeps it on
   * its line.
   */
  protected CharArrayWriter getCharArrayWriter(Document document)
  {
    CharArrayWriter writer = new CharArrayWriter();
    writer.append("<?xml version = '1.0' encoding = 'UTF-8'?>\n");
    for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() == Node.DOCUMENT_TYPE_NODE)
      {
        writeDoctype(writer, (DocumentType)child);
      }
      else
      {
        writeNode(writer, child, 0);
      }
    }
    return writer;
  }

  /**
   * Runs the closure (on the event thread when it says so); its failure is thrown as an
   * IOException.
   */
  protected void runSwingClosure(SwingClosure closure) throws IOException
  {
    try
    {
      closure.run();
    }
    catch (ClosureException e)
    {
      IOException ioe = new IOException(e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
  }

  private void writeDoctype(CharArrayWriter writer, DocumentType doctype)
  {
    writer.append("<!DOCTYPE ");
    writer.append(doctype.getName());
    if (doctype.getPublicId() != null)
    {
      writer.append(" PUBLIC \"" + doctype.getPublicId() + "\"");
      if (doctype.getSystemId() != null)
        writer.append(" \"" + doctype.getSystemId() + "\"");
    }
    else if (doctype.getSystemId() != null)
    {
      writer.append(" SYSTEM \"" + doctype.getSystemId() + "\"");
    }
    String internalSubset = doctype.getInternalSubset();
    if (internalSubset != null && internalSubset.length() > 0)
      writer.append(" [" + internalSubset + "]");
    writer.append(">\n");
  }

  private void writeNode(CharArrayWriter writer, Node node, int depth)
  {
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        writeIndent(writer, depth);
        writer.append('<');
        writer.append(node.getNodeName());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++)
        {
          Attr attr = (Attr)attributes.item(i);
          writer.append(' ');
          writer.append(attr.getName());
          writer.append("=\"");
          writer.append(escape(attr.getValue(), true));
          writer.append('"');
        }
        if (node.getFirstChild() == null)
        {
          writer.append("/>\n");
        }
        else if (hasTextOnly(node))
        {
          writer.append('>');
          writer.append(escape(node.getTextContent(), false));
          writer.append("</" + node.getNodeName() + ">\n");
        }
        else
        {
          writer.append(">\n");
          for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            writeNode(writer, child, depth + 1);
          writeIndent(writer, depth);
          writer.append("</" + node.getNodeName() + ">\n");
        }
        break;
      case Node.TEXT_NODE:
        String text = node.getNodeValue();
        if (text != null && text.trim().length() > 0)
        {
          writeIndent(writer, depth);
          writer.append(escape(text.trim(), false));
          writer.append('\n');
        }
        break;
      case Node.CDATA_SECTION_NODE:
        writeIndent(writer, depth);
        writer.append("<![CDATA[" + node.getNodeValue() + "]]>\n");
        break;
      case Node.COMMENT_NODE:
        writeIndent(writer, depth);
        writer.append("<!--" + node.getNodeValue() + "-->\n");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        writeIndent(writer, depth);
        writer.append("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>\n");
        break;
      default:
        break;
    }
  }

  private static boolean hasTextOnly(Node element)
  {
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() != Node.TEXT_NODE)
        return false;
    }
    return true;
  }

  private void writeIndent(CharArrayWriter writer, int depth)
  {
    int columns = depth * getIndentSize();
    if (getIndentReplaceWithTabs() && getTabSize() > 0)
    {
      for (int i = 0; i < columns / getTabSize(); i++)
        writer.append('\t');
      columns = columns % getTabSize();
    }
    for (int i = 0; i < columns; i++)
      writer.append(' ');
  }

  private static String escape(String text, boolean attribute)
  {
    if (text == null)
      return "";
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '<':
          buf.append("&lt;");
          break;
        case '>':
          buf.append("&gt;");
          break;
        case '&':
          buf.append("&amp;");
          break;
        case '"':
          buf.append(attribute ? "&quot;" : "\"");
          break;
        default:
          buf.append(c);
      }
    }
    return buf.toString();
  }
}
