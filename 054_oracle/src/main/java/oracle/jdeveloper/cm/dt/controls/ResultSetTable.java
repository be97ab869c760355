/*
 * Shows a JDBC query result in a table and splits the model's first column, a row number, into a
 * separate row-header table. The main table's column model drops model column 0, and the lazily
 * built header table keeps only that column. The header table shares this table's model and
 * selection model, so both always show and select the same rows. setModel closes a replaced
 * result-set model so its cursor is released. selectAll first loads every remaining row on a
 * background worker, then selects once that worker finishes.
 */
package oracle.jdeveloper.cm.dt.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.util.SwingWorker;
import oracle.javatools.db.Database;

 public class ResultSetTable extends JTable
{
    /**
     * Pixel width cap for the row-number column; it is also the header table's maximum width,
     * which becomes the preferred size of whatever viewport holds the header.
     */
    private static final int    ROW_NUMBER_WIDTH = 40;
    private String              _sql;
    private JTable              _rowHeader;
    /**
     * Guards assignment of _worker between selectAll and that worker's finished callback.
     */
    private Object              LOCK;
    private volatile SwingWorker _worker;

    /*
     * initFields() Description: Instantiate and initialize private fields
     */
    private void initFields()
    {
         LOCK=new Object();
    }


  
  /** A no-arg constructor. Initialize a default table model. */
  public ResultSetTable()
  {
    super();
    initFields();
    // This column model skips model column 0, so row numbers appear only in the row header.
    setColumnModel(new ResultSetTableColumnModel());
    // With resizing off, columns keep their own widths instead of being squeezed into the visible
    // width.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public void refresh()
  {
    TableModel mdl = getModel();
    // Only result-set models are re-run; any other model, such as the empty default from
    // closeModel, is left unchanged.
    if (mdl instanceof ResultSetTableModel)
    {
      ((ResultSetTableModel)mdl).refresh(); // close & open
    }
  }

  @Override
  public void setModel(TableModel mdl)
  {
     TableModel oldModel=getModel();
     // Closing the old model releases its result set and statement; the identity check keeps a
     // re-set of the same model from closing the model that stays.
     if (oldModel!=mdl)
     {
         if (oldModel instanceof ResultSetTableModel)
         {
             ((ResultSetTableModel) oldModel).close();
         }

     }
     super.setModel(mdl);
    // Keeps the header on the same model so row numbers line up with data rows.
    if (_rowHeader != null)
    {
      _rowHeader.setModel(mdl);
    }
  }

  public void setQuery(Connection conn, ResultSet rs, String sql)
  {
    final ResultSetTableModel mdl = new ResultSetTableModel(conn, rs, sql);
    setModel(mdl);
  }

  /**
   * Sets the query.
   * @param conn Connection
   * @param rs ResultSet from which to derive columns, table name and creator from edit
   * @param sql SQL statement for resultset
   * @param editable True if edit mode is on
   * @param db The Database model classes
   */
  public void setQuery(Connection conn, ResultSet rs, String sql,
                       boolean editable, Database db)
  {
    if (editable)
    {

        final EditableResultSetTableModel mdl = new EditableResultSetTableModel(conn, rs, sql, db);
        setModel(mdl);

    }
    else
    {
      setQuery(conn, rs, sql);
    }

  }

  public JTable getRowHeader()
  {
    if (_rowHeader == null)
    {
      // The header shares the selection model, so a row selected in either table is selected in
      // both; its selection background equals its normal background, so header cells never look
      // highlighted.
      _rowHeader = new JTable();
      _rowHeader.setColumnModel(new RowHeaderTableColumnModel());
      _rowHeader.setModel(getModel());
      _rowHeader.setSelectionModel(getSelectionModel());
      _rowHeader.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      _rowHeader.setColumnSelectionAllowed(false);
      _rowHeader.setCellSelectionEnabled(false);
      _rowHeader.setSelectionBackground(_rowHeader.getBackground());
      _rowHeader.setMaximumSize(new Dimension(ROW_NUMBER_WIDTH, Integer.MAX_VALUE));
      _rowHeader.addHierarchyListener(new HierarchyListener()
      {
        private JViewport view;

        public void hierarchyChanged(HierarchyEvent e)
        {
          for (Container parent = _rowHeader.getParent(); parent != null;
            parent = parent.getParent())
          {
            if (parent instanceof JViewport)
            {
              // The view field keeps the preferred size from being reset on every hierarchy event
              // for the same viewport.
              if (view != parent)
              {
                view = (JViewport) parent;
                view.setPreferredSize(_rowHeader.getMaximumSize());
              }
              break;
            }
          }

        }
      });
    }
    return _rowHeader;
  }

  public void closeModel()
  {
    // Going through setModel closes the current result-set model before the empty default takes
    // its place.
    setModel(createDefaultDataModel());
  }

  /* Fetches all remaining rows in the background before selecting them. */
  @Override
  public void selectAll()
  {
    synchronized (LOCK)
    {
         // construct loads all rows, and finished then calls JTable's own selectAll through super,
         // so the selection covers every row and does not start another worker.
         _worker = new SwingWorker()
        {
            WaitCursor wc;
            public Object construct()
            {
                wc = Ide.getWaitCursor();
                wc.show(500L);

                TableModel model = ResultSetTable.this.getModel();
                if (model instanceof ResultSetTableModel)
                {
                    ResultSetTableModel rsModel=(ResultSetTableModel)model;
                    rsModel.fetchAll();
                }
              return this;
            }

            public void finished()
            {
              ResultSetTable.super.selectAll();
              wc.hide();
              synchronized (LOCK)
              {
                ResultSetTable.this._worker = null;
              }
            }
        };
        _worker.start();
    }
  }


  private static class ResultSetTableColumnModel extends DefaultTableColumnModel
  {
    @Override
    public void addColumn(TableColumn tc)
    {
      // Model index 0 is the synthetic row-number column, so it is left out of the data view.
      if (tc.getModelIndex() > 0)
      {
        super.addColumn(tc);
      }
    }
  }

  private static class RowHeaderTableColumnModel extends DefaultTableColumnModel
  {
    @Override
    public void addColumn(TableColumn tc)
    {
      if (tc.getModelIndex() == 0)
      {
        // One shared renderer draws every row number; the width cap matches the header's maximum
        // width.
        tc.setCellRenderer(RowHeaderCellRenderer.INSTANCE);
        tc.setMaxWidth(ROW_NUMBER_WIDTH);
        super.addColumn(tc);
      }
    }
  };

  private static class RowHeaderCellRenderer extends DefaultTableCellRenderer
  {
    static final RowHeaderCellRenderer INSTANCE = new RowHeaderCellRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      setHorizontalAlignment(SwingConstants.RIGHT);
      JComponent comp = (JComponent)super.getTableCellRendererComponent(table,
        value,
        isSelected,
        hasFocus,
        row,
        column);
      Border oldBorder = comp.getBorder();
      // createEmptyBorder(0, 0, 0, 2) adds 2 pixels of right padding inside the renderer's border
      // so right-aligned numbers do not touch the edge; a null border stays null.
      if (oldBorder != null)
      {
        oldBorder = BorderFactory.createCompoundBorder(oldBorder,
                                                       BorderFactory.createEmptyBorder(0,
          0,
          0,
          2));
      }
      comp.setBorder(oldBorder);
      return comp;
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
    }

  }
}
