package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

import org.w3c.dom.Node;

/**
 * One axis of a path step. The axis codes follow the XPath list of axes, counted from 0:
 * ancestor, ancestor-or-self, attribute, child, descendant, descendant-or-self, following,
 * following-sibling, namespace, parent, preceding, preceding-sibling, self. The axes with a
 * subclass replace the context item list with the step's nodes in getItemList; the others are
 * walked by the path's iterators.
 */
class PathAxis
{
  static final int ANCESTOR = 0;
  static final int ANCESTOR_OR_SELF = 1;
  static final int ATTRIBUTE = 2;
  static final int CHILD = 3;
  static final int DESCENDANT = 4;
  static final int DESCENDANT_OR_SELF = 5;
  static final int FOLLOWING = 6;
  static final int FOLLOWING_SIBLING = 7;
  static final int NAMESPACE = 8;
  static final int PARENT = 9;
  static final int PRECEDING = 10;
  static final int PRECEDING_SIBLING = 11;
  static final int SELF = 12;

  static final String[] names = {
    "ancestor", "ancestor-or-self", "attribute", "child", "descendant", "descendant-or-self",
    "following", "following-sibling", "namespace", "parent", "preceding", "preceding-sibling",
    "self" };

  private int axisType;

  /** The axis for the code, or null for an unknown code. */
  static PathAxis getInstance(int axisType)
  {
    PathAxis a;
    switch (axisType)
    {
      case ATTRIBUTE: a = new PathAttributeAxis(); break;
      case CHILD: a = new PathChildAxis(); break;
      case DESCENDANT: a = new PathDescendantAxis(); break;
      case FOLLOWING_SIBLING: a = new PathFollowingSiblingAxis(); break;
      case PARENT: a = new PathParentAxis(); break;
      case PRECEDING: a = new PathPrecedingAxis(); break;
      case ANCESTOR: case ANCESTOR_OR_SELF: case DESCENDANT_OR_SELF: case FOLLOWING:
      case PRECEDING_SIBLING: case SELF:
        a = new PathAxis(); break;
      default: return null;
    }
    a.axisType = axisType;
    return a;
  }

  int getAxisType()
  {
    return axisType;
  }

  /** Replaces the context item list with the nodes of this axis for step s. */
  void getItemList(PathStep s, QueryState ctx)
  {
    throw new oracle.xquery.XQException(
      ctx.getMesg().getMessage1("XQE-0320", names[axisType] + "::"));
  }

  /** Appends the axis as written in a path, e.g. "child::". */
  void getStrRep(StringBuffer sb)
  {
    sb.append(names[axisType]).append("::");
  }

  /**
   * True when node passes the node test: the same node kind and, for named kinds, the local name
   * ("*" for any) and namespace ("*" for any, "" for none). A sequence type, when given, decides
   * the kind and name instead.
   */
  static boolean matchs(XMLNode node, int nodeType, String uri, String name,
                        OXMLSequenceType seqType)
  {
    int kind = node.getNodeType();
    if (kind == Node.CDATA_SECTION_NODE)
      kind = Node.TEXT_NODE;
    if (seqType != null)
    {
      if (seqType.getNodeKind() != 0 && seqType.getNodeKind() != kind)
        return false;
      if (seqType.getNodeName() == null)
        return true;
      uri = seqType.getNodeName().getNamespaceURI();
      name = seqType.getNodeName().getLocalPart();
    }
    else if (kind != nodeType)
      return false;
    if (kind != Node.ELEMENT_NODE && kind != Node.ATTRIBUTE_NODE
        && kind != Node.PROCESSING_INSTRUCTION_NODE)
      return true;
    if (name != null && !name.equals("*"))
    {
      String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
      if (!name.equals(local))
        return false;
    }
    if (kind == Node.PROCESSING_INSTRUCTION_NODE || uri == null || uri.equals("*"))
      return true;
    String ns = node.getNamespaceURI();
    return uri.equals(ns == null ? "" : ns);
  }
}
