// Stand-in for the help viewer library (oracle.help.common.xml): a parsed help data file.
package oracle.help.common.xml;

import org.w3c.dom.Document;

/**
 * The result of parsing one document; the root is the document node.
 */
public class Parser
{
  private final XMLNode m_root;

  Parser(Document document)
  {
    m_root = new XMLNode(document);
  }

  public XMLNode getRoot()
  {
    return m_root;
  }
}
