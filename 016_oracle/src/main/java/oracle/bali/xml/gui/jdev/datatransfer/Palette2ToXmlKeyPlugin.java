/*
 * Derives an XML key form from palette items being transferred. For each palette-item entry whose
 * item holds an XmlKey under the XML key flavor, a TDI offering that key is added alongside it.
 * The TDI answers data requests with the key and takes description and key-list metadata from the
 * item. It defers all other metadata to the wrapped entry and ranks just below it.
 */
package oracle.bali.xml.gui.jdev.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.ide.palette2.PaletteItem;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;

public class Palette2ToXmlKeyPlugin extends AbstractTransformingDataTransferPlugin {
  protected void augmentImpl(AugmentableTransferable trans, Collection sourceDataInfos) {
    for (TransferDataInfo tdi: (Collection<TransferDataInfo>)sourceDataInfos) {
      try {
        // An entry whose data cannot be read is skipped without being augmented.
        Object data = tdi.getData(FetchMode.STANDARD, false);
        if (data instanceof PaletteItem) {
          PaletteItem item = (PaletteItem) data;
          Object key = item.getData(XmlTransferUtils.FLAVOR_XMLKEY);
          if (key instanceof XmlKey) {
            trans.augment(new TDI((XmlKey) key, item, tdi));
          }
        }
      }
      catch (IOException ioex) { }
    }
  }

  protected DataFlavor getSourceFlavor() {
    return PaletteItem.PALETTE_ITEM_FLAVOR;
  }

  private static class TDI extends TransferDataInfo {
    public TDI(XmlKey key, PaletteItem item, TransferDataInfo paletteItemDataInfo) {
      _key = key;
      _item = item;
      _paletteItemDataInfo = paletteItemDataInfo;
    }

    public Object getData(FetchMode mode, boolean asReference) throws IOException {
      // The key is returned for every fetch mode and reference setting.
      return _key;
    }

    public DataFlavor getDataFlavor() {
      return XmlTransferUtils.FLAVOR_XMLKEY;
    }

    public Object getMetadata(Object key) {
      // Metadata keys are compared by identity, so only the same constant objects match; the key
      // list always holds exactly this one key.
      if (key == XmlTransferUtils.KEY_XMLKEY_LIST) {
        return Collections.singletonList(_key);
      }
      else if (key == TransferDataInfo.METADATA_LONG_DESCRIPTION) {
        return _item.getDescription();
      }
      else if (key == TransferDataInfo.METADATA_MEDIUM_DESCRIPTION
        || key == TransferDataInfo.METADATA_SHORT_DESCRIPTION)
      {
        // Medium and short descriptions both use the item name.
        return _item.getName();
      }
      return _paletteItemDataInfo.getMetadata(key);
    }

    public float getSuitabilityRank() {
      return TransferUtils.lowerRank(_paletteItemDataInfo.getSuitabilityRank());
    }

    private final TransferDataInfo _paletteItemDataInfo;
    private final XmlKey _key;
    private final PaletteItem _item;
  }
}
