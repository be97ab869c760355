package oracle.bali.xml.model.metadata.refinfo2;

import java.util.Collection;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Finds the declarations in the text of a node.
 */
public interface DeclarationInfoFactory
{
  /**
   * @param value the node's text, not empty
   * @return the declarations in the value, or null
   */
  public Collection<? extends DeclarationInfo> getDeclarationInfos(XmlContext context,
                                                                   Node node, String value);
}
