// Stand-in for the XML parser library (oracle.xml.parser.v2): the factory of free nodes.
package oracle.xml.parser.v2;

/**
 * Makes documents and nodes that belong to no document yet; a node goes into whichever document
 * it is appended to.
 */
public class NodeFactory
{
  private final XMLDocument m_scratch = new XMLDocument();

  public XMLDocument createDocument()
  {
    return new XMLDocument();
  }

  public XMLElement createElement(String tagName)
  {
    return (XMLElement)m_scratch.createElement(tagName);
  }

  public XMLCDATA createCDATASection(String data)
  {
    return (XMLCDATA)m_scratch.createCDATASection(data);
  }
}
