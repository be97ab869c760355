/*
 * Adds an IDE-context form to transferred data that carries a Java file list. Each file-list entry
 * gets a companion TDI that offers TransferableContext.contextFlavor at a rank just below the file
 * list's own. The TDI turns the listed files into IDE nodes lazily, the first time its data is
 * fetched in standard mode, and keeps that context for later fetches. Its metadata is taken from
 * the wrapped file-list entry.
 */
package oracle.bali.xml.gui.jdev.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.logging.LogUtils;

/**
 * <p>A data-transfer plugin which provides an alternative {@code TransferableContext} if
 * the {@code files} flavor is present.</p>
 */
public class FileListDataTransferPlugin extends AbstractTransformingDataTransferPlugin {
  private static final Logger _LOGGER = Logger
      .getLogger(FileListDataTransferPlugin.class.getName());

  @Override
  protected DataFlavor getSourceFlavor() {
    return DataFlavor.javaFileListFlavor;
  }

  @Override
  protected void augmentImpl(AugmentableTransferable trans, Collection sourceDataInfos) {
    // One companion is added per source entry, so several file-list entries give several contexts.
    for (Iterator itor = sourceDataInfos.iterator(); itor.hasNext();) {
      TransferDataInfo fileDataInfo = (TransferDataInfo) itor.next();
      trans.augment(new TDI(fileDataInfo));
    }
  }

  private static class TDI extends TransferDataInfo {
    public TDI(TransferDataInfo fileDataInfo) {
      initCache();
      _fileDataInfo = fileDataInfo;
    }

    public TransferDataInfo getFileDataInfo() {
      return _fileDataInfo;
    }

    public Object getData(FetchMode mode, boolean asReference) throws IOException {
      // The context is built only on the first STANDARD fetch; before that, other modes get null,
      // and after it every mode gets the same cached context.
      if ((_cached == null) && (mode == FetchMode.STANDARD)) {
        Object fileData = _fileDataInfo.getData(mode, asReference);
        // If the source data is not a List, nothing is cached and null is returned, so a later
        // fetch tries again.
        if (fileData instanceof List) {
          List fileList = (List) fileData;
          _cached = new TransferableContext(null);

          for (Iterator itor = fileList.iterator(); itor.hasNext();) {
            Object o = itor.next();
            // Non-File entries are skipped, and a file whose node cannot be created is logged and
            // left out, so the context may hold fewer nodes than the list has files.
            if (o instanceof File) {
              File file = (File) o;
              try {
                Node node = NodeFactory.findOrCreate(file.toURL());
                if (_LOGGER.isLoggable(Level.FINE)) {
                  _LOGGER.log(Level.FINE,
                              "TransferableContext plugin: file={0} node={1}",
                              new Object[] { file, node }); //$NON-NLS-1$
                }

                if (node != null) {
                  _cached.add(node);
                }
              } catch (InstantiationException e) {
                _err(e, file);
              } catch (IllegalAccessException e) {
                _err(e, file);
              }
            }
          }
        }
      }

      return _cached;
    }

    public DataFlavor getDataFlavor() {
      return TransferableContext.contextFlavor;
    }

    public Object getMetadata(Object key) {
      return _fileDataInfo.getMetadata(key);
    }

    public float getSuitabilityRank() {
      // Ranked below the file-list entry it wraps.
      return TransferUtils.lowerRank(_fileDataInfo.getSuitabilityRank());
    }

    private void _err(Exception e, File f) {
      LogUtils.log(_LOGGER, Level.WARNING, "Exception creating node for file {0}", f, e); //$NON-NLS-1$
    }

    private void initCache() {
      _cached = null;
    }

    private TransferableContext _cached;
    private final TransferDataInfo _fileDataInfo;
  }
}
