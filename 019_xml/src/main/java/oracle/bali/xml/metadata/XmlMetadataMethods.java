package oracle.bali.xml.metadata;

import org.w3c.dom.Node;

/**
 * Typed reads of the metadata items the XML editor uses.
 */
public class XmlMetadataMethods
{
  /**
   * @return the short display name of the key, or null when the metadata gives none
   */
  public static String getShortDisplayName(MetadataEvaluator evaluator, XmlKey key,
                                           Node node)
  {
    if (evaluator == null || key == null)
      return null;
    Object value =
      evaluator.getMetadataItem(key, XmlMetadataConstants.SHORT_DISPLAY_NAME, node);
    return value != null ? value.toString() : null;
  }

  private XmlMetadataMethods()
  {
  }
}
