package oracle.bali.xml.util;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.XmlMetadataConstants;
import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Node;

/**
 * Customizing a node with the dialog its metadata names.
 */
public final class XmlCustomizeAction
{
  private XmlCustomizeAction()
  {
  }

  /**
   * @return true when the node's metadata names a customizer for it
   */
  public static boolean isNodeCustomizable(AbstractModel model, Node node)
  {
    XmlKey key = model.getNodeXmlKey(node);
    if (key == null)
      return false;
    Object customizer = model.getXmlMetadataResolver().getMetadataEvaluator().getMetadataItem(
      key, QualifiedName.getQualifiedName(XmlMetadataConstants.METADATA_NAMESPACE, "customizer"),
      node);
    return customizer != null;
  }
}
