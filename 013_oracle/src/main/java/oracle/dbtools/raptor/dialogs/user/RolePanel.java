/*
 * Shows a sortable four-column table of RoleObject rows (name, granted, admin, default) with six
 * bulk buttons above it. The inner model stores its rows in a Vector filled through addRow. Edits
 * from the table and from the buttons both pass through setValueAt into RoleObject's setters, so
 * granted, admin and default stay coupled as that class defines. Callers read the rows back
 * through getData or getRowObject and ask each row whether it needs a grant or a revoke. The
 * JTable reads the model through a TableSorter.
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

public class RolePanel extends JPanel
{
    /**
     * Package-visible; the button listeners and any addRow callers all work on this one model
     * instance.
     */
    RoleTableTableModel myTableModel = new RoleTableTableModel();
    
    private JTable table;
    
    private static final long serialVersionUID = 1L;
    
    class RoleTableTableModel extends AbstractTableModel {
        
        private static final long serialVersionUID = 1L;
        
        
        /**
         * Column positions used by every switch in the model. They must stay in the same order as
         * COLUMN_NAMES.
         */
        public static final int NAME_INDEX = 0;
        
        public static final int GRANTED_INDEX = 1;
        
        public static final int ADMIN_INDEX = 2;
        
        public static final int DEFAULT_INDEX = 3;
        
        
        private final String[] COLUMN_NAMES = new String[] {"Role Name","Granted","Admin","Default"};

        
        /**
         * Row storage: a model row index is the position in this Vector.
         */
        protected Vector<RoleObject>  dataVector = new Vector();
        
        
        public RoleTableTableModel() {
            
        }
        
        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }
        
        /**
         * Only the role name is read-only; all three flag columns accept edits.
         */
        public boolean isCellEditable(int row, int column) {
            if(column==0){
                return false;
            }
            return true;
        }
        
        /**
         * Returning Boolean for the three flag columns makes JTable show and edit them as check
         * boxes. The name column falls through to String.
         */
        public Class getColumnClass(int column) {
            switch (column) {
            case GRANTED_INDEX:
            case ADMIN_INDEX:
            case DEFAULT_INDEX:
                return Boolean.class;
            default:
                return String.class;
            }
        }
        
        public RoleObject getRowObject(int row){
            RoleObject record = dataVector.get(row);
            
            return record;
        }

        /**
         * Returns the live Vector itself, so additions or removals through it reach the table
         * without firing a model event.
         */
        public Vector getData(){
            return dataVector;
        }
        
        public Object getValueAt(int row, int column) {
            RoleObject record = dataVector.get(row);
            
            switch (column) {
            case NAME_INDEX:
                return record.getName();
            case GRANTED_INDEX:
                return record.isGranted();
            case ADMIN_INDEX:
                return record.isAdmin();
            case DEFAULT_INDEX:
                return record.isDef();
            default:
                return new Object();
            }
        }
        
        /**
         * Flag columns expect a Boolean value; other types throw ClassCastException. Example:
         * unchecking Granted on a row with admin and default set calls setGranted(false), which
         * clears both of those flags as well. Any other column only prints a message, and the
         * update event is still fired.
         */
        public void setValueAt(Object value, int row, int column) {
            RoleObject record = dataVector.get(row);
            // Applies the value
            switch (column) {
            case GRANTED_INDEX:
                record.setGranted(((Boolean) value).booleanValue());
                break;
            case ADMIN_INDEX:
                record.setAdmin(((Boolean) value).booleanValue());
                break;
            case DEFAULT_INDEX:
                record.setDef(((Boolean) value).booleanValue());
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
         * New rows go at the end, so the inserted range is the one index size-1; for example, the
         * fifth row is reported as 4 to 4. Null Boolean arguments throw in the RoleObject
         * constructor.
         */
        public void addRow(String name, Boolean grant,Boolean admin,Boolean def){
            dataVector.add(
                    new RoleObject(name,grant,admin,def)
                    );
            fireTableRowsInserted(dataVector.size()-1, 
                    dataVector.size()-1);

        }
    }
    
    public RolePanel()
    {
        super();
        
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogrole_html");        
        

        this.setLayout(new GridBagLayout());
        
        //---- BUTTON 1 ----
        JButton grantAllButton = new JButton();
        grantAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Iterates model indices 0 to rows-1, so all rows change regardless of the sorted
                // order shown.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(true,i, RoleTableTableModel.GRANTED_INDEX);
                }
                
            }
        });
        grantAllButton.setMargin(new Insets(2, 3, 2, 3));
        grantAllButton.setText("Grant All");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The six buttons sit in row 0, columns 0 to 5. Only this first one gets insets: a
        // 10-pixel left margin plus space above and below.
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
                // Revoking goes through setGranted(false), which also clears admin and default on
                // every row.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(false,i, RoleTableTableModel.GRANTED_INDEX);
                }
            }
        });
        revokeAllButton.setMargin(new Insets(2, 3, 2, 3));
        revokeAllButton.setText("Revoke All");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        add(revokeAllButton, gridBagConstraints);
        //---- BUTTON 3 ----
        JButton adminAllButton = new JButton();
        adminAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each setAdmin(true) also forces granted on for that row.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(true,i, RoleTableTableModel.ADMIN_INDEX);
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
                // Clearing admin leaves granted and default unchanged.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(false,i, RoleTableTableModel.ADMIN_INDEX);
                }
            }
        });
        adminNoneButton.setMargin(new Insets(2, 3, 2, 3));
        adminNoneButton.setText("Admin None");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 3;

        add(adminNoneButton, gridBagConstraints);
        
        //---- BUTTON 5 ----
        JButton defaultAllButton = new JButton();
        defaultAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each setDef(true) also forces granted on, as Admin All does through admin.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(true,i, RoleTableTableModel.DEFAULT_INDEX);
                }
                
            }
        });
        defaultAllButton.setMargin(new Insets(2, 3, 2, 3));
        defaultAllButton.setText("Default All");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 4;

        add(defaultAllButton, gridBagConstraints);
        
        
        //---- BUTTON 6 ----
        JButton defaultNoneButton = new JButton();
        defaultNoneButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clearing default leaves granted and admin unchanged.
                int rows = myTableModel.getRowCount();
                for (int i = 0; i < rows; i++) {
                    myTableModel.setValueAt(false,i, RoleTableTableModel.DEFAULT_INDEX);
                }
            }
        });
        defaultNoneButton.setMargin(new Insets(2, 3, 2, 3));
        defaultNoneButton.setText("Default None");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 5;
       

        add(defaultNoneButton, gridBagConstraints);

       
        //---- SCROLLPANE ----
        JScrollPane scrollPane = new JScrollPane();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Spans seven grid columns under the six buttons. Weights of 1 with fill BOTH give it all
        // the extra space.
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        add(scrollPane, gridBagConstraints);
        
        
        // The JTable reads its data through the sorter wrapping myTableModel. The header is handed
        // to the sorter only after the table is built, because it is taken from the table.
        TableSorter sorter = new TableSorter(myTableModel);
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        sorter.setSortingStatus(0, 1);
        
        TableColumn column = null;
        // The bound 4 matches the four model columns; a larger bound would make getColumn throw.
        for (int i = 0; i < 4; i++) {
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
