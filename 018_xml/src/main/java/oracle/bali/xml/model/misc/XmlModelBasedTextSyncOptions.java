package oracle.bali.xml.model.misc;

import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Text sync options that follow the document: new nodes are indented the way the document's own
 * root element indents its first child element. A document that shows no indentation keeps the
 * base options'.
 */
public class XmlModelBasedTextSyncOptions
  implements TextSyncOptions
{
  public XmlModelBasedTextSyncOptions(XmlContext context, TextSyncOptions base)
  {
    _context = context;
    _base = base;
  }

  public String getIndentString()
  {
    Element root = _context.getModel().getDocument().getDocumentElement();
    if (root != null)
    {
      for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
      {
        if (child.getNodeType() != Node.ELEMENT_NODE)
          continue;
        Node before = child.getPreviousSibling();
        if (before != null && before.getNodeType() == Node.TEXT_NODE)
        {
          String text = before.getNodeValue();
          int newline = text.lastIndexOf('\n');
          if (newline >= 0 && newline < text.length() - 1 && text.trim().length() == 0)
            return text.substring(newline + 1);
        }
        break;
      }
    }
    return _base.getIndentString();
  }

  private final XmlContext _context;
  private final TextSyncOptions _base;
}
