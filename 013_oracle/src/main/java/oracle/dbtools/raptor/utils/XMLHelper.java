package oracle.dbtools.raptor.utils;

import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML definitions of queries, reports and actions: child nodes by path (an XPath
 * relative to the node, "/x" from the document), a child's text and a node's attribute. A null
 * node gives null (no nodes for getChildNodes), as does a path that matches nothing.
 */
public class XMLHelper {

  private static final Logger LOGGER = Logger.getLogger(XMLHelper.class.getName());

  private XMLHelper() {
  }

  public static Node getChildNode(Node node, String path) {
    XMLNode[] nodes = getChildNodes(node, path);
    return nodes.length > 0 ? nodes[0] : null;
  }

  public static XMLNode[] getChildNodes(Node node, String path) {
    if (node == null) {
      return new XMLNode[0];
    }
    try {
      XPath xpath = XPathFactory.newInstance().newXPath();
      NodeList list = (NodeList) xpath.evaluate(path, XMLNode.unwrap(node), XPathConstants.NODESET);
      XMLNode[] nodes = new XMLNode[list.getLength()];
      for (int i = 0; i < nodes.length; i++) {
        nodes[i] = XMLNode.wrap(list.item(i));
      }
      return nodes;
    } catch (XPathExpressionException e) {
      LOGGER.warning(path + ": " + e.getMessage());
      return new XMLNode[0];
    }
  }

  /**
   * The text of the first child at path, or null.
   */
  public static String getNodeValue(Node node, String path) {
    Node child = getChildNode(node, path);
    return child == null ? null : child.getTextContent();
  }

  /**
   * The value of the node's attribute, or null when the node or the attribute is missing.
   */
  public static String getAttributeNode(Node node, String name) {
    if (node == null || node.getAttributes() == null) {
      return null;
    }
    Node attr = node.getAttributes().getNamedItem(name);
    return attr == null ? null : attr.getNodeValue();
  }
}
