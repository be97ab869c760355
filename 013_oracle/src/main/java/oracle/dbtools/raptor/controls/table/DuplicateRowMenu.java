/*
 * Adds a "Duplicate Row" entry to the context menu of editable result set tables. The entry
 * inserts a new, changed row that copies the row the menu was opened on. A single shared instance,
 * from getInstance, is both the menu listener and the action's controller. menuWillShow fixes the
 * table and the source row in _table and _currRow, and handleEvent later builds the copy from
 * them. Each value is copied in one of three ways, depending on how DataTypesUtil classifies its
 * column type: as a duplicated ExtendedType, as its string value, or as "".
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.ExtendedTypeFactory;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModelBuffer;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class DuplicateRowMenu implements Controller, ContextMenuListener {

    private static DuplicateRowMenu _instance = null;
    private static final Object LOCK = new Object();
    private static String _cmdName = "TABLE_DUPLICATE_ROW";
    private static int _cmdId = Ide.findOrCreateCmdID(_cmdName);
    private IdeAction _action = null;
    private JMenuItem _menuItem = null;
    private EditableResultSetTable _table;
    /**
     * The model row index fixed in menuWillShow and used by handleEvent.
     */
    private int _currRow;
    
    /**
     * Model column 0 is not copied. Model column i uses type index i - 1, so a model with n
     * columns gives a new row of n - 1 values.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        if(_table==null){
            return true;
        }
        int id = action.getCommandId();
        if (_cmdId == id) {
            ResultSetTableModelBuffer newBuffer = null;
            ArrayList<Object> newRow = new ArrayList<Object>();
            for(int i =1; i < _table.getModel().getColumnCount(); i++) {
                Object obj = _table.getModel().getValueAt(_currRow,i);
                int type = ((EditableResultSetTableModel)_table.getModel()).getType(i-1);
                // Extended values are duplicated only when they are non-null and non-empty. If
                // duplicate throws, the error is printed and the ExtendedType is still added to
                // the row.
                if(DataTypesUtil.isExtendedType(obj,type) && obj != null && !obj.toString().equals("") && 
                   DataTypesUtil.canDuplicate(obj,type)) {
                    ExtendedType exType = ExtendedTypeFactory.getExtendedType(obj,type);
                    try {
                        exType.duplicate();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    newRow.add(exType);
                } else if(!DataTypesUtil.isExtendedType(obj,type) && DataTypesUtil.canDuplicate(obj,type)) {
                    newRow.add(DataTypesUtil.stringValue(obj,((ResultSetTableModel)_table.getModel()).getConnection()));
                } else {
                    // Values that cannot be duplicated, including empty extended ones, become ""
                    // so every column still gets an entry.
                    newRow.add("");
                }
            }
            // The buffer is marked new and changed, so the inserted row is treated as an unsaved
            // addition.
            newBuffer = new ResultSetTableModelBuffer();
            newBuffer.setChangedRow(newRow);
            newBuffer.setNew(true);
            newBuffer.setChanged(true);
            _table.insertRow(newBuffer);
        }
        return true;
    }
    
    public boolean update(IdeAction action, Context context) {
        return true;
    }

    public boolean handleDefaultAction(Context context) {
        return true;
    }

    public void menuWillHide(ContextMenu contextMenu) {
    }
    
    /**
     * The action is created on first use. No item is added when no row is found; rowAtPoint and
     * getSelectedRow give -1 then.
     */
    public void menuWillShow(ContextMenu contextMenu) {
        initAction();
        if (contextMenu.getContext().getEvent().getSource() instanceof EditableResultSetTable) {
            _table = (EditableResultSetTable)contextMenu.getContext().getEvent().getSource();
            // The row is fixed when the menu opens, from the mouse point, or from the selection
            // when the menu is not opened with the mouse.
            if (contextMenu.getContext().getEvent() instanceof MouseEvent) {
                _currRow = _table.rowAtPoint(((MouseEvent)contextMenu.getContext().getEvent()).getPoint());
            } else {
                _currRow = _table.getSelectedRow();
            }
            if (_currRow < 0) {
                return;
            }
            // With two model columns there is one data column. If its value cannot be duplicated,
            // the item is not offered, because the copy would only hold "".
            if(_table.getModel().getColumnCount() == 2) {
                Object obj = _table.getModel().getValueAt(_currRow,1);
                int type = ((EditableResultSetTableModel)_table.getModel()).getType(0);
                if(!DataTypesUtil.canDuplicate(obj,type)) {
                    return;
                }
            }
            _menuItem = contextMenu.createMenuItem(_action);
            _action.addController(this);
            _action.setEnabled(true);
            contextMenu.add(_menuItem);
        }
    }
    
    /**
     * The lock ensures that only one instance is created, even when several threads call this at
     * once.
     */
    public static DuplicateRowMenu getInstance() {
        synchronized (LOCK) {
            if (_instance == null) {
                _instance = new DuplicateRowMenu();
            }
        }
        return _instance;
    }

    public void initAction() {
        if (_action == null) {
            String name = Translate.translate("&Duplicate Row");
            String label = StringUtils.stripMnemonic(name);
            Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
            _action = IdeAction.get(_cmdId, null, label, null, mnemonic, null, null, null, false);
            _action.setEnabled(true);
        }
    }
}
