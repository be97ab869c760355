/*
 * Shows a single-selection table in a scroll pane with a column of icon buttons on its right, the
 * buttons chosen by a bitmask of EDIT, ADD, DELETE and ORDER. By default the buttons act on the
 * DefaultTableModel itself through the inner listener L: add inserts an empty row, remove deletes
 * the selected row, and up and down swap it with its neighbour. Callers may attach their own edit,
 * add or delete listeners instead, at construction or later. L also listens to selection changes
 * and enables each button from the can* predicates, so those methods decide what the user may do.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import oracle.ide.resource.ComponentArb;
import oracle.javatools.icons.OracleIcons;

public  class TablePanel extends JPanel {
    
  private static final long serialVersionUID = 1993181320397013205L;
    
  private final JButton btnEdit = new JButton();
    private final JButton btnAdd = new JButton();
    private final JButton btnRemove = new JButton();
    private final JButton btnUp = new JButton();
    private final JButton btnDown = new JButton();
    private final JScrollPane _scrollPane=new JScrollPane();
    private final JTable _table=new JTable();
    /**
     * One default handler shared by all buttons; keeping this one reference lets the set*Listener
     * methods remove it by identity.
     */
    private final L _listener=new L();
    private ActionListener _editListener;
    private ActionListener _addListener;
    private ActionListener _deleteListener;
    
    /**
     * Bit flags for the buttons argument, combined with |; DEFAULT is 1|2|4|8 = 15, every button.
     */
    public static int DELETE=0x01;
    public static int ADD=0x02;
    public static int ORDER=0x04;
    public static int EDIT=0x08;
    public static int DEFAULT=(TablePanel.DELETE|TablePanel.ADD|TablePanel.ORDER|TablePanel.EDIT);
    private static final String EDIT_CMD = "EDIT";
    private static final String ADD_CMD = "ADD";
    private static final String REMOVE_CMD = "REMOVE";
    private static final String UP_CMD = "UP";
    private static final String DOWN_CMD = "DOWN";
    
    /**
     * Default construct creates a table with all buttons enabled.
     * edit calls the default listener.
     * delete removes a row
     * up and down move rows
     * add inserts a new row at the current row.
     * If no rows exist it appends a row.
     */
    public TablePanel() {
      this(DEFAULT,null,null,null);
    }
    /**
     * add,delete,up,down buttons are set appropriately with the default 
     * listeners.
     * The edit button calls the specified method
     * @param buttons
     * @param editListener
     */
    public TablePanel(int buttons, ActionListener editListener) {
      this(buttons,editListener,null,null);
    }
    /**
     * edit,delete,up,down buttons are set appropriately with the default 
     * listeners.
     * The add and edit buttons call the specified method
     * @param buttons
     * @param editListener
     * @param addListener
     */
    public TablePanel(int buttons, ActionListener editListener,ActionListener addListener) {
      this(buttons,editListener,addListener,null);
    }
    /**
     * edit,delete,up,down buttons are set appropriately with the default 
     * listeners.
     * The add, edit, and delete buttons call the specified method
     * @param buttons
     * @param editListener
     * @param addListener
     * @param deleteListener
     */
    public TablePanel(int buttons, ActionListener editListener,ActionListener addListener,ActionListener deleteListener) {
      // Listeners must be stored before jbInit wires them. The set*Listener methods rewire
      // the buttons afterwards.
      _editListener=editListener;
      _addListener=addListener;
      _deleteListener=deleteListener;
        // A failure while building is only printed, so the panel may be left partly built.
        try {
            jbInit(buttons);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit(int buttons) throws Exception {
    	TablePanel.this.setLayout(new BorderLayout());
        // The model starts with no rows or columns; the row methods cast getModel() to
        // DefaultTableModel, so a model replaced through getTable() must also be one.
        _table.setModel(new DefaultTableModel());
        Dimension size= new Dimension(30,30);
        JPanel pnlButtons = new JPanel(new GridBagLayout());
        // Each chosen button gets its own GridBagLayout row: edit 1, add 2, remove 3, up 4, down
        // 5. Edit, remove, up and down start disabled until a row is selected; add stays enabled.
        if ((buttons&EDIT)==EDIT) {
	        btnEdit.setPreferredSize(size);
	        btnEdit.setIcon(OracleIcons.getIcon("edit.png"));
	        btnEdit.setEnabled(false);
	        btnEdit.setActionCommand(TablePanel.EDIT_CMD);
	        // A caller listener replaces the default one rather than being added beside it.
	        if (_editListener!=null) {
	        	btnEdit.addActionListener(_editListener);
            } else {
            	btnEdit.addActionListener(_listener);
	        }
	        
	        pnlButtons.add(btnEdit, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,  new Insets(0, 0, 0, 0), 0, 0));
        }
        if ((buttons&ADD)==ADD) {
        btnAdd.setPreferredSize(size);
        btnAdd.setIcon(OracleIcons.getIcon("add.png"));
        btnAdd.setActionCommand(TablePanel.ADD_CMD);
        if (_addListener!=null) {
        	btnAdd.addActionListener(_addListener);
        } else {
        	btnAdd.addActionListener(_listener);
        }
        
        pnlButtons.add(btnAdd, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,  new Insets(0, 0, 0, 0), 0, 0));
        }
        if ((buttons&DELETE)==DELETE) {
        btnRemove.setPreferredSize(size);
        btnRemove.setIcon(OracleIcons.getIcon("delete.png"));
        btnRemove.setActionCommand(TablePanel.REMOVE_CMD);
        btnRemove.setEnabled(false);
        if (_deleteListener!=null) {
        	btnRemove.addActionListener(_deleteListener);
        } else {
        	btnRemove.addActionListener(_listener);
        }
        pnlButtons.add(btnRemove,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,  new Insets(5, 0, 0, 0), 0, 0));
        }
        if ((buttons&ORDER)==ORDER) {
        btnUp.setPreferredSize(size);
        btnUp.setIcon(ComponentArb.getIcon(0));
        btnUp.setDisabledIcon(ComponentArb.getIcon(2));
        btnUp.setActionCommand(TablePanel.UP_CMD);
        btnUp.addActionListener(_listener);
        btnUp.setEnabled(false);
        btnDown.setPreferredSize(size);
        btnDown.setIcon(ComponentArb.getIcon(1));
        btnDown.setDisabledIcon(ComponentArb.getIcon(3));
        btnDown.setActionCommand(TablePanel.DOWN_CMD);
        btnDown.addActionListener(_listener);
        btnDown.setEnabled(false);
        // The top insets put a 15-pixel gap above up and 5 pixels above down, setting the ordering
        // pair apart.
        pnlButtons.add(btnUp,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,  new Insets(15,0,0,0), 0, 0));
        pnlButtons.add(btnDown,    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE,  new Insets(5,0,0,0), 0, 0));
        }
        // Glue with weighty 1.0 in row 6 takes all spare height, keeping the buttons packed at the
        // top.
        pnlButtons.add(Box.createGlue(), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,  new Insets(5,0,0,0), 0, 0));
        
        TablePanel.this.add(pnlButtons, BorderLayout.EAST);
        
        
        
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _scrollPane.getViewport().add(_table, null);
        TablePanel.this.add(_scrollPane, BorderLayout.CENTER);
        
        // Selection changes go to a separate L instance that updates the button states.
        _table.getSelectionModel().addListSelectionListener(new L());
	}
    public void setEditListener(ActionListener listener) {
    	// Detaches whichever listener is attached now, the caller's or the shared default, then
    	// attaches the new one; passing null restores the default handler.
    	btnEdit.removeActionListener(_editListener!=null?_editListener:_listener);
    	_editListener=listener;
    	btnEdit.addActionListener(_editListener!=null?_editListener:_listener);
    }
    public void setAddListener(ActionListener listener) {
    	// Same swap as setEditListener, for the add button.
    	btnAdd.removeActionListener(_addListener!=null?_addListener:_listener);
    	_addListener=listener;
    	btnAdd.addActionListener(_addListener!=null?_addListener:_listener);
    }
    public void setDeleteListener(ActionListener listener) {
    	// Same swap as setEditListener, for the remove button.
    	btnRemove.removeActionListener(_deleteListener!=null?_deleteListener:_listener);
    	_deleteListener=listener;
    	btnRemove.addActionListener(_deleteListener!=null?_deleteListener:_listener);
    }
    /**
     * Adds a one-cell row of "". idx >= 0 inserts before row idx, and below 0 appends. Example:
     * with 3 rows, selecting row 1 inserts at 1, and selecting row 0 inserts at 0.
     */
    public void addNew(int idx) {
      Vector<String> v=new Vector<String>();
      v.add("");
      // Inserting straight into the data vector raises no model event, so fireTableDataChanged
      // tells the table afterwards.
      if (idx>=0) {
        ((DefaultTableModel)_table.getModel()).getDataVector().add(idx,v);
      } else {
        ((DefaultTableModel)_table.getModel()).addRow(v);
      }
      ((DefaultTableModel)_table.getModel()).fireTableDataChanged();
    }
    public boolean  canRemoveRow(int rowIndex) {
      // -1, the table's value for no selection, is the only refused index.
      return rowIndex>=0;
    }
    public void removeParameter(int idx) {
      ((DefaultTableModel)_table.getModel()).removeRow(idx);
      ((DefaultTableModel)_table.getModel()).fireTableDataChanged();
    }
    /**
     * Only rows 1 and up can move up.
     */
    public boolean  canMoveRowUp(int rowIndex) { return rowIndex >0 ;}
    /**
     * Removes the row and reinserts it one place higher, e.g. row 2 goes to index 1 and the former
     * row 1 becomes row 2; row 0 and -1 are left alone.
     */
    public void moveUp(int idx) {
    	if (canMoveRowUp(idx)){
        Vector row=((DefaultTableModel)_table.getModel()).getDataVector().get(idx);
        ((DefaultTableModel)_table.getModel()).getDataVector().remove(idx);
        ((DefaultTableModel)_table.getModel()).getDataVector().add(idx-1,row);
        ((DefaultTableModel)_table.getModel()).fireTableDataChanged();
    	}
    }
    public boolean  canMoveRowDown(int rowIndex) {
    	// A row can move down only when a row follows it, e.g. with 3 rows only rows 0 and 1.
    	return rowIndex>=0&&rowIndex<((DefaultTableModel)_table.getModel()).getRowCount()-1;
    }
    public void moveDown(int idx) {
    	if (canMoveRowDown(idx)) {
	        Vector row=((DefaultTableModel)_table.getModel()).getDataVector().get(idx);
	        ((DefaultTableModel)_table.getModel()).getDataVector().remove(idx);
	        ((DefaultTableModel)_table.getModel()).getDataVector().add(idx+1,row);
        ((DefaultTableModel)_table.getModel()).fireTableDataChanged();
	        // fireTableDataChanged clears the table selection, so the moved row is selected again
	        // at its new index and the table takes focus back.
	        _table.setRowSelectionInterval(idx+1, idx+1);
	        _table.requestFocusInWindow();
    	}
    }
    public JTable getTable() {
      return _table;
    }
    private class L implements ListSelectionListener, ActionListener {
        
        public L() {
        }
        public void valueChanged(ListSelectionEvent e) {
          int row=_table.getSelectedRow();
            updateButtons(row);
        }
        
        private void updateButtons(int row) {
          // The row argument is not used; each button rereads the current selection. Buttons left
          // out of the bitmask are still enabled or disabled here, though never shown.
          btnEdit.setEnabled(_table.getSelectedRow()>-1);
          btnRemove.setEnabled(canRemoveRow(_table.getSelectedRow()));
          btnUp.setEnabled(canMoveRowUp(_table.getSelectedRow()));
          btnDown.setEnabled(canMoveRowDown(_table.getSelectedRow()));
        }
        
        public void actionPerformed(ActionEvent e) {
          // Remove, up and down are enabled only while a row is selected, so sel is normally at
          // least 0 for them; EDIT_CMD has no branch, so the default edit button does nothing.
          int sel = _table.getSelectedRow();
          String cmd=e.getActionCommand();
          if (TablePanel.ADD_CMD.equals(cmd)) {
            // A selection of row 0 reaches addNew as 0, which inserts at the top.
            if(sel>=0) {
              addNew(sel);
            } else {
              addNew(-1);
            }
          } else if(TablePanel.REMOVE_CMD.equals(cmd)) {
            removeParameter(sel);
          } else if(TablePanel.UP_CMD.equals(cmd)) {
            moveUp(sel);
          } else if(TablePanel.DOWN_CMD.equals(cmd)) {
            moveDown(sel);
          }
            
            
        }
    }
    public static void main(String[] args) {
    	// Prints the flag values: A:2, D:1, O:4, Default:15.
    	System.out.println("A:"+TablePanel.ADD);
    	System.out.println("D:"+TablePanel.DELETE);
    	System.out.println("O:"+TablePanel.ORDER);
    	System.out.println("Default:"+TablePanel.DEFAULT);
    }
}
