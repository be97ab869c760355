/*
 * Answers metadata lookups from a layer of its own and asks a base evaluator only when the layer
 * produces no value. Layer values come from the abstract getLayerMetadataInfo and are cached per
 * key and item key. A sentinel is also cached for a confirmed absence, so the layer is not asked
 * again. When a base exists, pseudo XML keys are the union of the base's and the layer's.
 */
package oracle.bali.xml.metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Node;

public abstract class LayeredMetadataEvaluator extends AbstractMetadataEvaluator
{
  
  public LayeredMetadataEvaluator(MetadataEvaluator base)
  {
    super();
    _base = base;
    _keyCache = new HashMap();
  }

  public final Collection getPseudoXmlKeys(Object masterKey)
  {
    Collection pseudoXmlKeys = Collections.EMPTY_SET;
    if (_base != null)
    {
      // LinkedHashSet keeps the base keys first, then the new layer keys, and drops duplicates.
      pseudoXmlKeys = new LinkedHashSet();
      pseudoXmlKeys.addAll(_base.getPseudoXmlKeys(masterKey));
      pseudoXmlKeys.addAll(getLayerPseudoXmlKeys(masterKey));
    }
    else
    {
      // Without a base, the subclass's collection is returned directly, not copied.
      pseudoXmlKeys = getLayerPseudoXmlKeys(masterKey);
    }
    return pseudoXmlKeys;
  }
  
  protected Object getMetadataItemImpl(Object key, Object itemKey, Node node)
  {
     Object metadataItem = _getLayerMetadataItem(key, itemKey, node);
     // A null from the layer, cached or fresh, falls through to the base evaluator.
     if ((metadataItem == null) && (_base != null))
     {
       metadataItem = _base.getMetadataItem(key, itemKey, node);
     }
     return metadataItem;
  }  

  protected abstract MetadataInfo getLayerMetadataInfo(Object masterKey, Object itemKey, Node node);

  protected Collection getLayerPseudoXmlKeys(Object masterKey)
  {
    return Collections.EMPTY_SET;
  }

  /**
   * Only KEY entries are stored, so a NONE value is recomputed on every lookup. The node is
   * ignored, so one stored value serves every node for the same key and item key.
   */
  protected void cacheValue(Object value, int cacheType, Object key, Object itemKey, Node node)
  {
      if (cacheType == KEY)
      {
        Map keyMap = (Map)_keyCache.get(key);
        if (keyMap == null)
        {
          keyMap = new HashMap();
          _keyCache.put(key, keyMap);
        }
        keyMap.put(itemKey, value);
      }
  }

  /**
   * A stored null reads the same as a miss; the sentinel is returned as is and interpreted by
   * _getLayerMetadataItem.
   */
  protected Object getCachedValue(Object key, Object itemKey, Node node)
  {
    Object value = null;
    Map keyMap = (Map)_keyCache.get(key);
    if (keyMap != null)
    {
      value = keyMap.get(itemKey);
      if (value != null)
      {
        return value;
      }
    }
    return null;
  }

  protected Logger getLogger()
  {
      return _LOGGER;
  }
  
  private Object _getLayerMetadataItem(Object key, Object itemKey, Node node)
  {   
    Object metadataValue = getCachedValue(key, itemKey, node);
    // The sentinel marks an earlier lookup that found nothing, so the layer is skipped and the
    // base is tried.
    if (metadataValue == _NULL_OBJECT)
    {
      return null;
    }
    else if (metadataValue == null)
    {
      MetadataInfo info = getLayerMetadataInfo(key, itemKey, node);
      if (info != null)
      {
        cacheValue(info.value, info.cacheType, key, itemKey, node);
        metadataValue = info.value;
      }
      else
      {
        // An absence is always cached under KEY.
        cacheValue(_NULL_OBJECT, LayeredMetadataEvaluator.KEY, key, itemKey, node);
      }
    }
    return metadataValue;
  }
  
  
  protected class MetadataInfo
  {
    public MetadataInfo(Object value, int cacheType)
    {
      this.value = value;
      this.cacheType = cacheType;
    }
    
    public Object value;
    
    public int cacheType;
  }
  
  /**
   * Identity-compared marker for a missing layer value, distinct from null, which means nothing is
   * cached.
   */
  private static final Object _NULL_OBJECT = new Object();
  
  private static final Logger _LOGGER = Logger.getLogger("oracle.bali.xml.metadata");
  
  public static final int NONE = 0;
  
  public static final int KEY = 1;

  
  private MetadataEvaluator _base;
  
  private Map _keyCache;
  
}
