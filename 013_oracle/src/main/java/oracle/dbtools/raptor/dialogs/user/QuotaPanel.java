/*
 * Shows one quota row per tablespace in an editable table. The inner model keeps a Vector of
 * QuotaObject records, maps four fixed column indexes onto their getters and setters, and fires a
 * row event after each change so the view redraws. The panel puts a TableSorter between the model
 * and the JTable, so the table's row order is the sorter's while the model's row indexes stay
 * those of the vector.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.utils.TableSorter;

/**
 * Quotas tab: a sortable table of QuotaObject rows, one a tablespace; every edit goes through the
 * model, so the row setters keep the unlimited flag and the amount consistent.
 */
public class QuotaPanel extends JPanel
{
    QuotaTableModel myTableModel = new QuotaTableModel();

    private JTable table;

    private static final long serialVersionUID = 1L;

    class QuotaTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        public static final int NAME_INDEX = 0;

        public static final int UNLIMITED_INDEX = 1;

        public static final int QUOTA_INDEX = 2;

        public static final int UNIT_INDEX = 3;

        /**
         * The index constants above are positions in this array, so the order of names must match
         * them; getColumnCount returns its length, 4.
         */
        private final String[] COLUMN_NAMES = new String[] {"Tablespace","Unlimited","Quota","Unit"};

        protected Vector<QuotaObject> dataVector = new Vector<QuotaObject>();

        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }

        /**
         * Only the tablespace name is read-only.
         */
        public boolean isCellEditable(int row, int column) {
            return column != NAME_INDEX;
        }

        public Class getColumnClass(int column) {
            // Declaring Boolean makes JTable draw and edit the Unlimited column as a check box;
            // every other column, Quota included, is edited as text.
            return column == UNLIMITED_INDEX ? Boolean.class : String.class;
        }

        /**
         * Returns the live vector itself.
         */
        public Vector getData(){
            return dataVector;
        }

        public Object getValueAt(int row, int column) {
            QuotaObject record = dataVector.get(row);
            switch (column) {
            case NAME_INDEX:
                return record.getName();
            case UNLIMITED_INDEX:
                return record.isUnlimited();
            case QUOTA_INDEX:
                return record.getQuota();
            case UNIT_INDEX:
                return record.getUnit();
            default:
                // A column index outside 0 to 3 yields a fresh placeholder object instead of
                // throwing.
                return new Object();
            }
        }

        public void setValueAt(Object value, int row, int column) {
            QuotaObject record = dataVector.get(row);
            switch (column) {
            case UNLIMITED_INDEX:
                // The cast relies on the editor handing back a Boolean, which getColumnClass
                // arranges for this column; a value of any other type would throw
                // ClassCastException.
                record.setUnlimited(((Boolean) value).booleanValue());
                break;
            case QUOTA_INDEX:
                // Null and blank input both become a null quota: "  " trims to "" and is stored as
                // null, while " 10 " is stored as "10".
                String quota = value != null ? value.toString().trim() : "";
                record.setQuota(quota.length() > 0 ? quota : null);
                break;
            case UNIT_INDEX:
                // Unit is trimmed too but, unlike quota, an empty string is kept as "" rather than
                // turned into null.
                record.setUnit(value != null ? value.toString().trim() : null);
                break;
            // NAME_INDEX lands here; isCellEditable stops the table from editing it, so only a
            // direct call reaches this case, and it changes nothing.
            default:
                break;
            }
            // a changed flag clears or sets the other cells of the row too
            fireTableRowsUpdated(row, row);
        }

        public int getRowCount() {
            return dataVector.size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public void addRow(String name, boolean unlimited, String quota, String unit){
            dataVector.add(new QuotaObject(name, unlimited, quota, unit));
            // The new row is always appended last, so the insert event covers index size-1, for
            // example 2 after the third row.
            fireTableRowsInserted(dataVector.size()-1, dataVector.size()-1);
        }
    }

    public QuotaPanel()
    {
        super();
        this.setLayout(new GridBagLayout());

        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        add(scrollPane, gridBagConstraints);

        TableSorter sorter = new TableSorter(myTableModel);
        // The JTable is built on the sorter, not on myTableModel, so its row indexes are the
        // sorter's and may differ from positions in dataVector once rows are sorted.
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        // Starts sorted on column 0, the tablespace name.
        sorter.setSortingStatus(0, 1);
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        scrollPane.setViewportView(table);
    }
}
