/*
 * Renders a nested-table cell as a table icon with a shortened value string and a button. The
 * button opens a dialog with a read-only grid built from the value. The value is cast to a List of
 * row Lists whose first row holds the column names and whose later rows hold the data. getText
 * returns null.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.resource.IdeIcons;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class NestedTableEditor implements ICellEditor {
  public Component getComponent(final JTable table, final Object value, int row, int column) {
    JPanel pnl = new JPanel(new BorderLayout());
    JLabel lbl = null;
    if (value != null) {
      lbl = new JLabel(ConnectionArb.getIcon(ConnectionArb.TABLE_GIF));
      String val = DataTypesUtil.stringValue(value, null);
      // Strings longer than 20 characters are cut to 20 plus "...", so a 25-character value shows
      // 20; the tooltip keeps the full text.
      lbl.setText(val.length() > 20 ? val.substring(0,20) + "..." : val);
      lbl.setToolTipText(val); 
    } 
    if (lbl != null) {
      pnl.add(lbl, BorderLayout.CENTER);
    }

    JButton btn = new JButton(IdeIcons.getIcon(20));
    btn.setMargin(new Insets(2,2,2,2));
    btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        TableModel tm = new TableModel() {
          // Index 0 is the header row, so getRowCount subtracts one; a list holding only the
          // header gives zero data rows.
          List rows = (List)value;
          
          public int getRowCount() {
            return rows.size() - 1;
          }

          public int getColumnCount() {
            // The column count comes from the header row, so each data row needs at least that
            // many entries or getValueAt fails.
            int cols = ((List)rows.get(0)).size();
            return cols;
          }

          public String getColumnName(int columnIndex) {
            return ((List)rows.get(0)).get(columnIndex).toString();
          }

          public Class<?> getColumnClass(int columnIndex) {
            return String.class;
          }

          public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
          }

          public Object getValueAt(int rowIndex, int columnIndex) {
            //+1 because the real first row is actually the column name row
            return DataTypesUtil.stringValue(((List)rows.get(rowIndex + 1)).get(columnIndex), null);
          }

          /*
           * No-op as cells are never editable
           */
          public void setValueAt(Object aValue, int rowIndex,
                                 int columnIndex) {
          }

          /*
           * No-op since this table does not support listeners.
           */
          public void addTableModelListener(TableModelListener l) {
          }

          /*
           * No-op since this table does not support listeners.
           */ 
          public void removeTableModelListener(TableModelListener l) {
          }
        };
        JTable jt = new JTable(tm);
        JScrollPane pane = new JScrollPane(jt);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        JPanel popupPanel = new JPanel(new BorderLayout());
        popupPanel.add(pane, BorderLayout.CENTER);
        UIUtils.showPanelAsDialog(popupPanel, "Nested Table Data", null, 16);
        // Focus is requested back on the grid that owns the cell.
        table.requestFocusInWindow();
      }
    });
    pnl.add(btn, BorderLayout.EAST);
    
    return pnl;
  }

  public String getText(JTable table, Object value, int row, int column) {
    return null;
  }
}
