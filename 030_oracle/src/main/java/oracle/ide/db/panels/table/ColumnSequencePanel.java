/*
 * Lets the user reorder a table's columns. onEntry copies the table's columns into the list, and
 * the up and down buttons move the selected entry within the list only. Each selection change
 * re-enables the buttons according to the column verifier, and onExit writes the list order back
 * to the table as its columns.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.ColumnInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;

/**
 * The order of a table's columns: the selected column moves up or down as
 * far as the column verifier allows.
 */
public class ColumnSequencePanel extends BaseInfoPanel
  implements ActionListener, ListSelectionListener
{
  private final DefaultListModel m_model = new DefaultListModel();
  private final JList m_list = new JList(m_model);
  private final JButton m_up = new JButton();
  private final JButton m_down = new JButton();
  private Table m_table;

  public ColumnSequencePanel()
  {
    setLayout(new BorderLayout(5, 5));
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, m_list, UIArb.getString(783));
    ResourceUtils.resButton(m_up, UIArb.getString(784));
    ResourceUtils.resButton(m_down, UIArb.getString(785));
    m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_list.setCellRenderer(new DBObjectRenderer());
    m_list.addListSelectionListener(this);
    m_up.addActionListener(this);
    m_down.addActionListener(this);
    JPanel buttons = new JPanel(new java.awt.GridLayout(2, 1, 0, 5));
    buttons.add(m_up);
    buttons.add(m_down);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(label, BorderLayout.NORTH);
    add(new JScrollPane(m_list), BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
  }

  private ColumnInfoVerifier getColumnVerifier()
  {
    return (ColumnInfoVerifier)getVerifier();
  }

  public void onEntry(TraversableContext tc)
  {
    m_table = (Table)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (ColumnInfoVerifier)tc.find("ColumnInfoVerifier"));
    m_model.clear();
    Column[] cols = m_table.getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      m_model.addElement(cols[i]);
    }
    // With columns present the first is selected, which fires valueChanged.
    if (cols.length > 0)
    {
      m_list.setSelectedIndex(0);
    }
    // The call below sets the button state directly, since an empty list fires no selection event;
    // the method ignores its event argument, so null is accepted.
    valueChanged(null);
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    Column[] cols = new Column[m_model.size()];
    m_model.copyInto(cols);
    // The list order becomes the table's column order only on leaving the page.
    m_table.setColumns(cols);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    int i = m_list.getSelectedIndex();
    ColumnInfoVerifier v = getColumnVerifier();
    Column col = i >= 0 ? (Column)m_model.get(i) : null;
    // Reordering needs a selected column and, when a verifier is set, its general permission. Up
    // also needs a row above and down a row below, so with three columns and the last one
    // selected, only up can be enabled.
    boolean reorder = col != null && (v == null || v.canReorderColumns());
    m_up.setEnabled(reorder && i > 0 && (v == null || v.canMoveColumnUp(col)));
    m_down.setEnabled(reorder && i < m_model.size() - 1 && (v == null || v.canMoveColumnDown(col)));
  }

  public void actionPerformed(ActionEvent e)
  {
    int i = m_list.getSelectedIndex();
    // j is the target row; for example i = 2 and up gives j = 1.
    int j = e.getSource() == m_up ? i - 1 : i + 1;
    // No selection, or a move past either end such as up from row 0 (j = -1), does nothing.
    if (i < 0 || j < 0 || j >= m_model.size())
    {
      return;
    }
    // The column is removed and reinserted at j. Re-selecting it fires valueChanged, which
    // recomputes the buttons for the new position.
    Object col = m_model.remove(i);
    m_model.add(j, col);
    m_list.setSelectedIndex(j);
  }
}
