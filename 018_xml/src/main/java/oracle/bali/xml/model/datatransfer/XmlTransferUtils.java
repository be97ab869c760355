package oracle.bali.xml.model.datatransfer;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.xml.metadata.XmlKey;

/**
 * What XML keys travel as in drag and drop and the clipboard.
 */
public final class XmlTransferUtils
{
  private XmlTransferUtils()
  {
  }

  /**
   * The flavor of an XmlKey, the key of a node to make where the data is dropped.
   */
  public static final DataFlavor FLAVOR_XMLKEY =
    new DataFlavor(XmlKey.class, "XML node key");

  /**
   * Metadata key of transferred data: the list of the XmlKeys it stands for.
   */
  public static final Object KEY_XMLKEY_LIST = "xmlKeyList";
}
