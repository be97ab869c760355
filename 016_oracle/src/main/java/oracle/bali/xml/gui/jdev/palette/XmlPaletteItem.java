/*
 * One palette entry for an XmlKey. At construction it reads the display name, description, small
 * icon and help topic once from the view's metadata resolver, under the view's read lock, into
 * final fields. Items sort by display name ignoring case, with ties broken by key hash code.
 * Equality and hash code depend only on the key. The key is exposed as data under the XmlKey
 * transfer flavor.
 */
package oracle.bali.xml.gui.jdev.palette;

import javax.swing.Icon;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.util.NameToStringUtils;
import oracle.ide.palette2.PaletteItem;

final class XmlPaletteItem
  extends PaletteItem
  implements Comparable<XmlPaletteItem>
{
  //---------------------------------------------------------------------
  // Construction
  //---------------------------------------------------------------------
  
  public XmlPaletteItem(JDevPaletteGui gui, XmlKey key)
  {
    _key = key;
    
    XmlView view = gui.getView();
    XmlMetadataResolver resolver = view.getXmlMetadataResolver();
    
    // The lock is released in the finally block even if a resolver call throws, and in that case
    // construction fails.
    view.acquireReadLock();
    
    try
    {
      _name = resolver.getMediumDisplayName(_key);
      _description = resolver.getShortDescription(_key);
      _icon = resolver.getSmallIcon(_key);
      _helpTopic = resolver.getHelpTopic(_key);
    }
    finally
    {
      view.releaseReadLock();
    }
  }
  
  //---------------------------------------------------------------------
  // PaletteItem implementation
  //---------------------------------------------------------------------
  
  @Override
  public String getName()
  {
    return _name;
  }
  
  @Override
  public String getDescription()
  {
    return _description;
  }
  
  public Icon getIcon()
  {
    return _icon;
  }
  
  public String getProviderId()
  {
    // Ties every item of this class to the provider id declared by XmlPalettePageProvider.
    return XmlPalettePageProvider.__XMLKEY_PROVIDER_ID;
  }
  
  public String getItemId()
  {
    // The item id is the key written out with its prefix mappings.
    return NameToStringUtils.writeXmlKeyWithPrefixMappings(_key).toString();
  }
  
  public String getSearchTextContext()
  {
    return null;
  }
  
  public String getHelpable()
  {
    return _helpTopic;
  }
  
  @Override
  public Object getData(Object key)
  {
    // Only the XmlKey transfer flavor returns the key, and any other data key returns null.
    if (XmlTransferUtils.FLAVOR_XMLKEY.equals(key))
      return _key;
    
    return null;
  }
  
  //---------------------------------------------------------------------
  // Comparable impl
  //---------------------------------------------------------------------
  
  public int compareTo(XmlPaletteItem o)
  {
    // For example, "Button" and "button" compare equal here, so the order then falls to the key
    // hash codes.
    int nameCompare = String.CASE_INSENSITIVE_ORDER.compare(_name, o._name);
    
    if (nameCompare != 0)
      return nameCompare;
    // Some element names have the same display names
    return Integer.compare(_key.hashCode(), o._key.hashCode());
  }
  
  //---------------------------------------------------------------------
  // Object methods
  //---------------------------------------------------------------------
  
  @Override
  public boolean equals(Object o)
  {
    // Two items are equal when their keys are equal, even if their display names differ.
    return (o instanceof XmlPaletteItem) ? ((XmlPaletteItem) o)._key.equals(_key)
                                         : false;
  }
  
  @Override
  public int hashCode()
  {
    // Derived from the key's hash code, so items with equal keys have equal hashes, as equals
    // requires.
    return 31*getClass().hashCode() + _key.hashCode();
  }
  
  @Override
  public String toString()
  {
    return _name;
  }
  
  //---------------------------------------------------------------------
  // Friend package methods
  //---------------------------------------------------------------------
  
  XmlKey __getKey()
  {
    return _key;
  }
  
  //--- Instance vars ---
  
  private final XmlKey _key;
  private final Icon _icon;
  private final String _helpTopic;
  private final String _name, _description;
}
