/*
 * Stacks a provider layer over an optional base provider. Single items and functions are looked up
 * in the subclass's layer first, with the base as fallback, while whole metadata maps and pseudo
 * keys combine both. Exceptions from getLayerMetadata, getLayerMetadataItem and getLayerFunction
 * are printed and treated as no result, so a failing layer does not end the lookup.
 */
package oracle.bali.xml.metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Logger;

public abstract class LayeredMetadataProvider 
  implements MetadataProvider
{
  
  public LayeredMetadataProvider()
  {
    this((MetadataProvider)null);
  }

  public LayeredMetadataProvider(MetadataProvider base)
  {
    // init resets _base to null, so it has to run before the base is stored.
    init();
    _base = base;
  }

  public final Map getMetadata(Object key)
  {
    // Base entries are copied first and layer entries after, so the layer wins on a duplicate key.
    // A failure in either step is printed and skipped, and whatever was merged so far is returned.
    Map combinedMetadata = new HashMap();
    try
    {
      if (_base != null)
      {
        Map baseMetadata = _base.getMetadata(key);
        combinedMetadata.putAll(baseMetadata);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      Map layerMetadata = getLayerMetadata(key);
      if (layerMetadata != null)
      {
        combinedMetadata.putAll(layerMetadata);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return combinedMetadata;
  }
  
  public final Object getMetadataItem(Object key, Object itemKey)
  {
    Object metadataItem = null;
    try
    {
      metadataItem = getLayerMetadataItem(key, itemKey);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // Exceptions from the base provider are not caught here and reach the caller.
    if ((metadataItem == null) && (_base != null))
    {
      metadataItem = _base.getMetadataItem(key, itemKey);
    }
    return metadataItem;
  }  
  
  public Object getFunction(String namespace, String localName)
  {
    Object function = null;
    try
    {
      function = getLayerFunction(namespace, localName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    if ((function == null) && (_base != null))
    {
      function = _base.getFunction(namespace, localName);
    }
    return function;
  }

  public Collection getPseudoXmlKeys(Object masterKey)
  {
    Collection basePseudoKeys = Collections.EMPTY_LIST;
    if (_base != null)
    {
      basePseudoKeys = _base.getPseudoXmlKeys(masterKey);
    }
    Collection layerPseudoKeys = getLayerPseudoXmlKeys(masterKey);
    // When either side is empty, the other collection itself is returned, not wrapped.
    if (basePseudoKeys.isEmpty())
    {
      return layerPseudoKeys;
    }
    if (layerPseudoKeys.isEmpty())
    {
      return basePseudoKeys;
    }
    // Duplicates are kept here, unlike in LayeredMetadataEvaluator: base keys followed by layer
    // keys.
    Collection combinedKeys = new LinkedList();
    combinedKeys.addAll(basePseudoKeys);
    combinedKeys.addAll(layerPseudoKeys);
    return Collections.unmodifiableCollection(combinedKeys);
  }

  public Logger getLogger()
  {
      return _logger;
  }
  
  protected abstract Map getLayerMetadata(Object key);
  
  protected abstract Object getLayerMetadataItem(Object key, Object itemKey);

  protected abstract Object getLayerFunction(String namespace, String name);

  protected abstract Collection getLayerPseudoXmlKeys(Object masterKey);
  
  private void init()
  {
    _logger = Logger.getLogger("oracle.bali.xml.metadata.MetadataProvider");
    _base = null;
  }
  
  
  private Logger _logger;
  
  private MetadataProvider _base;
  
  
}
