package oracle.bali.xml.metadata.standalone;

import java.util.Map;

/**
 * A part of a standalone metadata file that holds metadata items for one target namespace.
 */
interface MetadataComponent
{
  public String getTargetNamespace();

  public Map getMetadataMap();
}
