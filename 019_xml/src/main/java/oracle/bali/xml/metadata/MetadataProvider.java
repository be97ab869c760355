package oracle.bali.xml.metadata;

import java.util.Collection;
import java.util.Map;

/**
 * Supplies metadata items by key, the metadata functions named in metadata expressions and the
 * pseudo keys derived from a master key.
 */
public interface MetadataProvider
{
  /**
   * @return every metadata item of the key, by item key; never null
   */
  public Map getMetadata(Object key);

  /**
   * @return the metadata item, or null
   */
  public Object getMetadataItem(Object key, Object itemKey);

  /**
   * @return the function of that namespace and local name, or null
   */
  public Object getFunction(String namespace, String localName);

  /**
   * @return the pseudo keys defined below the master key; never null
   */
  public Collection getPseudoXmlKeys(Object masterKey);
}
