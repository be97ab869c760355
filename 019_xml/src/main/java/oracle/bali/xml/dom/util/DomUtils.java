package oracle.bali.xml.dom.util;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers.
 */
public class DomUtils
{
  public static boolean isElement(Node node)
  {
    return node != null && node.getNodeType() == Node.ELEMENT_NODE;
  }

  public static boolean isAttribute(Node node)
  {
    return node != null && node.getNodeType() == Node.ATTRIBUTE_NODE;
  }

  /**
   * @return the local name, or the node name of a node made without namespaces
   */
  public static String getLocalName(Node node)
  {
    String localName = node.getLocalName();
    return localName != null ? localName : node.getNodeName();
  }

  /**
   * @return the document the node belongs to: the node itself for a document
   */
  public static Document getOwnerDocument(Node node)
  {
    return node.getNodeType() == Node.DOCUMENT_NODE ? (Document)node : node.getOwnerDocument();
  }

  /**
   * @return the element's attribute of that qualified name, or null when it has none
   */
  public static Attr getAttribute(Element element, QualifiedName qName)
  {
    String namespace = qName.getNamespace();
    if (namespace == null || namespace.length() == 0)
    {
      Attr attr = element.getAttributeNodeNS(null, qName.getName());
      return attr != null ? attr : element.getAttributeNode(qName.getName());
    }
    return element.getAttributeNodeNS(namespace, qName.getName());
  }

  public static QualifiedName getQualifiedName(Node node)
  {
    return QualifiedName.getQualifiedName(node.getNamespaceURI(), getLocalName(node));
  }

  /**
   * @return the first child element of that namespace and local name, or null
   */
  public static Element getNamedChild(Node parent, String namespace, String localName)
  {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (isElement(child) && localName.equals(getLocalName(child)) &&
          _sameNamespace(namespace, child.getNamespaceURI()))
        return (Element)child;
    }
    return null;
  }

  /**
   * @return the text of the node's text and CDATA children joined, or null when it has none
   */
  public static String getTextNodeValue(Node node)
  {
    StringBuilder text = null;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      short type = child.getNodeType();
      if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
      {
        if (text == null)
          text = new StringBuilder();
        text.append(child.getNodeValue());
      }
    }
    return text != null ? text.toString() : null;
  }

  /**
   * Declares the namespace prefix on the element with an xmlns attribute, so the serialized
   * document binds the prefix; an empty or null prefix declares the default namespace.
   */
  public static void addXmlns(Element element, String prefix, String namespace)
  {
    String name = (prefix == null || prefix.length() == 0) ? "xmlns" : "xmlns:" + prefix;
    element.setAttributeNS("http://www.w3.org/2000/xmlns/", name, namespace);
  }

  /**
   * Sets the attribute, with no prefix for a namespaced attribute unless the element's scope
   * already declares one.
   */
  public static void setAttribute(Element element, String namespace, String localName,
                                  String value)
  {
    setAttribute(element, namespace, localName, value, null);
  }

  /**
   * Sets the attribute. A namespaced attribute gets the prefix given, or else the prefix the
   * element's scope declares for the namespace.
   */
  public static void setAttribute(Element element, String namespace, String localName,
                                  String value, String prefix)
  {
    if (namespace == null || namespace.length() == 0)
    {
      element.setAttributeNS(null, localName, value);
      return;
    }
    if (prefix == null)
      prefix = element.lookupPrefix(namespace);
    String qName = prefix != null && prefix.length() != 0 ? prefix + ":" + localName :
                   localName;
    element.setAttributeNS(namespace, qName, value);
  }

  /**
   * @return the child indices from the document down to the node; for an attribute, the path of
   * its owner element
   */
  public static int[] getPathToNode(Node node)
  {
    if (isAttribute(node))
      node = ((Attr)node).getOwnerElement();
    List<Integer> path = new ArrayList<Integer>();
    for (Node n = node; n != null && n.getParentNode() != null; n = n.getParentNode())
    {
      int index = 0;
      for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling())
        index++;
      path.add(0, index);
    }
    int[] result = new int[path.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = path.get(i);
    return result;
  }

  /**
   * @return the node the child indices lead to from the document, or null when one is out of
   * range
   */
  public static Node getNodeFromPath(Document document, int[] path)
  {
    Node node = document;
    for (int index : path)
    {
      Node child = node.getFirstChild();
      for (int i = 0; child != null && i < index; i++)
        child = child.getNextSibling();
      if (child == null)
        return null;
      node = child;
    }
    return node;
  }

  /**
   * Inserts the node at the position, which must be a child position in an element or document.
   */
  public static void insertNodeAtPosition(DomPosition position, Node node)
  {
    if (position.isCharacterPosition())
      throw new IllegalArgumentException("Cannot insert a node inside " + position);
    position.getNode().insertBefore(node, position.getChildAfter());
  }

  /**
   * @return true when node lies below ancestor in the traversal's tree
   */
  public static boolean isDescendant(TreeTraversal traversal, Node node, Node ancestor)
  {
    if (node == null || ancestor == null)
      return false;
    for (Node n = traversal.getParentNode(node); n != null; n = traversal.getParentNode(n))
    {
      if (n == ancestor)
        return true;
    }
    return false;
  }

  /**
   * @return true when the node's ancestors reach its document
   */
  public static boolean isInDocumentHierarchy(Node node)
  {
    return isInDocumentHierarchy(DocumentTreeTraversal.INSTANCE, node);
  }

  public static boolean isInDocumentHierarchy(TreeTraversal traversal, Node node)
  {
    for (Node n = node; n != null; n = traversal.getParentNode(n))
    {
      if (n.getNodeType() == Node.DOCUMENT_NODE)
        return true;
    }
    return false;
  }

  private static boolean _sameNamespace(String a, String b)
  {
    if (a == null || a.length() == 0)
      return b == null || b.length() == 0;
    return a.equals(b);
  }

  private DomUtils()
  {
  }
}
