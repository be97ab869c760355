/*
 * Holds one lazily created registry that maps string ids to metadata providers, with the id BASE
 * reserved for a lazily created SimpleXmlMetadataProvider. Registering an id again replaces its
 * provider.
 */
package oracle.bali.xml.metadata;

import java.util.HashMap;


public class MetadataRegistry
{
  public static final String BASE_ID = "BASE";

  public static MetadataRegistry getInstance()
  {
    if (_singleton == null)
    {
      _singleton = new MetadataRegistry();
    }
    return _singleton;
  }

  public void registerMetadataProvider(String id, MetadataProvider provider)
  {
     _registry.put(id, provider);
  }
  
  public MetadataProvider getBaseMetadataProvider()
  {
    if (_base == null)
    {
      _base = new SimpleXmlMetadataProvider();
    }
    return _base;
  }

  public MetadataProvider getMetadataProvider(String id)
  {
    // BASE always returns the built-in base provider, even if a provider was registered under that
    // id; an unknown id gives null.
    if (BASE_ID.equals(id))
    {
      return getBaseMetadataProvider();
    }
    else
    {
      return (MetadataProvider)_registry.get(id);
    }
  }
  

  private MetadataRegistry()
  {
    init();
    _registry = new HashMap();
  }
  
  private void init()
  {
    _base = null;
  }
    
  private HashMap _registry;
  private MetadataProvider _base;
  private static MetadataRegistry _singleton = null;
}
