package oracle.bali.xml.model.metadata.refinfo2;

import java.util.Collection;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Finds the references in the text of a node.
 */
public interface RefInfoFactory
{
  /**
   * @param value the node's text, not empty
   * @return the references in the value, or null
   */
  public Collection<? extends RefInfo2> getRefInfos(XmlContext context, Node node,
                                                    String value);
}
