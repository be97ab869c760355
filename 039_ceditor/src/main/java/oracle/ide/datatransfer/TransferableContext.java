package oracle.ide.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * IDE elements dragged or copied within the IDE, carried as an IDE context: its node and its
 * selection. Read in contextFlavor, the transfer data is this object.
 */
public class TransferableContext implements Transferable
{
  public static final DataFlavor contextFlavor =
    new DataFlavor(TransferableContext.class, "IDE Context");

  private final Context _context;

  /**
   * @param context the context to carry; null starts with an empty one, filled with add.
   */
  public TransferableContext(Context context)
  {
    _context = context != null ? context : new Context();
  }

  public Context getContext()
  {
    return _context;
  }

  /**
   * Adds the element to the carried selection; the first element added also becomes the node
   * when the context has none.
   */
  public void add(Element element)
  {
    Element[] selection = _context.getSelection();
    Element[] grown = new Element[selection != null ? selection.length + 1 : 1];
    if (selection != null)
      System.arraycopy(selection, 0, grown, 0, selection.length);
    grown[grown.length - 1] = element;
    _context.setSelection(grown);
    if (_context.getNode() == null && element instanceof oracle.ide.model.Node)
      _context.setNode((oracle.ide.model.Node) element);
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { contextFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return contextFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return this;
  }
}
