package oracle.report.wizzard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.query.Bind;

/**
 * A editor for  report binds
 */
public class BindPanel extends JPanel
{

  /** Default serial version field */
  private static final long serialVersionUID = 1L;

  /** The table for bind information */
  private JTable _table;

  /** The table model holds all the data for the table */
  private DefaultTableModel _model;



  /** The spring layout for the dialog */
  private SpringLayout springLayout;

  /***
   * Create a bind panel
   */
  public BindPanel()
  {
    this.init();
  }
  
  /***
   * @param binds The list of binds object to display in table
   */
  public BindPanel(List<Bind> binds)
  {
    this.init();
    // binds must not be null. Each bind becomes one row, in list order.
    for (Bind b:binds)
    {
      this.addRow(b.getName(), b.getPrompt(), b.getValue(), b.getTooltip());
    }
  }
  
  /***
   * Add a list of binds to the given panel
   * @param binds
   */
 public void setBinds(List<Bind> binds)
  {
    // Rows are appended; existing rows are kept.
    for (Bind b:binds)
    {
      this.addRow(b.getName(), b.getPrompt(), b.getValue(), b.getTooltip());
    }
  }

  /**
   * Initialize the dialog components for the panel 
   */
  public void init()
  {

      setLayout(new GridBagLayout());
      JScrollPane scrollPane = new JScrollPane();
      // The table spans both button columns and takes all the extra space.
      this.add(scrollPane, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
          GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

      /*******************************
       * The table that will contains the binds
       ******************************/
      _model = new DefaultTableModel();
      _table = new JTable(_model);
      // The column order Name, Prompt, Default, ToolTip matters: getBinds reads the cells by
      // indexes 0 to 3.
      _model.addColumn("Name");
      _model.addColumn("Prompt");
      _model.addColumn("Default");
      _model.addColumn("ToolTip");
      /*******************************
       * Add The table into the scroll panel to allow vertical scrolling
       ******************************/
      scrollPane.setViewportView(_table);

      /*******************************
       * Add button a row to the table
       ******************************/
      JButton addBindButton = new JButton();
      addBindButton.setText("Add Bind");
      addBindButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
            addRow(null, null,null,null);
          }
        });
      this.add(addBindButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

      /*******************************
       * Remove the selected rows from the table
       ******************************/
      JButton removeBindButton = new JButton();
      removeBindButton.setText("Remove Bind");
      removeBindButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e)
          {
            // Removing a row shifts the rows after it, so the first selected index is read again
            // on each pass.
            while (BindPanel.this._table.getSelectedRowCount() > 0)
              BindPanel.this._model.removeRow(BindPanel.this._table.getSelectedRow());
          }

        });

      this.add(removeBindButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      
      /**********************************************
       * Make sure to save when losing focus 
       ********************************************/
      _table.addFocusListener(new FocusListener(){

        public void focusGained(FocusEvent e)
        {
        }

        // Commits any cell edit in progress when the table loses focus. Without this, getBinds
        // would still see the old value of that cell.
        public void focusLost(FocusEvent e)
        {
          if (_table.getEditingColumn() > -1 && _table.getEditingRow() > -1)
            _table.getCellEditor(_table.getEditingRow(), _table.getEditingColumn()).stopCellEditing();
          
        }
        
      });

  }

  /***
  * Add extra row into the table
  * 
  * @param name The name of the bind
  * @param prompt The prompt shown for the bind
  * @param defVal The default value of the bind
  * @param tip The tooltip of the bind
  */
  public void addRow(String name, String prompt, String defVal ,String tip)
  {
    this._model.addRow(new Object[] {name, prompt, defVal, tip});
  }
  
  /****
   * Gets the possible binds values for the given report
   * @return A list of bind obect from the list
   */
  public List<Bind> getBinds()
  {
    Bind bind = null;
    String value;
    List<Bind> binds = new ArrayList<Bind>();
    for (int i=0; i<_table.getRowCount(); i++)
    {
      value = (String)_table.getModel().getValueAt(i, 2);
      // A null default, empty text or the literal text "null" are all stored as the marker
      // "NULL_VALUE".
      if (value == null || value.equals("null") || value.equals(""))
        value = "NULL_VALUE";
      // The second Bind argument is always null here, and the prompt goes third. Name, prompt and
      // tooltip are passed as they are, nulls included.
      bind = new Bind((String)_table.getModel().getValueAt(i, 0),null,(String)_table.getModel().getValueAt(i, 1),value,(String)_table.getModel().getValueAt(i, 3));
      binds.add(bind);
    }
    return binds;
    
  }
}
