package oracle.javatools.controls;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

/**
 * A text field for a file path. A file dropped on it (e.g. from the
 * desktop) puts the file's path in the field; text is still typed and
 * pasted as in any text field.
 */
public class FileField extends JTextField
{
  public FileField()
  {
    final TransferHandler textHandler = getTransferHandler();
    setTransferHandler(new TransferHandler()
    {
      public boolean canImport(TransferSupport support)
      {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor) ||
          (textHandler != null && textHandler.canImport(support));
      }

      public boolean importData(TransferSupport support)
      {
        if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
          try
          {
            Transferable t = support.getTransferable();
            List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty())
            {
              setText(((File) files.get(0)).getAbsolutePath());
              return true;
            }
          }
          catch (Exception e)
          {
            return false;
          }
        }
        return textHandler != null && textHandler.importData(support);
      }

      // copying and dragging text out work as in any text field

      public int getSourceActions(javax.swing.JComponent c)
      {
        return textHandler != null ? textHandler.getSourceActions(c) : NONE;
      }

      public void exportToClipboard(javax.swing.JComponent c,
                                    java.awt.datatransfer.Clipboard clipboard, int action)
      {
        if (textHandler != null)
          textHandler.exportToClipboard(c, clipboard, action);
      }

      public void exportAsDrag(javax.swing.JComponent c, java.awt.event.InputEvent e, int action)
      {
        if (textHandler != null)
          textHandler.exportAsDrag(c, e, action);
      }
    });
  }
}
