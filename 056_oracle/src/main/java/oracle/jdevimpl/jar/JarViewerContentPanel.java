/*
 * Shows a header label until a jar node is set, then reads that jar's entries in a SwingWorker and
 * swaps the label for a sorted table of name, time, size and compressed size. setNode calls
 * JarUtil.releaseJarIndex on the previous node's URL before starting a new load. construct builds
 * the rows and finished installs them only if the node is still current. Double-clicking a row
 * opens that entry in an editor through a jar URL.
 */
package oracle.jdevimpl.jar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import oracle.ide.editor.EditorManager;
import oracle.ide.net.JarIndex;
import oracle.ide.net.JarIndexEntry;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.util.SwingWorker;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.controls.nicetable.NiceTableCellRenderer;
import oracle.jdeveloper.resource.ViewersArb;

class JarViewerContentPanel
  extends JPanel
{
  /**
   * The static initializer fixes this format to exactly two fraction digits, so 1536 bytes prints
   * as 1.50 KB.
   */
  private static final NumberFormat TWO_DP_FORMAT = NumberFormat.getInstance();

  private JLabel            _lblHeader   = new JLabel();
  private JarFileTableModel _model       = new JarFileTableModel();
  private NiceTable         _table       = new NiceTable(_model);
  private JScrollPane       _spTable     = new JScrollPane(_table);
  /**
   * Null until the first setNode; finished() compares it with the node it loaded so that a stale
   * result is dropped.
   */
  private JarNode           _jarNode     = null;

  JarViewerContentPanel()
  {
    _lblHeader.setHorizontalAlignment(SwingConstants.CENTER);
    _lblHeader.setText(ViewersArb.getString(2));

    _spTable.setBorder(null);
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // These renderers apply to columns whose class is Date or Integer.
    _table.setDefaultRenderer(Date.class, new DateRenderer());
    _table.setDefaultRenderer(Integer.class, new SizeRenderer());
    _table.setSorted(true);

    _table.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // A double-click opens the selected entry. Column 0 holds the entry name, which is
          // combined with the jar file into a jar URL. The selected row is a row of the sorted
          // view, so it is turned into the model's row first.
          if (e.getClickCount() == 2)
          {
            URL  jarFileURL = URLFactory.newFileURL(_jarNode.getFile());
            String entryName  = (String) _table.getModel().getValueAt(
              _table.convertRowToModelIndex(_table.getSelectedRow()), 0);
            URL    url        = URLFactory.newJarURL(jarFileURL, entryName);
            EditorManager.getEditorManager().openDefaultEditorInFrame(url);
            e.consume();
          }
        }
      }
    );

    setLayout(new BorderLayout());
    // The label fills the centre until the first load finishes and replaces it with the scroll
    // pane.
    add(_lblHeader, BorderLayout.CENTER);
  }

  void setNode(JarNode jarNode)
  {
    // Passing the node already shown does nothing, so it is neither reloaded nor released.
    if (_jarNode != jarNode)
    {
      if (_jarNode != null)
        JarUtil.releaseJarIndex(_jarNode.getURL());
      
      _jarNode = jarNode;
      updateTable();
    }
  }

  private void updateTable()
  {
    // This local copy fixes which node the worker loads, even if setNode changes _jarNode before
    // the worker runs.
    final JarNode jarNode = _jarNode;
    SwingWorker worker = new SwingWorker()
      {
        public Object construct()
        {
          return getTableData(jarNode);
        }

        public void finished()
        {
          // A load of a node that setNode has since replaced is not shown.
          if (jarNode != _jarNode)
            return;
          JPanel panel = JarViewerContentPanel.this;
          // get() returns what construct returned, which is null when getTableData caught an
          // exception.
          ArrayList data = (ArrayList) get();
          _model.setData(data);
          _spTable.setSize(panel.getSize());
          _table.autoSizeColumnsToFit();
          // Both components go in CENTER, so the table takes the label's place; on later loads the
          // label is already gone and the scroll pane is added again in the same spot.
          remove(_lblHeader);
          add(_spTable, BorderLayout.CENTER);
          // The panel may already be shown, so it is laid out and painted again with the table.
          revalidate();
          repaint();
        }
       
        private ArrayList getTableData(final JarNode jarNode)
        {
          try
          {
            ArrayList data    = new ArrayList();
            URL       jarURL  = URLFactory.newFileURL(jarNode.getFile());
            JarIndex  index   = JarUtil.getJarIndex(jarURL);
            int       n       = index.getNumEntries();
            for (int i = 0; i < n; i++)
            {
              JarIndexEntry entry = index.getEntryAt(i);
              String   name  = entry.getName();
              // Entries ending in "/" are directories and are skipped, so each row stands for a
              // file.
              if (!name.endsWith("/"))
              {
                // Each row holds four cells in a fixed order: name, time, size and compressed
                // size; column 0 is the name the double-click reads.
                ArrayList rec = new ArrayList();
                data.add(rec);
                rec.add(name);
                rec.add(entry.getTime());
                rec.add(new Integer(entry.getSize()));
                rec.add(new Integer(entry.getCompressedSize()));
              }
            }
            return data;
          }
          catch (Exception ex)
          {
            // On any failure the trace is printed and null is returned instead of partial rows.
            ex.printStackTrace();
          }
          return null;
        }
      };
    worker.start();
  }

  static
  {
    TWO_DP_FORMAT.setMaximumFractionDigits(2);
    TWO_DP_FORMAT.setMinimumFractionDigits(2);
    TWO_DP_FORMAT.setParseIntegerOnly(false);
  }

  /**
   * Picks the largest unit not above the size and divides by it, so 3145728 gives 3.00 MB and
   * 1610612736 gives 1.50 GB.
   */
  private static String getDisplaySize(long size)
  {
    StringBuffer sb = new StringBuffer();
    if (size < 1024L)
    {
      sb.append(TWO_DP_FORMAT.format(size));
      sb.append(" bytes");
    }
    else if ( size >= 1024L && size < 1048576L ) // 1024^2
    {
      sb.append(TWO_DP_FORMAT.format(size / 1024.0));
      sb.append(" KB");
    }
    else if ( size >= 1048576L && size < 1073741824L ) // 1024^3
    {
      sb.append(TWO_DP_FORMAT.format(size / 1048576.0));
      sb.append(" MB");
    }
    else
    {
      sb.append(TWO_DP_FORMAT.format(size / 1073741824.0));
      sb.append(" GB");
    }
    return sb.toString();
  }

  private class SizeRenderer extends NiceTableCellRenderer
  {
    NumberFormat _defaultFormat = NumberFormat.getInstance();

    public Component getTableCellRendererComponent(JTable t, Object value,
                                                  boolean selected, boolean focus,
                                                  int column, int row)
    {
      Component c = super.getTableCellRendererComponent(t, value, selected, focus, column, row);
      // Values below 1024 keep plain number formatting, so 500 shows as "500"; 2048 goes to
      // getDisplaySize and shows as "2.00 KB".
      int i = ((Integer) value).intValue();
      if (i < 1024)
        setText(_defaultFormat.format(i));
      else
        setText(getDisplaySize(((Integer) value).intValue()));
      return c;
    }
  }

  private class DateRenderer extends NiceTableCellRenderer
  {
    SimpleDateFormat _sdf = new SimpleDateFormat();

    public Component getTableCellRendererComponent(JTable t, Object value,
                                                   boolean selected, boolean focus,
                                                   int column, int row)
    {
      Component c = super.getTableCellRendererComponent(t, value, selected, focus, column, row);
      // For a null time the text set by the superclass is left as it is.
      if (value != null)
        setText(_sdf.format((Date) value));
      return c;
    }
  }
}
