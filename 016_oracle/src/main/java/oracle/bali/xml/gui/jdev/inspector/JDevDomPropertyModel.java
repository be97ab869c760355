package oracle.bali.xml.gui.jdev.inspector;

import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * The property model of one node as the IDE's inspector shows it.
 */
class JDevDomPropertyModel extends XmlDomPropertyModel
{
  JDevDomPropertyModel(Node node, XmlKey key, JDevInspectorGui gui)
  {
    super(node, key, gui);
  }

  /**
   * @return the node's display name, as the inspector's title
   */
  public String getTargetDisplayName()
  {
    return getGui().getView().getXmlMetadataResolver().getLongDisplayName(getTargetNode());
  }
}
