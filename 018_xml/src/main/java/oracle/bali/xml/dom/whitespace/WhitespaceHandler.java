package oracle.bali.xml.dom.whitespace;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Decides how the whitespace of element content and attribute values is treated. An xml:space
 * attribute on the element or an ancestor decides first; subclasses decide the rest.
 */
public abstract class WhitespaceHandler
{
  protected WhitespaceHandler()
  {
  }

  /**
   * Starts a period in which the document does not change, so answers may be cached.
   */
  public void beginCacheablePeriod()
  {
  }

  /**
   * Ends the period begun by beginCacheablePeriod.
   */
  public void endCacheablePeriod()
  {
  }

  public abstract WhitespaceMode getAttributeContentWhitespaceMode(TreeTraversal traversal,
                                                                   Element owningElement,
                                                                   String attrNamespace,
                                                                   String attrLocalName);

  /**
   * @return the mode of the element's text content
   */
  public final WhitespaceMode getElementContentWhitespaceMode(TreeTraversal traversal,
                                                              Element element)
  {
    return getElementContentWhitespaceModeImpl(traversal, element,
                                               _getXmlSpaceMode(traversal, element));
  }

  /**
   * @param specifiedMode MODE_PRESERVE when xml:space="preserve" applies to the element, else
   * null
   */
  protected abstract WhitespaceMode getElementContentWhitespaceModeImpl(TreeTraversal traversal,
                                                                        Element element,
                                                                        WhitespaceMode specifiedMode);

  private static WhitespaceMode _getXmlSpaceMode(TreeTraversal traversal, Element element)
  {
    for (Node n = element; n != null && n.getNodeType() == Node.ELEMENT_NODE;
         n = traversal.getParentNode(n))
    {
      Attr space = ((Element)n).getAttributeNodeNS(_XML_NAMESPACE, "space");
      if (space != null)
        return "preserve".equals(space.getValue()) ? WhitespaceMode.MODE_PRESERVE : null;
    }
    return null;
  }

  private static final String _XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
}
