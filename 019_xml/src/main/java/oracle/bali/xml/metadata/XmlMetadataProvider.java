package oracle.bali.xml.metadata;

/**
 * Provider of metadata keyed by XmlKeys, layered over an optional base provider.
 */
public abstract class XmlMetadataProvider extends LayeredMetadataProvider
{
  protected XmlMetadataProvider()
  {
    super();
  }

  protected XmlMetadataProvider(MetadataProvider base)
  {
    super(base);
  }
}
