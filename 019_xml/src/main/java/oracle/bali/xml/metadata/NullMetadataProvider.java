/*
 * One shared provider with no metadata: each lookup gives an empty collection or null. This keeps
 * the never-null promise for maps and key collections.
 */
package oracle.bali.xml.metadata;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A provider with no metadata at all.
 */
public final class NullMetadataProvider
  implements MetadataProvider
{
  public static MetadataProvider getInstance()
  {
    return _INSTANCE;
  }

  private NullMetadataProvider()
  {
  }

  public Map getMetadata(Object key)
  {
    // The shared empty map is immutable, so callers cannot add items to it.
    return Collections.emptyMap();
  }

  public Object getMetadataItem(Object key, Object itemKey)
  {
    return null;
  }

  public Object getFunction(String namespace, String localName)
  {
    return null;
  }

  public Collection getPseudoXmlKeys(Object masterKey)
  {
    return Collections.emptyList();
  }

  private static final MetadataProvider _INSTANCE = new NullMetadataProvider();
}
