/*
 * Edits result-set table cells in a text field wrapped in RSTableEditorJPanel, deferring first to
 * any component or text that CellEditingFactory supplies. getTableCellEditorComponent turns the
 * cell value into a string through DataTypesUtil, keeps in origValue any value that must outlast
 * the edit, sets editability from the column's SQL type, and for some types adds a button that
 * opens a BLOB/BFILE, date or long-text dialog. Those dialogs write back through setValue and end
 * with stopCellEditing or cancelCellEditing. getCellEditorValue prefers origValue to the field's
 * text, so origValue is reset at the start of each edit.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.Connection;
import java.sql.Types;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.ExtendedTypeFactory;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.resource.IdeIcons;
import oracle.jdbc.OracleTypes;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.DATE;
import oracle.sql.RAW;

public class ResultSetCellEditor extends DefaultCellEditor {

    /**
     * Assigned only when the edited table's model is a ResultSetTableModel, and not reset between
     * edits.
     */
    ResultSetTableModel rsTm = null;

    /**
     * On a double click inside the editor field, passes the event to every mouse listener of the
     * table, so the table reacts as if it had been clicked directly.
     */
    private final class DblClickListener extends MouseAdapter {
        private final JTable table;

        private DblClickListener(JTable table) {
            this.table = table;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                table.getMouseListeners();
                for (MouseListener l : table.getMouseListeners()) {
                    e.getPoint();
                    l.mouseClicked(e);
                }

            }
        }
    }

    /**
     * Returned by getCellEditorValue instead of the typed text when non-null: the value's string
     * form when a registered component edits the cell, the raw value for extended types, or the
     * ExtendedType after a successful extended edit.
     */
    private Object origValue = null;

    public ResultSetCellEditor() {
        super(new RSTableEditorTextField());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        // Store original value
        Object obj = value;
        // Cleared for every edit so a value kept from the previous cell cannot be returned for
        // this one.
        origValue = null;
        TableModel tm = table.getModel();
        boolean editableModel = true;
        if (tm instanceof ResultSetTableModel) {
            rsTm = (ResultSetTableModel) tm;
            // A ResultSetTableModel that is not an EditableResultSetTableModel makes the field
            // read-only below; any other kind of model counts as editable.
            editableModel = rsTm instanceof EditableResultSetTableModel;
        }

        // Check if cellEditor is registered elsewhere
        Component ret = CellEditingFactory.getComponent(table, value, row, column);
        // A registered component takes over entirely: no field, button or listener is set up, and
        // origValue holds the string form, converted with the model's connection when there is
        // one.
        if (ret != null) {
            origValue =
                    (rsTm != null ? DataTypesUtil.stringValue(value, rsTm.getConnection()) : DataTypesUtil
                            .stringValue(value, null));
            // leave editing to the registered component
            return ret;
        }
        String rendererValue = CellEditingFactory.getText(table, value, row, column);
        int type = getType(table, column);
        // Precedence: registered renderer text first, then conversion through the connection; with
        // neither, the raw value reaches the field and its toString is shown.
        if (rendererValue != null) {
            value = rendererValue;
        } else if (rsTm != null && rsTm.getConnection() != null) {
            // Extended types keep their raw value in origValue, so unless a dialog replaces it,
            // getCellEditorValue returns the original object rather than the displayed string.
            if (DataTypesUtil.isExtendedType(value, type)) {
                origValue = value;
            }
            // Convert value to string human-readable value
            value = DataTypesUtil.stringValue(value, rsTm.getConnection());
        }
        RSTableEditorTextField fld =
                (RSTableEditorTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Types rejected by isEnabled stay read-only, as does every cell of a non-editable model.
        fld.setEditable(isEnabled(type) && editableModel);

        // The same delegate field serves every edit of this editor, so the double-click listener
        // is added only once and keeps the table from the first edit.
        boolean add = true;
        for (MouseListener l : fld.getMouseListeners()) {
            if (l instanceof DblClickListener) {
                add = false;
            }
        }
        if (add) {
            fld.addMouseListener(new DblClickListener(table));
        }
        Document doc = fld.getDocument();
        if (doc != null) {
            // Setting filterNewlines to false stops the text field's document from stripping line
            // breaks, so multi-line values keep their newlines.
            doc.putProperty("filterNewlines", Boolean.FALSE);
            fld.setText((value != null ? value.toString() : ""));
        }
        // A new panel is built for each edit, while the field placed in it is reused.
        RSTableEditorJPanel pnl = new RSTableEditorJPanel(fld);
        if (hasExtendedEdit(type)) {
            JButton btn = new JButton(IdeIcons.getIcon(20));
            btn.setMargin(new Insets(2, 2, 2, 2));
            // Captured as a final local so the anonymous listener can read it when the button is
            // pressed.
            final boolean changeable = isEnabled(type) && editableModel;
            btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // BLOB or BFILE values or column types open the extended-type editor; DATE
                    // values or columns open the date dialog with obj, the value before string
                    // conversion; all others, such as a VARCHAR or CLOB column, open the long-text
                    // editor seeded with the current editor value.
                    if ((origValue instanceof BLOB) || (type == Types.BLOB)
                            || (origValue instanceof BFILE || (type == OracleTypes.BFILE))) {
                        showExtendedTypeEdit(origValue, type, table);
                    } else if ((obj instanceof DATE) || (type == Types.DATE)) {
                        showDateTimeEdit(obj, changeable, rsTm.getConnection());
                    } else {
                        showLongCharEdit(getCellEditorValue(), changeable);
                    }
                    table.requestFocusInWindow();
                }
            });
            pnl.add(btn, BorderLayout.EAST);
            pnl.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                }

            });
        }
        return pnl;

    }

    /**
     * Overriding so we can disable single-click editing
     */
    public boolean isCellEditable(EventObject anEvent) {
        // MouseEvents
        if (anEvent instanceof MouseEvent) {
            // Example: a single click (count 1) returns false, so the table only selects the cell;
            // a count of 2 starts editing. Key events and a null event fall through to true.
            MouseEvent m = (MouseEvent) anEvent;
            // ignore anything but double-click
            if (m.getClickCount() != 2) {
                return false;
            }
        }
        // anything else starts editing
        return true;
    }

    /**
     * Get value from editor and post-conditioning as needed
     */
    @Override
    public Object getCellEditorValue() {
        // Whenever origValue is set, text typed into the field is not what this returns.
        return origValue != null ? origValue : super.getCellEditorValue();
    }

    public void setValue(Object value) {
        // Writes straight into the field through the DefaultCellEditor delegate; the dialogs call
        // this before stopCellEditing so the new text becomes the editor value.
        delegate.setValue(value);
    }

    /**
     * Falls back to Types.NULL when the model has no types array or the column lies past its end,
     * e.g. column 5 against four types; column 0 of a DefaultTableModel counts as CLOB, which
     * earns it the long-text button.
     */
    private int getType(JTable table, int column) {
        int type = Types.NULL;
        TableModel mdl = table.getModel();
        if (mdl instanceof ResultSetTableModel) {
            ResultSetTableModel rsMdl = (ResultSetTableModel) mdl;
            int[] types = rsMdl.getTypes();
            if (types != null) {
                if (types.length > column) {
                    type = types[column];
                }
            }
        } else if (mdl instanceof DefaultTableModel && column == 0) {
            return Types.CLOB;
        }
        return type;
    }

    /**
     * The listed types cannot be typed into, so their field is made read-only.
     */
    protected boolean isEnabled(int type) {
        switch (type) {
        case OracleTypes.BFILE:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.STRUCT:
        case Types.ARRAY:
        case Types.BLOB:
        case OracleTypes.OPAQUE:
            return false;
        default:
            return true;
        }
    }

    /**
     * Selects the columns that get the dialog button; BLOB, BFILE and the binary types appear in
     * both lists, so they get a button while their field stays read-only.
     */
    public static boolean hasExtendedEdit(int type) {
        switch (type) {
        case OracleTypes.BFILE:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.DATE:
        case Types.BLOB:
        case Types.CLOB:
            return true;
        default:
            return false;
        }

    }

    /**
     * The OK button is enabled only when the cell can change; RAW values are shown through
     * stringValue, others through toString. On OK the panel text becomes the editor value and
     * editing stops; otherwise editing is cancelled, and the panel is closed in both cases.
     */
    private void showLongCharEdit(Object value, boolean canChange) {
        final LongCharEditPanel longCharEditPnl = new LongCharEditPanel(value, canChange);

        JEWTDialog dlg =
                OnePageWizardDialogFactory.createJEWTDialog(longCharEditPnl, longCharEditPnl.getDefaultComponent(),
                        ControlsArb.getString(ControlsArb.RESULTSET_EDIT_VALUE_TITLE));
        HelpSystem.getHelpSystem().registerTopic(longCharEditPnl, "f1_extendeddataedit_html");

        dlg.addVetoableChangeListener((new VetoableChangeListener() {

            @Override
            public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                if ("closed".equals(e.getPropertyName())
                        && Boolean.TRUE.equals(e.getNewValue())) {

                }
            }
        }));
        dlg.setResizable(true);
        dlg.setOKButtonEnabled(canChange);
        if (value instanceof RAW) {
            longCharEditPnl.setText(((RAW) value).stringValue());
        } else {
            longCharEditPnl.setText(value.toString());
        }
        if (WizardLauncher.runDialog(dlg)) {
            setValue(longCharEditPnl.getText());
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
        longCharEditPnl.close();
    }

    private void showExtendedTypeEdit(Object value, int type, JTable table) {

        // Exceptions to extended type logic
        if ("".equals(value)) {
            value = null;
        }

        ExtendedType extendedType;

        try {
            extendedType = ExtendedTypeFactory.getExtendedType(value, type);
        } catch (ClassCastException cce) {
            // DTE conversion error
            extendedType = null;
        }

        // When no ExtendedType can be built, editing stays open and nothing changes.
        if (extendedType == null) {
            return; // DTE conversion error
        }

        final ExtendedTypeEditPanel extendedTypeEditPanel = ExtendedTypeFactory.getEditPanel(extendedType, type);
        extendedTypeEditPanel.setJTable(table);

        JEWTDialog dlg =
                OnePageWizardDialogFactory.createJEWTDialog(extendedTypeEditPanel,
                        extendedTypeEditPanel.getDefaultComponent(), ControlsArb
                                .getString(0));
        HelpSystem.getHelpSystem().registerTopic(extendedTypeEditPanel, "f1_extendeddataedit_html");
        dlg.setResizable(true);
        dlg.setOKButtonEnabled(true);
        // On OK, a successful processExtendedType makes the ExtendedType itself the editor value
        // through origValue, while setValue only refreshes the field text; a failed one cancels.
        // Closing the dialog without OK leaves editing in progress.
        if (WizardLauncher.runDialog(dlg)) {
            if (extendedTypeEditPanel.processExtendedType()) {
                origValue = extendedType;
                setValue(value);
                stopCellEditing();
            } else {
                cancelCellEditing();
            }
        }

    }

    private void showDateTimeEdit(Object date, boolean canChange, Connection conn) {
        // If the session date format cannot be read, the trace is printed and the chosen date is
        // later formatted by DataTypesUtil instead.
        OraDATEFormat format = null;
        try {
            format = NLSUtils.getOraDATEFormat(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final DateTimeEditPanel pnl = new DateTimeEditPanel(date, canChange, conn);

        JEWTDialog dlg =
                OnePageWizardDialogFactory.createJEWTDialog(pnl, pnl.getDefaultComponent(),
                        ControlsArb.getString(ControlsArb.RESULTSET_EDIT_VALUE_TITLE));
        HelpSystem.getHelpSystem().registerTopic(pnl, "f1_extendeddataedit_html");

        dlg.addVetoableChangeListener((new VetoableChangeListener() {

            @Override
            public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                if ("closed".equals(e.getPropertyName())
                        && Boolean.TRUE.equals(e.getNewValue())) {

                }
            }
        }));
        dlg.setResizable(true);
        dlg.setOKButtonEnabled(canChange);
        // A formatting failure prints the trace and cancels the edit, so no value is stored.
        if (WizardLauncher.runDialog(dlg)) {
            try {
                setValue(format != null ? format.format(pnl.getDate()) : DataTypesUtil.stringValue(pnl.getDate(), conn));
                stopCellEditing();
            } catch (Exception e1) {
                e1.printStackTrace();
                cancelCellEditing();
            }
        } else {
            cancelCellEditing();
        }
    }

}
