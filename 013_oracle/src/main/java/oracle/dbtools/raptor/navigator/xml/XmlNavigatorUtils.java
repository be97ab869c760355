package oracle.dbtools.raptor.navigator.xml;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.util.ModelUtil;
import oracle.xml.parser.v2.XMLNode;

/**
 * Reads the elements, attributes and icons of the navigator XML definitions.
 */
public final class XmlNavigatorUtils
{
  private XmlNavigatorUtils()
  {
  }

  /**
   * The nodes the XPath expression selects from node; never null.
   */
  public static XMLNode[] getElements(String path, XMLNode node)
  {
    return XMLHelper.getChildNodes(node, path);
  }

  /**
   * The first node the XPath expression selects from node, or null.
   */
  public static XMLNode getSingleElement(String path, XMLNode node)
  {
    XMLNode[] nodes = getElements(path, node);
    return nodes.length > 0 ? nodes[0] : null;
  }

  /**
   * The attribute attr of the first child element named element, or of node itself when element
   * is null or empty. Null when the element or the attribute is missing or the value is empty.
   */
  public static String getAttributeValue(String element, String attr, XMLNode node)
  {
    XMLNode target = ModelUtil.hasLength(element) ? getSingleElement(element, node) : node;
    String value = XMLHelper.getAttributeNode(target, attr);
    return ModelUtil.hasLength(value) ? value : null;
  }

  /**
   * The icon at the class path resource path, or null when there is none.
   */
  public static Icon getIcon(String path)
  {
    if (path == null)
    {
      return null;
    }
    URL url = XmlNavigatorUtils.class.getResource(path.startsWith("/") ? path : "/" + path);
    return url != null ? new ImageIcon(url) : null;
  }
}
