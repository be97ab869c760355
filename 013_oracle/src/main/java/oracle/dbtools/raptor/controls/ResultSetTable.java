package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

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

import oracle.dbtools.raptor.models.ResultSetTableColumnModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.util.SwingWorker;

/**
 * Table view over a ResultSetTableModel. Model column 0 holds the row number and is shown only in
 * the table from getRowHeader(); the data columns appear here.
 */
public class ResultSetTable extends JTable
{
  private static final int ROW_NUMBER_WIDTH = 40;
  private JTable _rowHeader;
  private final Object LOCK = new Object();
  private volatile SwingWorker _worker;
  private boolean _translatedColNames = true;
  private boolean _threaded = true;
  private String _defaultExportName;
  private boolean _verticalDisplay = false;
  private List<String> _skipCols;
  private static IResultSetTableDrillDown s_drillDown;

  /** A no-arg constructor. Initialize a default table model. */
  public ResultSetTable()
  {
    super();
    // This column model drops model column 0, so the row numbers do not appear in the main table.
    setColumnModel(new ResultSetTableColumnModel(this));
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getTableHeader().setDefaultRenderer(new ColumnHeaderCellRenderer());
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // A double click on a row that links to an object opens that object.
        if (e.getClickCount() == 2 && s_drillDown != null && getModel() instanceof ResultSetTableModel)
        {
          int row = rowAtPoint(e.getPoint());
          List<URL> urls = ((ResultSetTableModel)getModel()).getDrillUrls();
          if (row >= 0 && row < urls.size())
          {
            s_drillDown.open(urls.get(row));
          }
        }
      }
    });
  }

  /** A table whose models show the column names as the query gave them, or translated. */
  public ResultSetTable(boolean translatedColNames)
  {
    this();
    _translatedColNames = translatedColNames;
  }

  /** Who opens the objects that rows of result set tables link to. */
  public static void setDrillDown(IResultSetTableDrillDown drillDown)
  {
    s_drillDown = drillDown;
  }

  public void refresh()
  {
    TableModel mdl = getModel();
    if (mdl instanceof ResultSetTableModel)
    {
      ((ResultSetTableModel)mdl).refresh(); // close & open
    }
  }

  @Override
  public void setModel(TableModel mdl)
  {
    TableModel oldModel = getModel();
    // The old model is closed only when a different model replaces it.
    if (oldModel != mdl && oldModel instanceof ResultSetTableModel)
    {
      ((ResultSetTableModel)oldModel).close();
    }
    super.setModel(mdl);
    if (_rowHeader != null)
    {
      _rowHeader.setModel(mdl);
    }
  }

  public void setQuery(Connection conn, ResultSet rs, String sql)
  {
    setQueryModel(new ResultSetTableModel(conn, rs, sql));
  }

  public void setQuery(Connection conn, ResultSet rs, String sql, List binds)
  {
    setQueryModel(new ResultSetTableModel(conn, rs, sql, binds));
  }

  public void setQuery(Connection conn, ResultSet rs, String sql, Map binds)
  {
    setQueryModel(new ResultSetTableModel(conn, rs, sql, binds));
  }

  /** As above; errors in fetching the rows are placed at line and column of the query's script. */
  public void setQuery(Connection conn, ResultSet rs, String sql, Map binds, int line, int col)
  {
    ResultSetTableModel mdl = new ResultSetTableModel(conn, rs, sql, binds);
    mdl.setLine(line);
    mdl.setCol(col);
    setQueryModel(mdl);
  }

  /**
   * Gives a new model of a query (opened as it is made) this table's settings and shows it; the
   * rows are read again when the columns or their layout differ from the model's own.
   */
  private void setQueryModel(ResultSetTableModel mdl)
  {
    mdl.setTranslatedColNames(_translatedColNames);
    mdl.setThreaded(_threaded);
    setModel(mdl);
    if (_verticalDisplay || _skipCols != null)
    {
      mdl.setVerticalDisplay(_verticalDisplay);
      mdl.setSkipCols(_skipCols);
      mdl.refresh();
    }
  }

  /** The name the query gave the data column (0 for the first; the row number is not counted). */
  public String getRawColumnName(int column)
  {
    TableModel mdl = getModel();
    if (mdl instanceof ResultSetTableModel)
    {
      return ((ResultSetTableModel)mdl).getRawColumnName(column);
    }
    return mdl.getColumnName(column + 1);
  }

  /** Whether the models this table shows translate their column names. */
  public void setTranslatedColNames(boolean translatedColNames)
  {
    _translatedColNames = translatedColNames;
    if (getModel() instanceof ResultSetTableModel)
    {
      ((ResultSetTableModel)getModel()).setTranslatedColNames(translatedColNames);
    }
  }

  /** Whether the models this table shows fetch their rows on a worker thread. */
  public void setThreaded(boolean threaded)
  {
    _threaded = threaded;
    if (getModel() instanceof ResultSetTableModel)
    {
      ((ResultSetTableModel)getModel()).setThreaded(threaded);
    }
  }

  /** Whether the next query's rows are shown turned on their side, a row a column. */
  public void setVerticalDisplay(boolean verticalDisplay)
  {
    _verticalDisplay = verticalDisplay;
  }

  /** Columns the next query leaves out of the table. */
  public void setSkipCols(List<String> skipCols)
  {
    _skipCols = skipCols;
  }

  public void setDefaultExportName(String name)
  {
    _defaultExportName = name;
  }

  /** The name an export of these rows is offered under: the one set, else "export". */
  public String getDefaultExportName()
  {
    return _defaultExportName != null ? _defaultExportName : "export";
  }

  /**
   * Keeps the column widths the user chose in the model, so a refresh of the same query lays the
   * columns out again the same way.
   */
  public void savePersistentSettings()
  {
    TableModel mdl = getModel();
    if (!(mdl instanceof ResultSetTableModel))
    {
      return;
    }
    ResultSetTableModel rsModel = (ResultSetTableModel)mdl;
    int[] sizes = new int[Math.max(rsModel.getColumnCount() - 1, 0)];
    for (int i = 0; i < getColumnModel().getColumnCount(); i++)
    {
      TableColumn tc = getColumnModel().getColumn(i);
      int idx = tc.getModelIndex() - 1;
      if (idx >= 0 && idx < sizes.length)
      {
        // the column model adds its 10 pixels of padding again
        sizes[idx] = Math.max(tc.getPreferredWidth() - 10, 0);
      }
    }
    rsModel.setColSizes(sizes);
  }

  /**
   * Built lazily and cached. It shares both the model and the selection model, so selecting rows
   * in either table selects the same rows.
   */
  public JTable getRowHeader()
  {
    if (_rowHeader == null)
    {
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
          for (Container parent = _rowHeader.getParent(); parent != null; parent = parent.getParent())
          {
            if (parent instanceof JViewport)
            {
              if (view != parent)
              {
                view = (JViewport)parent;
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
    // Going through setModel closes the current ResultSetTableModel.
    setModel(createDefaultDataModel());
  }

  /* Fetches all remaining rows in the background before selecting them. */
  @Override
  public void selectAll()
  {
    synchronized (LOCK)
    {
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
            ((ResultSetTableModel)model).fetchAll();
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

  /** Header renderer of the data columns: the column name, centred, with the header's border. */
  public static class ColumnHeaderCellRenderer extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, false, false, row, column);
      setHorizontalAlignment(SwingConstants.CENTER);
      if (table != null && table.getTableHeader() != null)
      {
        setFont(table.getTableHeader().getFont());
        setForeground(table.getTableHeader().getForeground());
        setBackground(table.getTableHeader().getBackground());
      }
      setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
      return this;
    }
  }

  private static class RowHeaderTableColumnModel extends DefaultTableColumnModel
  {
    @Override
    public void addColumn(TableColumn tc)
    {
      // Keeps only model column 0, capped at ROW_NUMBER_WIDTH pixels.
      if (tc.getModelIndex() == 0)
      {
        tc.setCellRenderer(RowHeaderCellRenderer.INSTANCE);
        tc.setMaxWidth(ROW_NUMBER_WIDTH);
        super.addColumn(tc);
      }
    }
  }

  private static class RowHeaderCellRenderer extends DefaultTableCellRenderer
  {
    static final RowHeaderCellRenderer INSTANCE = new RowHeaderCellRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
      setHorizontalAlignment(SwingConstants.RIGHT);
      JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected,
                                                                       hasFocus, row, column);
      Border oldBorder = comp.getBorder();
      if (oldBorder != null)
      {
        oldBorder = BorderFactory.createCompoundBorder(oldBorder, BorderFactory.createEmptyBorder(0, 0, 0, 2));
      }
      comp.setBorder(oldBorder);
      return comp;
    }
  }
}
