/*
 * Accepts string drags onto an XML code editor as copies. On drop, it inserts the dropped text
 * into the pane's document at the model offset under the drop point. Failures are logged at FINE
 * and reported as a refused drop.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;

import oracle.ide.ceditor.DropHandlerPlugin;

/**
 * Drops text on an XML code editor: the dropped string is inserted where it is dropped.
 */
class CodeEditorDropHandler extends DropHandlerPlugin
{
  CodeEditorDropHandler(JDevXmlCodeEditorGui gui)
  {
    _gui = gui;
  }

  protected boolean performDrop(DropTargetDropEvent e)
  {
    try
    {
      Transferable t = e.getTransferable();
      String text = (String)t.getTransferData(DataFlavor.stringFlavor);
      int offset = getEditorPane().viewToModel(e.getLocation());
      // viewToModel returns a negative offset when the point maps to no text position, and the
      // drop is then refused.
      if (offset < 0)
        return false;
      getEditorPane().getDocument().insertString(offset, text, null);
      return true;
    }
    catch (BadLocationException | java.io.IOException |
           java.awt.datatransfer.UnsupportedFlavorException ex)
    {
      // A missing string flavor, an I/O failure while reading the data or an invalid offset all
      // end here as a refused drop.
      _LOGGER.log(Level.FINE, "Drop on XML editor of " + _gui + " failed", ex);
      return false;
    }
  }

  protected int shouldAllowDrag(DropTargetDragEvent e)
  {
    return e.isDataFlavorSupported(DataFlavor.stringFlavor) ?
      DnDConstants.ACTION_COPY : DnDConstants.ACTION_NONE;
  }

  protected int shouldAllowDrop(DropTargetDropEvent e)
  {
    return e.isDataFlavorSupported(DataFlavor.stringFlavor) ?
      DnDConstants.ACTION_COPY : DnDConstants.ACTION_NONE;
  }

  private final JDevXmlCodeEditorGui _gui;
  private static final Logger _LOGGER = Logger.getLogger(CodeEditorDropHandler.class.getName());
}
