// Stand-in for the EWT widget library: a shuttle side over a JList.
package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * A shuttle side showing its items in a list. Items come and go as
 * transferables made by createTransferable; items added are appended to the
 * list's model when it is a DefaultListModel.
 */
public class ListPicker implements ItemPicker
{
  /** The flavor of the list value a transferable made here carries. */
  public static final DataFlavor VALUE_FLAVOR =
    new DataFlavor(Object.class, "List Value");

  private final JList m_list;
  private JScrollPane m_scroller;

  public ListPicker(JList list)
  {
    m_list = list;
    if (!(list.getModel() instanceof DefaultListModel))
    {
      list.setModel(new DefaultListModel());
    }
  }

  public JList getList()
  {
    return m_list;
  }

  /** The list's items. */
  public DefaultListModel getListModel()
  {
    return (DefaultListModel)m_list.getModel();
  }

  private boolean m_itemsSorted;

  /**
   * With true, the items are kept in their natural order (items that are
   * not Comparable by their text); added items take their place in it.
   */
  public void setItemsSorted(boolean sorted)
  {
    m_itemsSorted = sorted;
    if (sorted && m_list.getModel() instanceof DefaultListModel)
    {
      DefaultListModel model = (DefaultListModel)m_list.getModel();
      Object[] items = model.toArray();
      java.util.Arrays.sort(items, ITEM_ORDER);
      model.removeAllElements();
      for (int i = 0; i < items.length; i++)
      {
        model.addElement(items[i]);
      }
    }
  }

  private static final java.util.Comparator ITEM_ORDER = new java.util.Comparator()
  {
    public int compare(Object a, Object b)
    {
      if (a instanceof Comparable && a.getClass().isInstance(b))
        return ((Comparable)a).compareTo(b);
      return String.valueOf(a).compareTo(String.valueOf(b));
    }
  };

  public Component getComponent()
  {
    if (m_scroller == null)
    {
      m_scroller = new JScrollPane(m_list);
    }
    return m_scroller;
  }

  /**
   * The transferable that carries a list value.
   */
  protected Transferable createTransferable(final Object value)
  {
    return new Transferable()
    {
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[] { VALUE_FLAVOR, DataFlavor.stringFlavor };
      }

      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return VALUE_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
      {
        if (VALUE_FLAVOR.equals(flavor))
          return value;
        if (DataFlavor.stringFlavor.equals(flavor))
          return String.valueOf(value);
        throw new UnsupportedFlavorException(flavor);
      }
    };
  }

  public Transferable[] getSelectedItems()
  {
    Object[] values = m_list.getSelectedValuesList().toArray();
    Transferable[] items = new Transferable[values.length];
    for (int i = 0; i < values.length; i++)
    {
      items[i] = createTransferable(values[i]);
    }
    return items;
  }

  public Transferable[] getAllSelectableItems()
  {
    ListModel model = m_list.getModel();
    Transferable[] items = new Transferable[model.getSize()];
    for (int i = 0; i < items.length; i++)
    {
      items[i] = createTransferable(model.getElementAt(i));
    }
    return items;
  }

  public boolean isSelectableItemPresent()
  {
    return m_list.getModel().getSize() > 0;
  }

  /**
   * Appends the values the items carry (their text when they carry no list
   * value).
   */
  public boolean addSelectedItems(Transferable[] items)
  {
    if (!(m_list.getModel() instanceof DefaultListModel))
    {
      return false;
    }
    DefaultListModel model = (DefaultListModel)m_list.getModel();
    for (int i = 0; i < items.length; i++)
    {
      try
      {
        Object value = items[i].isDataFlavorSupported(VALUE_FLAVOR) ?
          items[i].getTransferData(VALUE_FLAVOR) :
          items[i].getTransferData(DataFlavor.stringFlavor);
        int at = model.getSize();
        if (m_itemsSorted)
        {
          at = 0;
          while (at < model.getSize() && ITEM_ORDER.compare(model.getElementAt(at), value) <= 0)
            at++;
        }
        model.add(at, value);
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return true;
  }

  public void removeSelectedItems()
  {
    if (!(m_list.getModel() instanceof DefaultListModel))
    {
      return;
    }
    DefaultListModel model = (DefaultListModel)m_list.getModel();
    int[] selection = m_list.getSelectedIndices();
    for (int i = selection.length - 1; i >= 0; i--)
    {
      model.remove(selection[i]);
    }
  }

  public void removeAllSelectableItems()
  {
    if (m_list.getModel() instanceof DefaultListModel)
    {
      ((DefaultListModel)m_list.getModel()).removeAllElements();
    }
  }
}
