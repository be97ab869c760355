/*
 * Shows a sortable three-column table of PrivilegeObject rows (name, granted, admin option) with
 * four bulk buttons above it. The inner model keeps its rows in a Vector filled through addRow.
 * Table edits and the buttons both pass through setValueAt into the row's setters, so the grant
 * and admin coupling in PrivilegeObject always applies. Callers read the edited rows back through
 * getData or getRowObject and use each row's doGrant and doRevoke. The JTable reads the model
 * through a TableSorter rather than directly.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.utils.TableSorter;
import oracle.ide.help.HelpSystem;

public class PrivilegesPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    private JTable table;
    
    /**
     * Package-visible, so code in this package can fill the table with addRow and read rows back.
     * The button listeners write through this same instance.
     */
    PrivTableTableModel myTableModel = new PrivTableTableModel();
    
    class PrivTableTableModel extends AbstractTableModel {
        
        private static final long serialVersionUID = 1L;
        
        
        /**
         * Column positions that getValueAt, setValueAt and getColumnClass switch on. They must
         * stay in the same order as COLUMN_NAMES.
         */
        public static final int NAME_INDEX = 0;
        
        public static final int GRANTED_INDEX = 1;
        
        public static final int ADMIN_INDEX = 2;
        
        
        private final String[] COLUMN_NAMES = new String[] {"Privilege","Granted","Admin Option"};

        
        /**
         * Row storage: a model row index is the position in this Vector.
         */
        protected Vector<PrivilegeObject>  dataVector = new Vector();
        
        
        public PrivTableTableModel() {
            
        }
        
        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }
        
        /**
         * Only the name column is read-only; the two flag columns accept edits.
         */
        public boolean isCellEditable(int row, int column) {
            if(column==0){
                return false;
            }
            return true;
        }
        
        /**
         * Returning Boolean for the flag columns makes JTable render and edit them as check boxes.
         * Every other column is treated as text.
         */
        public Class getColumnClass(int column) {
            switch (column) {
            case GRANTED_INDEX:
            case ADMIN_INDEX:
                return Boolean.class;
            default:
                return String.class;
            }
        }
        
        public PrivilegeObject getRowObject(int row){
            PrivilegeObject record = dataVector.get(row);
            
            return record;
        }

        /**
         * Returns the live Vector, not a copy, so changes made through it reach the table without
         * any model event being fired.
         */
        public Vector getData(){
            return dataVector;
        }
        
        public Object getValueAt(int row, int column) {
            PrivilegeObject record = dataVector.get(row);
            
            switch (column) {
            case NAME_INDEX:
                return record.getName();
            case GRANTED_INDEX:
                return record.isGranted();
            case ADMIN_INDEX:
                return record.isAdmin();
            default:
                return new Object();
            }
        }
        
        /**
         * Flag columns expect a Boolean value; any other type throws ClassCastException. Example:
         * setting admin true on a row with granted false also turns granted on through setAdmin. A
         * write to any other column only prints a message, and the cell update event is still
         * fired.
         */
        public void setValueAt(Object value, int row, int column) {
            PrivilegeObject record = dataVector.get(row);
            // Applies the value
            switch (column) {
            case GRANTED_INDEX:
                record.setGranted(((Boolean) value).booleanValue());
                break;
            case ADMIN_INDEX:
                record.setAdmin(((Boolean) value).booleanValue());
                break;
            default:
              System.out.println("invalid index");
            }
            fireTableCellUpdated(row, column);
        }
        
        public int getRowCount() {
            return dataVector.size();
        }
        
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }
        
        /**
         * Rows are appended at the end, so the inserted range is the single index size-1; growing
         * from 3 to 4 rows reports 3 to 3. A null grant or admin throws when unboxed in the
         * PrivilegeObject constructor.
         */
        public void addRow(String name, Boolean grant,Boolean admin){
            dataVector.add(
                    new PrivilegeObject(name,grant,admin)
                    );
            fireTableRowsInserted(dataVector.size()-1, 
                    dataVector.size()-1);

        }
    }
    
    public PrivilegesPanel()
    {
        super();
        
        
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogprivs_html");    
        

        this.setLayout(new GridBagLayout());
        
        //---- BUTTON 1 ----
        JButton grantAllButton = new JButton();
        grantAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Loops over model indices 0 to rows-1, so every row changes whatever sort order
                // the view shows.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(true,i, PrivTableTableModel.GRANTED_INDEX);
                }
                
            }
        });
        grantAllButton.setMargin(new Insets(2, 3, 2, 3));
        grantAllButton.setText("Grant All");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The buttons share row 0 in columns 0 to 3. Only this first one has a 10-pixel left inset
        // and space above and below.
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        add(grantAllButton, gridBagConstraints);
        
        
        //---- BUTTON 2 ----
        JButton revokeAllButton = new JButton();
        revokeAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Going through setGranted(false) also clears admin, so Revoke All leaves every
                // admin box unchecked.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(false,i, PrivTableTableModel.GRANTED_INDEX);
                }
            }
        });
        revokeAllButton.setMargin(new Insets(2, 3, 2, 3));
        revokeAllButton.setText("Revoke All");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        add(revokeAllButton, gridBagConstraints);
         //---- BUTTON 3 ----
        JButton adminAllButton = new JButton();
        adminAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    // Each setAdmin(true) also forces granted on for that row.
                    myTableModel.setValueAt(true,i, PrivTableTableModel.ADMIN_INDEX);
                }
                
            }
        });
        adminAllButton.setMargin(new Insets(2, 3, 2, 3));
        adminAllButton.setText("Admin All");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 2;
        add(adminAllButton, gridBagConstraints);
        
        
        //---- BUTTON 4 ----
        JButton adminNoneButton = new JButton();
        adminNoneButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    // Clearing admin leaves each row's granted flag as it was.
                    myTableModel.setValueAt(false,i, PrivTableTableModel.ADMIN_INDEX);
                }
            }
        });
        adminNoneButton.setMargin(new Insets(2, 3, 2, 3));
        adminNoneButton.setText("Admin None");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 3;
       

        add(adminNoneButton, gridBagConstraints);
        
        //---- SCROLLPANE ----
        JScrollPane scrollPane = new JScrollPane();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        // Spans five grid columns below the buttons. Weights of 1 with fill BOTH give it all the
        // spare width and height.
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        add(scrollPane, gridBagConstraints);
        
        
        // The JTable reads its data through the sorter that wraps myTableModel. The header is
        // handed to the sorter only after the table exists, because it is taken from the table.
        TableSorter sorter = new TableSorter(myTableModel);
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        sorter.setSortingStatus(0, 1);
        
        TableColumn column = null;
        // The bound 3 matches the model's three columns; a higher bound would make getColumn
        // throw.
        for (int i = 0; i < 3; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(150); //name column is bigger
            } else {
                column.setPreferredWidth(15);
            }
        }
        scrollPane.setViewportView(table);
        
     
    }
    

    

 
    
    
}
