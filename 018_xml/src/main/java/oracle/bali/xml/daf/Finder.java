package oracle.bali.xml.daf;

import java.util.Collection;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Finds the DAF declaration node or reference edge whose value span, in the text content of the
 * node it was found on, holds a DOM position.
 */
class Finder
{
  /**
   * @return the declaration of an element's text that spans the position, or null
   */
  static DafNode __findDeclarationNodeContainingPosition(DafGraph graph, XmlContext xmlContext,
                                                         DomPosition domPos)
  {
    Node holder = _holder(domPos);
    if (!DomUtils.isElement(holder))
      return null;
    int index = _textContentIndex(domPos);
    SimpleNodeCriteria criteria = new SimpleNodeCriteria();
    criteria.setContainingURL(xmlContext.getURL());
    DafUtils.setNodeInfo(holder, criteria);
    Collection<DafNode> nodes = graph.getNodes(criteria);
    for (DafNode node : nodes)
    {
      if (_spans(node, index))
        return node;
    }
    return null;
  }

  /**
   * @return the reference from the context's document whose value spans the position, or null
   */
  static DafEdge __findReferenceNodeContainingPosition(DafGraph graph, XmlContext xmlContext,
                                                       DomPosition domPos)
  {
    Node holder = _holder(domPos);
    if (holder == null)
      return null;
    int index = _textContentIndex(domPos);
    SimpleEdgeCriteria criteria = new SimpleEdgeCriteria();
    criteria.setFromNode(DafUrlNode.newURLCriteria(xmlContext.getURL()));
    DafUtils.setNodeInfo(holder, criteria);
    for (DafEdge edge : graph.getEdges(criteria))
    {
      if (_spans(edge, index))
        return edge;
    }
    return null;
  }

  /**
   * @return the attribute of an attribute position, the element holding the text of a text
   * position, or null for other positions
   */
  private static Node _holder(DomPosition domPos)
  {
    Node node = domPos.getNode();
    switch (node.getNodeType())
    {
      case Node.ATTRIBUTE_NODE:
        return node;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        return node.getParentNode();
      default:
        return null;
    }
  }

  /**
   * @return the position's index in the text content of its holder, counting the direct text and
   * CDATA children before its node, as DafUtils stores value indices
   */
  private static int _textContentIndex(DomPosition domPos)
  {
    Node node = domPos.getNode();
    int index = domPos.getOffset();
    if (node instanceof Attr)
      return index;
    for (Node sibling = node.getPreviousSibling(); sibling != null;
         sibling = sibling.getPreviousSibling())
    {
      short type = sibling.getNodeType();
      if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
        index += sibling.getNodeValue().length();
    }
    return index;
  }

  private static boolean _spans(DafAttributes dafObj, int index)
  {
    int[] startEnd = DafUtils.__getIndices(dafObj);
    return startEnd != null && startEnd[0] <= index && index <= startEnd[1];
  }

  private Finder()
  {
  }
}
