package oracle.bali.xml.metadata;

import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

/**
 * The key of a kind of node that any element may hold whatever its grammar: text, CDATA
 * sections, comments and processing instructions. There is one key per kind.
 */
public final class GlobalNodeTypeKey
  extends XmlKey
{
  public static final XmlKey TEXT_KEY = new GlobalNodeTypeKey(Node.TEXT_NODE, "#text");
  public static final XmlKey CDATA_SECTION_KEY =
    new GlobalNodeTypeKey(Node.CDATA_SECTION_NODE, "#cdata-section");
  public static final XmlKey COMMENT_KEY = new GlobalNodeTypeKey(Node.COMMENT_NODE, "#comment");
  public static final XmlKey PROCESSING_INSTRUCTION_KEY =
    new GlobalNodeTypeKey(Node.PROCESSING_INSTRUCTION_NODE, "#processing-instruction");

  private GlobalNodeTypeKey(short nodeType, String name)
  {
    _nodeType = nodeType;
    _name = name;
  }

  public List getElementQNamePath()
  {
    return null;
  }

  public QualifiedName getAttributeQName()
  {
    return null;
  }

  public boolean isImmutable()
  {
    return true;
  }

  /**
   * @return the DOM node type of the kind
   */
  public short getNodeType()
  {
    return _nodeType;
  }

  public boolean equals(Object o)
  {
    return o == this;
  }

  public int hashCode()
  {
    return _nodeType;
  }

  public String toString()
  {
    return _name;
  }

  private final short _nodeType;
  private final String _name;
}
