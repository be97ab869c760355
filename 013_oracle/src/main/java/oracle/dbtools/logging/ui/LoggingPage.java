/*
 * Shows java.util.logging records as rows of a read-only five-column table inside an IDE log page.
 * init registers one instance with LogPaneHandler. logMsg turns each LogRecord into a row of the
 * shared table model, then scrolls to the end on the event thread. The table and its scroll pane
 * are built lazily by getGUI, but the model exists on its own, so records can be added before the
 * page is shown. Column 0 uses the level-icon renderer and columns 1 to 4 use the tooltip
 * renderer, which also shortens class names in the Source column.
 */
package oracle.dbtools.logging.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.logging.ILoggingPage;
import oracle.dbtools.logging.LogPaneHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.util.IdeUtil;

public class LoggingPage extends AbstractLogPage implements ILoggingPage
{

  private Logger logger = Logger.getLogger(this.getClass().getName());

  /**
   * Creates the page and registers it with LogPaneHandler.
   */
  public static void init()
  {
    LogPaneHandler.setLogPage(new LoggingPage());
  }

  private JTable _table;
  private DefaultTableModel _model;
  private JScrollPane _panel;
  /**
   * Timestamp in milliseconds of the previously added record. A value of 0 means no record has
   * been added yet, which makes the first row's Elapsed value 0.
   */
  private long _lastMills = 0;
  private DefaultTableCellRenderer _renderer;


  /**
   * Protected, so code outside the package and subclasses gets the instance through init. The view
   * id names this page in the IDE layout.
   */
  protected LoggingPage()
  {
    // Construct this Log Page
    super(new ViewId("LoggingMessagePane", "Logging Page"), null, true);
  }

  public Component getGUI()
  {
    // Builds the table and scroll pane on the first call only; later calls return the same pane.
    // clearAll depends on this having run, because it reads _table.
    if (_table == null)
    {
      initTable();

      _panel = new JScrollPane(_table);
      _panel.setColumnHeaderView(_table.getTableHeader());
      _panel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      _panel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    return _panel;
  }

  public ContextMenu getContextMenu()
  {
    return LogManager.getLogManager().getContextMenu();
  }

  private void initTable()
  {
    // Columns 0 to 4 are the model columns Level, Sequence, Elapsed, Source and Message added in
    // getModel, so the renderer and width settings below assume that order.
    _table = new JTable(getModel());
    // Registers a LoggingController built around this table with the shared log context menu.
    getContextMenu().addContextMenuListener(new LoggingController(_table));

    // Turn off cell selection and enable row selection
    _renderer = new TableCellWithTooltip();
    _table.setCellSelectionEnabled(false);
    _table.setRowSelectionAllowed(true);
    // With auto-resize off, each column keeps its own width, and the horizontal scroll bar set in
    // getGUI scrolls long messages.
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    _table.getColumnModel().getColumn(0).setCellRenderer(new TableCellWithTooltipAndLevelIcon());

    // set the tooltip renderer on the remaining columns
    _table.getColumnModel().getColumn(1).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(2).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(3).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(4).setCellRenderer(_renderer);

    // Caps the Level, Sequence and Elapsed columns so Source and Message take the remaining width.
    // The later setMaxWidth on column 0 wins, leaving 40.
    _table.getColumnModel().getColumn(0).setMaxWidth(20);
    _table.getColumnModel().getColumn(0).setMaxWidth(40);
    _table.getColumnModel().getColumn(1).setMaxWidth(59);
    _table.getColumnModel().getColumn(2).setMaxWidth(70);

    // set the renderers again after the width changes
    _table.getColumnModel().getColumn(0).setCellRenderer(new TableCellWithTooltipAndLevelIcon());
    _table.getColumnModel().getColumn(1).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(2).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(3).setCellRenderer(_renderer);
    _table.getColumnModel().getColumn(4).setCellRenderer(_renderer);

    MouseListener dblClick = new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        // A double left click opens the cell text in a dialog. A right click of any count shows
        // the log context menu, with the table stored under the RSETTABLE property.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
        {
          popupCurrentCell(evt.getPoint());
        }
        else if (evt.getButton() == MouseEvent.BUTTON3)
        {
          Context ctx = getContext(evt);
          ctx.setProperty("RSETTABLE", _table);
          getContextMenu().show(ctx);
        }
      }
    };
    _table.addMouseListener(dblClick);

  }

  public void clearAll()
  {
    DefaultTableModel model = (DefaultTableModel) _table.getModel();
    // Removes rows from the last index down so each removal leaves the lower indices unchanged;
    // with 3 rows it removes 2, then 1, then 0.
    for (int row = model.getRowCount() - 1; row >= 0; row--)
    {
      model.removeRow(row);
    }
  }

  @SuppressWarnings("serial")
  private DefaultTableModel getModel()
  {
    if (_model == null)
    {
      _model = new DefaultTableModel()
      {
        // Returning false for every cell keeps the log read-only, so a double click opens the
        // popup instead of a cell editor.
        @Override
        public boolean isCellEditable(final int row, final int column)
        {
          return false;
        }
      };

      // This order fixes the model indices used elsewhere: Level is 0, and Source is 3, the column
      // TableCellWithTooltip shortens.
      _model.addColumn("Level");
      _model.addColumn("Sequence");
      _model.addColumn("Elapsed");
      _model.addColumn("Source");
      _model.addColumn("Message");

    }
    return _model;
  }

  /**
   * Shows the full text of the cell under the point in a 200 by 200 dialog centred on the main IDE
   * window. A null value shows as empty text.
   */
  private void popupCurrentCell(Point p)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setMinimumSize(new Dimension(200, 200));

    JTextArea txt = new JTextArea();
    JScrollPane pane = new JScrollPane(txt);

    panel.add(pane, BorderLayout.CENTER);

    // The point comes from the table's own mouse event, so rowAtPoint and columnAtPoint return
    // view indices that getValueAt accepts.
    int row = _table.rowAtPoint(p);
    int col = _table.columnAtPoint(p);

    Object value = _table.getValueAt(row, col);
    txt.setText(value == null ? "" : value.toString());

    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, "Cell Value", 2);

    dlg.setMinimumSize(new Dimension(200, 200));
    dlg.setPreferredSize(new Dimension(200, 200));
    dlg.setSize(200, 200);
    IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
    dlg.setVisible(true);
  }

  protected void logMsg(Object msg)
  {
    // Ignores anything that is not a LogRecord and anything arriving while the IDE is not running.
    if (msg instanceof LogRecord && Ide.isRunning())
    {
      LogRecord rec = (LogRecord) msg;
      // Builds the row in column order. The level becomes its name string, such as "INFO", which
      // the level-icon renderer matches, and a null message becomes "null". Elapsed is the gap to
      // the previous record: records at 1000 and 1250 ms give 0, then 250.
      Object[] row =
      { rec.getLevel() + "", rec.getSequenceNumber(), (_lastMills == 0) ? 0 : rec.getMillis() - _lastMills, rec.getSourceClassName(),
          rec.getMessage() + "" };
      // Goes through getModel rather than _table, so rows are kept even before getGUI has built
      // the table.
      getModel().addRow(row);
      // Updated after the row is added, so the next record measures its gap from this one.
      _lastMills = rec.getMillis();

      // Schedule a job for the event-dispatching thread:
      // scrolling the table so it is at the bottom.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // The model can receive rows before getGUI creates the table; in that case there is
          // nothing to scroll.
          if (_table == null)
          {
            return;
          }
          // Asks for the rectangle at the row count, one past the last row index, and scrolls it
          // into view to reach the bottom.
          Rectangle rect = _table.getCellRect(getModel().getRowCount(), 0, true);
          _table.scrollRectToVisible(rect);
        }
      });
    }
  }

  public void log(LogRecord rec)
  {
    // Passes the record on to the inherited two-argument log with false.
    log(rec, false);

  }

}
