package oracle.dbtools.raptor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.ide.controls.Toolbar;

/**
 * Rows of a query in a result set table, below a toolbar the caller fills.
 */
public class ResultsPanel extends JPanel
{
  private final Toolbar m_toolbar = new Toolbar();
  private final ResultSetTable m_table = new ResultSetTable();

  public ResultsPanel()
  {
    super(new BorderLayout());
    add(m_toolbar, BorderLayout.NORTH);
    JScrollPane sp = new JScrollPane(m_table);
    sp.setRowHeaderView(m_table.getRowHeader());
    add(sp, BorderLayout.CENTER);
  }

  public Toolbar getToolbar()
  {
    return m_toolbar;
  }

  public ResultSetTable getTable()
  {
    return m_table;
  }

  /** Shows the rows of this model; the model shown before is closed. */
  public void setTableModel(TableModel model)
  {
    m_table.setModel(model);
  }
}
