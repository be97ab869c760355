package oracle.bali.xml.metadata;

import java.util.Collection;

import org.w3c.dom.Node;

/**
 * Answers metadata items for a key, in the context of a DOM node where the answer depends on the
 * document.
 */
public interface MetadataEvaluator
{
  /**
   * @param node the node the item is asked for, or null
   * @return the item, or null
   */
  public Object getMetadataItem(Object key, Object itemKey, Node node);

  /**
   * @return the pseudo keys defined below the master key; never null
   */
  public Collection getPseudoXmlKeys(Object masterKey);
}
