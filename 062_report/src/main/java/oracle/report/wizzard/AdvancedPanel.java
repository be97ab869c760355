package oracle.report.wizzard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayModelCache;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;

/**
 * A dialog that allow the end user to add a sql drill down to the report
 * 
 */
public class AdvancedPanel extends JPanel
{

  /**
   * Default serial version field
   */
  private static final long serialVersionUID = 1L;

  /**
   * The table of drill down reports
   */
  private JTable _table;

  /**
   * The model that holds the data of the table
   */
  private DefaultTableModel _model;

  /**
   * The spring layout for the dialog
   */
  private SpringLayout springLayout;

  /**
   * The field for providing the report ID
   */
  private JTextField _id;

  private DisplayModel _displayModel;

  public AdvancedPanel()
  {
    init();
  }

  /**
   * Initialize the dialog that contains the different field for the drill
   * report wizard
   * 
   */
  public void init()
  {

    setLayout(new GridBagLayout());
    _id = new JTextField();
    JLabel idLabel = new JLabel("Report ID");
    // Row 0 holds the ID label and field, row 1 the table across three columns, and row 2 the
    // buttons. Only the ID field and the table grow when the panel is resized.
    this.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    this.add(_id, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    JScrollPane scrollPane = new JScrollPane();
    this.add(scrollPane, new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

    /*******************************
     * The table that will contains the different drill points and reports
     ******************************/
    _model = new DefaultTableModel();
    _table = new JTable(_model);
    // Column 0 is the drill title and column 1 the report id. getActions reads the cells by these
    // indexes.
    _model.addColumn("Name");
    _model.addColumn("Report");
    /*******************************
     * Add The table into the scroll panel to allow vertical scrolling
     ******************************/
    scrollPane.setViewportView(_table);

    /*******************************
     * Add button a row to the table
     ******************************/
    JButton addBindButton = new JButton();
    addBindButton.setText("Add Report");
    addBindButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          // New rows start with null cells until the user edits them.
          addRow(null, null);
        }
      });
    this.add(addBindButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

    /*******************************
     * Remove the selected rows from the table
     ******************************/
    JButton removeBindButton = new JButton();
    removeBindButton.setText("Remove Report");
    removeBindButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          // Removing a row shifts the rows after it. The loop therefore re-reads the first
          // selected index until nothing is selected.
          while (AdvancedPanel.this._table.getSelectedRowCount() > 0)
            AdvancedPanel.this._model.removeRow(AdvancedPanel.this._table.getSelectedRow());
        }

      });

    this.add(removeBindButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

    /***************************************************************************
     * Provide a drop down menu for selecting the report to drill into from
     * the ids provided by the DisplayModelCache
     **************************************************************************/
    TableColumn col = _table.getColumnModel().getColumn(1);
    // The editor and the renderer each take the report id list from DisplayModelCache at the time
    // the panel is built.
    col.setCellEditor(new MyComboBoxEditor(DisplayModelCache.getIds()));
    col.setCellRenderer(new MyComboBoxRenderer(DisplayModelCache.getIds()));
  }

  /**
   * Add extra row into the table
   * 
   * @param name The name of the drill point (not visible to end user)
   * @param report The name of the report to drill into
   */
  public void addRow(String name, String report)
  {
    this._model.addRow(new Object[] {name, report});
  }

  /**
   * Sets the report ID and fills the table with the actions of the model
   * 
   * @param model The model contains the previous model Actions
   */
  public void setModel(DisplayModel model)
  {
    this._displayModel = model;
    this._id.setText(model.getID());
    // A null or empty action list leaves the table unchanged. Rows are appended rather than
    // replaced, so calling this twice doubles them.
    if (model.getActions() != null && model.getActions().size() > 0)
    {
      for (ObjectAction a : model.getActions())
      {
        // The title goes to column 0 and the class args to column 1, which mirrors getActions.
        addRow(a.getTitle(), a.getClassArgs());
      }
    }
  }

  /**
   * Convert the table value to a list of actions to be used for display model
   * 
   * @return The list of ObjectActions
   */
  public ArrayList<ObjectAction> getActions()
  {
    // An empty table returns null, not an empty list.
    if (_table.getRowCount() > 0)
    {
      ArrayList<ObjectAction> ret = new ArrayList<ObjectAction>();
      ObjectAction a = null;
      for (int i = 0; i < _table.getRowCount(); i++)
      {
        a = new ObjectAction();
        // A cell the user never edited still holds null, which becomes a null title or null class
        // args.
        a.setTitle((String) _table.getValueAt(i, 0));
        a.setClassArgs((String) _table.getValueAt(i, 1));
        // Every row becomes an action of the same fixed class; only the title and args differ.
        a.setClassName("oracle.report.addin.DrillReportAction");
        ret.add(a);

      }
      return ret;
    }
    return null;
  }

  /**
   * The return value of the report ID field
   * 
   * @return The ID of the report
   */
  public String getId()
  {
    return _id.getText();
  }

  /**
   * One combo instance draws every cell in the column. It is reconfigured with colours and the
   * selected value on each call.
   */
  public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

    public MyComboBoxRenderer(ArrayList<String> items)
    {
      super(items.toArray());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column)
    {
      // Copying the table's selection colours makes the combo match the row highlight.
      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      // Select the current value
      setSelectedItem(value);
      return this;
    }
  }

  /**
   * This class creates a drop down menu for report ids
   */
  public class MyComboBoxEditor extends DefaultCellEditor {
    /**
     * The editor uses its own combo, separate from the renderer's, built from the same items.
     */
    public MyComboBoxEditor(ArrayList<String> items)
    {
      super(new JComboBox(items.toArray()));
    }
  }

}
