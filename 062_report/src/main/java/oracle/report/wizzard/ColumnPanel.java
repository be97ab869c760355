/*
 * Edits a list of report columns as rows of a four-column table: name, format, horizontal
 * alignment and vertical alignment. Rows come in from Column objects through the list constructor
 * or setColumns, or as blank rows from the Add Column button. All of them pass through addRow,
 * which fills in default alignments. The two alignment columns are edited with combo-box editors
 * limited to fixed choices, and getColumns reads every model row back out into new Column objects.
 */
package oracle.report.wizzard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.query.Column;

public class ColumnPanel extends JPanel {

   private JTable _table;
   /**
    * The table and every row method share this model, and they index it by the column order set in
    * init: 0 name, 1 format, 2 hAlign, 3 vAlign.
    */
   private DefaultTableModel _model = new DefaultTableModel();

   public ColumnPanel() {
      init();
   }

   public ColumnPanel(List<Column> cols) {
      init();
      for (Column c : cols) {
         this.addRow(c.getName(), c.getFormat(), c.getAlign(), c.getVAlign());
      }
   }

   /**
    * Appends rows after any rows already present; existing rows are not cleared first.
    */
   public void setColumns(List<Column> cols) {
      for (Column c : cols) {
         this.addRow(c.getName(), c.getFormat(), c.getAlign(), c.getVAlign());
      }
   }

   /**
    * Must run before any row is added, because addRow writes four-element rows that need the four
    * columns created here; both constructors call it first.
    */
   public void init() {
      this.setLayout(new GridBagLayout());
      JScrollPane scrollPane = new JScrollPane();
      this.add(scrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0d, 1.0d,
                                                  GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                  new Insets(10, 5, 0, 0), 0, 0));
      _table = new JTable(_model);
      _model.addColumn("Name");
      _model.addColumn("Format");
      _model.addColumn("hAlign");
      _model.addColumn("vAlign");

      scrollPane.setViewportView(_table);

      JButton addRowButton = new JButton();
      addRowButton.setText("Add Column");
      addRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               addRow(null, null, null, null);
            }
         });
      this.add(addRowButton, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(10, 5, 0, 0), 0, 0));
      
      JButton removeRowButton = new JButton();
      removeRowButton.setText("Remove Column");
      removeRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Removing a row from the model also shrinks the table's selection, so the loop
               // deletes the first selected row until none are left; with no selection it does
               // nothing.
               while (_table.getSelectedRowCount() > 0) {
                  _model.removeRow(_table.getSelectedRow());
                  
               }
            }
         });
      this.add(removeRowButton, new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(10, 5, 0, 0), 0, 0));
      // Indices 2 and 3 are the hAlign and vAlign columns in the order they were added above, so
      // only those two columns get combo editors in place of the default text editor.
      int vColIndex = 2;
      TableColumn col = _table.getColumnModel().getColumn(vColIndex);
      col.setCellEditor(new HorizCellEditor());
      vColIndex = 3;
      col = _table.getColumnModel().getColumn(vColIndex);
      col.setCellEditor(new VertCellEditor());
   }


   /**
    * Null alignments become defaults, so a row from the Add Column button holds {null, null,
    * "LEFT", "CENTER"}; name and format stay null until edited.
    */
   public void addRow(String name, String format, String hAlign, String vAlign) {
      if (hAlign == null) {hAlign="LEFT";}
      if (vAlign == null) {vAlign="CENTER";}
      _model.addRow(new Object[]{name, format, hAlign, vAlign});
   }


   public class VertCellEditor extends AbstractCellEditor implements TableCellEditor {

      /**
       * One combo box serves every cell in the column: it is preselected with the cell's current
       * value each time editing starts, and its selection is stored back when editing stops.
       */
      JComponent component = new JComboBox(new DefaultComboBoxModel( new String[] { "TOP", "BOTTOM", "CENTER" }));

      @Override
      public Component
         getTableCellEditorComponent
         (JTable table, Object value, boolean isSelected, int rowIndex,
          int vColIndex) {
         ((JComboBox)component).getModel().setSelectedItem((String)value);

          // Return the configured component
          return component;
      }

       // This method is called when editing is completed.
       // It must return the new value to be stored in the cell.
       public Object getCellEditorValue() {
           return ((JComboBox)component).getModel().getSelectedItem();
       }
   }

   public class HorizCellEditor extends AbstractCellEditor implements TableCellEditor {

      /**
       * Offers only LEFT and RIGHT, so editing a cell replaces any other horizontal value with one
       * of these two.
       */
      JComponent component = new JComboBox(new DefaultComboBoxModel( new String[] { "LEFT", "RIGHT" }));

      @Override
      public Component
         getTableCellEditorComponent
         (JTable table, Object value, boolean isSelected, int rowIndex,
          int vColIndex) {
         ((JComboBox)component).getModel().setSelectedItem((String)value);

          // Return the configured component
          return component;
      }

       // This method is called when editing is completed.
       // It must return the new value to be stored in the cell.
       public Object getCellEditorValue() {
           return ((JComboBox)component).getModel().getSelectedItem();
       }
   }


   public List<Column> getColumns() {
      Column column = null;
      List<Column> columns = new ArrayList<Column>();
      for (int i = 0; i < _table.getRowCount(); i++) {
         // Values go to the Column constructor in the order name, hAlign, vAlign, format, which is
         // not the table's column order; each cast expects the cell to hold a String or null.
         column = new Column((String)_table.getModel().getValueAt(i, 0),
                                        (String)_table.getModel().getValueAt(i, 2),
                                        (String)_table.getModel().getValueAt(i, 3),
                                        (String)_table.getModel().getValueAt(i, 1));
         columns.add(column);
      }
      return columns;
   }


  
}
