package oracle.bali.xml.metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The base provider under the layered providers. It holds no metadata of its own.
 */
public class SimpleXmlMetadataProvider extends XmlMetadataProvider
{
  public SimpleXmlMetadataProvider()
  {
    super();
  }

  protected Map getLayerMetadata(Object key)
  {
    return Collections.EMPTY_MAP;
  }

  protected Object getLayerMetadataItem(Object key, Object itemKey)
  {
    return null;
  }

  protected Object getLayerFunction(String namespace, String name)
  {
    return null;
  }

  protected Collection getLayerPseudoXmlKeys(Object masterKey)
  {
    return Collections.EMPTY_LIST;
  }
}
