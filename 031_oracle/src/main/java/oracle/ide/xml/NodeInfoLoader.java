package oracle.ide.xml;

/**
 * Registers, when first asked, the {@link oracle.ide.model.NodeInfo} objects
 * for the XML files of an extension (see
 * {@link XMLRecognizer#treatExtensionAsXML}).
 */
public interface NodeInfoLoader
{
  public void loadNodeInfos();
}
