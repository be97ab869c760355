/*
 * Manages an add, remove, move-up and move-down button column for a JList whose model must be a
 * DefaultListModel, since the constructor casts to it. It listens to the list's selection and
 * enables each button from that selection and an optional Helper, which can veto actions per item
 * and supply tooltips. Clicks go to listeners registered through addActionListener as ActionEvents
 * with the ADD, REMOVE, MOVE_UP or MOVE_DOWN id. The move buttons also swap the selected item with
 * its neighbour in the model; adding and removing items is left to the listeners.
 */
package oracle.ide.db.controls;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.resource.ComponentArb;

/**
 * This class manages the up, down, add, and remove buttons
 * for a list.
 * <B>N.B.</B> This class assumes that the list model
 * is an instance of DefaultListModel.
 */
public class ListButtons extends JPanel implements ActionListener,
  ListSelectionListener {

  private void initFields() {
    m_addButton = new JButton();
    m_removeButton = new JButton();
    m_upButton = new JButton();
    m_downButton = new JButton();
  }

  /**
   * Without a helper every action depends on the selection alone and the default tooltips are
   * used.
   */
  public ListButtons(JList list) {
    this(list, null);
  }

  public ListButtons(JList list, Helper helper) {
    initFields();

    m_helper = helper;
    m_list = list;
    // Buttons keep their default enabled state until the first selection change or setEnabled
    // call, since nothing computes it here.
    list.addListSelectionListener(this);

    m_listModel = (DefaultListModel)list.getModel();

    // A layout failure is printed and swallowed, so construction still completes.
    try {
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Listeners are chained with AWTEventMulticaster, so each registered listener receives every
   * forwarded event; synchronized guards the shared chain.
   */
  public synchronized void addActionListener(ActionListener l) {
    m_listener = AWTEventMulticaster.add(m_listener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    m_listener = AWTEventMulticaster.remove(m_listener, l);
  }

  /**
   * The column reads add, remove, up, down; the larger inset before up separates the two pairs,
   * and the weighty of 1.0 on the last button takes the spare height below it so the buttons stay
   * at the top.
   */
  private void layoutComponents() {
        Dimension size = new Dimension(28, 25);
        m_upButton.setPreferredSize(size);
        m_upButton.setIcon(ComponentArb.getIcon(0));
        m_upButton.setDisabledIcon(ComponentArb.getIcon(2));
        String utttext = (m_helper == null ? UIArb.getString(80) : m_helper.getUpTooltipText());
        DBObjectRenderer.setToolTipText(m_upButton, utttext);
        m_upButton.addActionListener(this);

        m_downButton.setPreferredSize(size);
        m_downButton.setIcon(ComponentArb.getIcon(1));
        m_downButton.setDisabledIcon(ComponentArb.getIcon(3));
        String dtttext = (m_helper == null ? UIArb.getString(81) : m_helper.getDownTooltipText());
        DBObjectRenderer.setToolTipText(m_downButton, dtttext);
        m_downButton.addActionListener(this);

        m_addButton.setPreferredSize(size);
        m_addButton.setIcon(DBIcons.getIcon(0));
        String atttext = (m_helper == null ? UIArb.getString(78) : m_helper.getAddTooltipText());
        DBObjectRenderer.setToolTipText(m_addButton, atttext);
        m_addButton.addActionListener(this);

        m_removeButton.setPreferredSize(size);
        m_removeButton.setIcon(DBIcons.getIcon(1));
        String rtttext = (m_helper == null ? UIArb.getString(79) : m_helper.getRemoveTooltipText());
        DBObjectRenderer.setToolTipText(m_removeButton, rtttext);
        m_removeButton.addActionListener(this);

        setLayout(new GridBagLayout());
        int y = 0;
        add(m_addButton, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTH,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0,
                                                0));
        add(m_removeButton,
            new GridBagConstraints(0, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 0, 0, 0), 0, 0));
        add(m_upButton, new GridBagConstraints(0, ++y, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTH,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 0, 0, 0), 0, 0));
        add(m_downButton,
            new GridBagConstraints(0, ++y, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 0, 0, 0), 0, 0));

    }

  public void valueChanged(ListSelectionEvent e) {

    enableButtons();

  }

  /**
   * The first selected index drives the single-item checks and the add check, so with nothing
   * selected val is null and only add can be enabled, through canAdd(null) when a helper exists.
   */
  public void enableButtons() {
    boolean removeEnabled = false;
    boolean upEnabled = false;
    boolean downEnabled = false;

    int sel = m_list.getSelectedIndex();
    Object val = (sel != -1 ? m_listModel.get(sel) : null);

    int[] selection = m_list.getSelectedIndices();
    if (selection.length == 1) {
      if (val != null) {

        removeEnabled = m_helper == null

            || m_helper.canRemove() && m_helper.canRemove(val);

        // A move swaps two items, so the neighbour must accept the opposite move: for selection 2
        // in a five-item list, up needs canMoveUp of item 2 and canMoveDown of item 1, and down
        // needs canMoveDown of item 2 and canMoveUp of item 3. At either end the missing neighbour
        // disables that direction.
        Object above = (sel > 0) ? m_listModel.get(sel - 1) : null;
        Object below = (sel < m_listModel.getSize() - 1 ? m_listModel
                        .get(sel + 1) : null);

        upEnabled = above != null && (m_helper == null
                                      || m_helper.canReorder() && m_helper.
            canMoveUp(val) && m_helper.canMoveDown(above));

        downEnabled = below != null && (m_helper == null
                                        || m_helper.canReorder() && m_helper.
            canMoveDown(val) && m_helper.canMoveUp(below));
      }
    } else if (selection.length > 1) {
      // If multiple rows are selected, the remove button
      // is enabled
      removeEnabled = true;
      // if helper is not null, we have to test that all the selected
      // columns can be removed
      if (m_helper != null) {
        // Stops at the first item the helper refuses, leaving remove disabled; up and down stay
        // disabled for any multi-row selection.
        for (int i = 0; removeEnabled && i < selection.length; i++) {
          Object rem = m_listModel.get(selection[i]);
          removeEnabled =
              (m_helper.canRemove() && m_helper.canRemove(rem));
        }
      }
    }
    m_removeButton.setEnabled(removeEnabled);
    m_upButton.setEnabled(upEnabled);
    m_downButton.setEnabled(downEnabled);

    m_addButton.setEnabled(m_helper == null || (m_helper.canAdd() &&
                                                m_helper.canAdd(val)));
  }

  /**
   * Each element goes into the other's slot, so the list size never changes.
   */
  private void swap(int i1, int i2) {
    Object o1 = m_listModel.getElementAt(i1);
    Object o2 = m_listModel.getElementAt(i2);
    m_listModel.setElementAt(o1, i2);
    m_listModel.setElementAt(o2, i1);
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    // No click has any effect, the model swap included, unless at least one listener is
    // registered; listeners are told before the swap, so they see the old order.
    if (m_listener != null) {
      if (source == m_addButton) {
        m_listener.actionPerformed(new ActionEvent(this, ADD, "ADD"));
      } else if (source == m_removeButton) {
        m_listener.actionPerformed(new ActionEvent(this, REMOVE, "REMOVE"));
      } else if (source == m_upButton) {
        m_listener.actionPerformed(new ActionEvent(this, MOVE_UP, "MOVE_UP"));

        int sel = m_list.getSelectedIndex();
        if (sel > 0) {
          // The post-decrement passes the old index first and then the one above: from selection 3
          // this swaps 3 and 2 and selects 2, keeping the moved item selected.
          swap(sel--, sel);
          m_list.setSelectedIndex(sel);
        }
      } else if (source == m_downButton) {
        m_listener.actionPerformed(new ActionEvent(this, MOVE_DOWN,
                                                   "MOVE_DOWN"));

        int sel = m_list.getSelectedIndex();
        if (sel < m_listModel.getSize() - 1) {
          // Same pattern downward: from selection 1 it swaps 1 and 2 and selects 2; the last row
          // does not move.
          swap(sel++, sel);
          m_list.setSelectedIndex(sel);
        }
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
      // Enabling recomputes each button from the selection and helper instead of turning all four
      // on.
      super.setEnabled(enabled);

      if (enabled) {
          enableButtons();
      } else {
          m_addButton.setEnabled(enabled);
          m_removeButton.setEnabled(enabled);
          m_upButton.setEnabled(enabled);
          m_downButton.setEnabled(enabled);
      }
  }
  //--------------------------------------------------------------------
  //  Constants
  //--------------------------------------------------------------------
  public static final int ADD = 0;
  /**
   * These ids are sent as the ActionEvent id, with the matching name as the command string.
   */
  public static final int REMOVE = 1;
  public static final int MOVE_UP = 2;
  public static final int MOVE_DOWN = 3;

  //--------------------------------------------------------------------
  //  Inner class
  //--------------------------------------------------------------------
  public static interface Helper {
    /**
     * The no-argument checks gate an action as a whole and the item forms decide per item;
     * enableButtons requires both.
     */
    public boolean canRemove();

    public boolean canRemove(Object item);

    public boolean canAdd();

    public boolean canAdd(Object item);

    public boolean canReorder();

    public boolean canMoveUp(Object item);

    public boolean canMoveDown(Object item);

    public String getUpTooltipText();

    public String getDownTooltipText();

    public String getAddTooltipText();

    public String getRemoveTooltipText();
  }

  //--------------------------------------------------------------------
  //  Members
  //--------------------------------------------------------------------
  private DefaultListModel m_listModel;
  private JList m_list;
  private Helper m_helper;
  private ActionListener m_listener;

  private JButton m_addButton;
  private JButton m_removeButton;
  private JButton m_upButton;
  private JButton m_downButton;
}
