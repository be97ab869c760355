package oracle.bali.xml.metadata;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;

/**
 * Base of evaluators: a failure while computing an item is logged and gives no item.
 */
public abstract class AbstractMetadataEvaluator implements MetadataEvaluator
{
  protected AbstractMetadataEvaluator()
  {
  }

  public Object getMetadataItem(Object key, Object itemKey, Node node)
  {
    if (key == null || itemKey == null)
      return null;
    try
    {
      return getMetadataItemImpl(key, itemKey, node);
    }
    catch (RuntimeException e)
    {
      getLogger().log(Level.WARNING,
                      "Error evaluating metadata item " + itemKey + " of " + key, e);
      return null;
    }
  }

  /**
   * @return the item for the key, or null
   */
  protected abstract Object getMetadataItemImpl(Object key, Object itemKey, Node node);

  protected abstract Logger getLogger();
}
