// Stand-in for the EWT widget library: two item pickers with buttons that move items between them.
package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows the "from" picker, the buttons and the "to" picker side by side;
 * components added with "FromHeader" and "ToHeader" go above the pickers.
 * The buttons move the selected items (or all) over and take them back;
 * up and down buttons show when the "to" side is reorderable.
 */
public class Shuttle extends JPanel
{
  public static final int BUTTON_MOVE = 1;
  public static final int BUTTON_MOVE_ALL = 2;
  public static final int BUTTON_REMOVE = 4;
  public static final int BUTTON_REMOVE_ALL = 8;

  /** Items shuttled over leave the "from" side and come back to it when removed. */
  public static final int MOVE_MODE = 1;
  /** Items shuttled over stay on the "from" side; removing them only drops them from "to". */
  public static final int COPY_MODE = 2;

  public static final String FROM_HEADER = "FromHeader";
  public static final String TO_HEADER = "ToHeader";

  private int m_mode = MOVE_MODE;
  private ItemPicker m_from;
  private ItemPicker m_to;
  private final List<ShuttleListener> m_listeners = new ArrayList<ShuttleListener>();

  private final JButton m_move = new JButton(">");
  private final JButton m_moveAll = new JButton(">>");
  private final JButton m_remove = new JButton("<");
  private final JButton m_removeAll = new JButton("<<");
  private final JButton m_up = new JButton("^");
  private final JButton m_down = new JButton("v");
  private final JPanel m_buttons = new JPanel(new GridBagLayout());

  public Shuttle()
  {
    super(new GridBagLayout());
    JButton[] buttons = { m_move, m_moveAll, m_remove, m_removeAll, m_up, m_down };
    for (int i = 0; i < buttons.length; i++)
    {
      m_buttons.add(buttons[i], new GridBagConstraints(0, i, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    }
    m_move.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        move(m_from.getSelectedItems(), false);
      }
    });
    m_moveAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        move(m_from.getAllSelectableItems(), true);
      }
    });
    m_remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove(m_to.getSelectedItems(), false);
      }
    });
    m_removeAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        remove(m_to.getAllSelectableItems(), true);
      }
    });
    m_up.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reorder(true);
      }
    });
    m_down.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reorder(false);
      }
    });
    add(m_buttons, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    setButtonsShown(BUTTON_MOVE | BUTTON_MOVE_ALL | BUTTON_REMOVE | BUTTON_REMOVE_ALL);
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (FROM_HEADER.equals(constraints) || TO_HEADER.equals(constraints))
    {
      constraints = new GridBagConstraints(FROM_HEADER.equals(constraints) ? 0 : 2, 0, 1, 1,
        0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);
    }
    super.addImpl(comp, constraints, index);
  }

  public void setFromPicker(ItemPicker picker)
  {
    if (m_from != null)
      remove(m_from.getComponent());
    m_from = picker;
    add(picker.getComponent(), pickerConstraints(0));
  }

  public ItemPicker getFromPicker()
  {
    return m_from;
  }

  public void setToPicker(ItemPicker picker)
  {
    if (m_to != null)
      remove(m_to.getComponent());
    m_to = picker;
    add(picker.getComponent(), pickerConstraints(2));
    boolean reorderable = picker instanceof ReorderableListPicker;
    m_up.setVisible(reorderable);
    m_down.setVisible(reorderable);
  }

  public ItemPicker getToPicker()
  {
    return m_to;
  }

  private static GridBagConstraints pickerConstraints(int x)
  {
    return new GridBagConstraints(x, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
  }

  /**
   * Which of the move and remove buttons show, as a sum of the BUTTON_ values.
   */
  public void setButtonsShown(int buttons)
  {
    m_move.setVisible((buttons & BUTTON_MOVE) != 0);
    m_moveAll.setVisible((buttons & BUTTON_MOVE_ALL) != 0);
    m_remove.setVisible((buttons & BUTTON_REMOVE) != 0);
    m_removeAll.setVisible((buttons & BUTTON_REMOVE_ALL) != 0);
  }

  /**
   * MOVE_MODE or COPY_MODE.
   */
  public void setMode(int mode)
  {
    m_mode = mode;
  }

  /**
   * The tooltips of the buttons, in the order up, remove, down, remove all,
   * move, move all; an empty label leaves a button as it is. A '&' before a
   * letter (its mnemonic) is left out.
   */
  public void setButtonLabels(String[] labels)
  {
    JButton[] buttons = { m_up, m_remove, m_down, m_removeAll, m_move, m_moveAll };
    for (int i = 0; labels != null && i < labels.length && i < buttons.length; i++)
    {
      if (labels[i] != null && labels[i].length() > 0)
        buttons[i].setToolTipText(labels[i].replace("&", ""));
    }
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    Component[] buttons = m_buttons.getComponents();
    for (int i = 0; i < buttons.length; i++)
      buttons[i].setEnabled(enabled);
    if (m_from != null)
      m_from.getComponent().setEnabled(enabled);
    if (m_to != null)
      m_to.getComponent().setEnabled(enabled);
  }

  public void addShuttleListener(ShuttleListener l)
  {
    m_listeners.add(l);
  }

  public void removeShuttleListener(ShuttleListener l)
  {
    m_listeners.remove(l);
  }

  /**
   * Gives the items to the "to" side and, when it takes them and the mode is
   * MOVE_MODE, takes them off the "from" side.
   */
  private void move(Transferable[] items, boolean all)
  {
    if (items == null || items.length == 0 || !m_to.addSelectedItems(items))
      return;
    if (m_mode != COPY_MODE)
    {
      if (all)
        m_from.removeAllSelectableItems();
      else
        m_from.removeSelectedItems();
    }
    ShuttleEvent e = new ShuttleEvent(this, items);
    for (ShuttleListener l : new ArrayList<ShuttleListener>(m_listeners))
      l.shuttleItemsMoved(e);
  }

  /**
   * Takes the items off the "to" side and offers them back to the "from" side.
   */
  private void remove(Transferable[] items, boolean all)
  {
    if (items == null || items.length == 0)
      return;
    if (all)
      m_to.removeAllSelectableItems();
    else
      m_to.removeSelectedItems();
    if (m_mode != COPY_MODE)
      m_from.addSelectedItems(items);
    ShuttleEvent e = new ShuttleEvent(this, items);
    for (ShuttleListener l : new ArrayList<ShuttleListener>(m_listeners))
      l.shuttleItemsRemoved(e);
  }

  private void reorder(boolean up)
  {
    if (!(m_to instanceof ReorderableListPicker))
      return;
    Transferable[] items = m_to.getSelectedItems();
    if (((ReorderableListPicker)m_to).moveSelectedItems(up))
    {
      ShuttleEvent e = new ShuttleEvent(this, items);
      for (ShuttleListener l : new ArrayList<ShuttleListener>(m_listeners))
        l.shuttleItemsReordered(e);
    }
  }
}
