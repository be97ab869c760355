package oracle.bali.xml.util;

import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Node;

/**
 * Helpers over models.
 */
public final class XmlModelUtils
{
  private XmlModelUtils()
  {
  }

  /**
   * @return how the model's metadata names the node to the user; "null" for no node
   */
  public static String getDisplayName(AbstractModel model, Node node)
  {
    if (node == null)
      return "null";
    return model.getXmlMetadataResolver().getMediumDisplayName(node);
  }
}
