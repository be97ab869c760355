/*
 * Hands out one shared handler that collapses every attribute value and all element content,
 * except content where an xml:space="preserve" in scope makes the base class pass MODE_PRESERVE.
 */
package oracle.bali.xml.dom.whitespace;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Element;

/**
 * Collapses the whitespace of all element content and attribute values, unless xml:space
 * preserves it.
 */
public class SimpleCollapseWhitespaceHandler extends WhitespaceHandler
{
  public static WhitespaceHandler getSimpleCollapseWhitespaceHandler()
  {
    return _INSTANCE;
  }

  public WhitespaceMode getAttributeContentWhitespaceMode(TreeTraversal traversal,
                                                          Element owningElement,
                                                          String attrNamespace,
                                                          String attrLocalName)
  {
    // xml:space is not consulted for attributes, so every attribute value collapses.
    return WhitespaceMode.MODE_COLLAPSE;
  }

  protected WhitespaceMode getElementContentWhitespaceModeImpl(TreeTraversal traversal,
                                                               Element element,
                                                               WhitespaceMode specifiedMode)
  {
    // The base passes MODE_PRESERVE or null; with preserve on the element or an ancestor, content
    // is kept as is, else it collapses.
    return specifiedMode != null ? specifiedMode : WhitespaceMode.MODE_COLLAPSE;
  }

  /**
   * Protected, so subclasses can be made; other callers use the shared instance.
   */
  protected SimpleCollapseWhitespaceHandler()
  {
  }

  private static final WhitespaceHandler _INSTANCE = new SimpleCollapseWhitespaceHandler();
}
