/*
 * Adds a row-count entry to the context menu of result set tables on Oracle connections. When the
 * entry is chosen, it counts the rows of the model's query on the database and shows the counts in
 * a dialog. A single shared instance, from getInstance, acts as both the menu listener and the
 * action's controller. menuWillShow stores the table the menu was opened on, and handleEvent later
 * uses that stored table, so the menu must be shown before the action runs.
 */
package oracle.dbtools.raptor.controls.table;

import java.util.HashMap;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class CountRowsMenu implements Controller, ContextMenuListener {

    private static CountRowsMenu _instance = null;
    private static final Object LOCK = new Object();
    private static String _cmdName = "TABLE_COUNT_ROWS";
    /**
     * The command ID is shared between the IdeAction and the check in handleEvent.
     */
    private static int _cmdId = Ide.findOrCreateCmdID(_cmdName);
    private IdeAction _action = null;
    private JMenuItem _menuItem = null;
    /**
     * Set each time the menu opens over a ResultSetTable, and read when the action runs.
     */
    private ResultSetTable _table;

  
    /**
     * Wraps the model's SQL as SELECT COUNT(1) FROM (sql) sub1 and runs it on the model's
     * connection. Binds come from the bind list if there is one, otherwise the bind map, otherwise
     * none. When the model has a non-blank filter, two counts are shown: all rows, and filtered
     * rows. The method returns true in every case.
     */
    public boolean handleEvent(IdeAction action, Context context) {  
      
        String rowCount = null;
        String rowCountWithFilter = null;
        StringBuilder query = new StringBuilder("SELECT COUNT(1) FROM (\n");
        String name = _table.getDefaultExportName() == null ? "" : _table.getDefaultExportName();
        if(_table==null){
            return true;
        }
        int id = action.getCommandId();
        if (_cmdId == id) {
        if(_table.getModel() instanceof ResultSetTableModel){
           ResultSetTableModel  rstm =  (ResultSetTableModel)_table.getModel();
           query.append(rstm.getSQL());
           query.append("\n) sub1");
           final String connName = Connections.getInstance().getConnectioName( rstm.getConnection());
           
           if (rstm.getBindList() != null) {
               rowCount = DBUtil.getInstance().executeReturnOneCol(  connName, query.toString(), rstm.getBindList());
            } else if (rstm.getBindMap() != null) {
               rowCount = DBUtil.getInstance().executeReturnOneCol(  connName, query.toString(), rstm.getBindMap());
            } else{
               rowCount = DBUtil.getInstance().executeReturnOneCol(  connName, query.toString(), (HashMap)null);
            }
            if(rstm.getWhere()!=null && rstm.getWhere().trim().length()>0){
               // the count above ran with the filter; all rows are counted on the query without it
               rowCountWithFilter = rowCount;
               // This second count is run with the bind list if there is one, and with the bind
               // map otherwise.
               String allRows = "SELECT COUNT(1) FROM (\n" + rstm.getSql() + "\n) sub1";
               rowCount = rstm.getBindList() != null ? DBUtil.getInstance().executeReturnOneCol(connName, allRows, rstm.getBindList())
                                                     : DBUtil.getInstance().executeReturnOneCol(connName, allRows, rstm.getBindMap());
            }
            PropertyPanel panel = new PropertyPanel();
            panel.removeAll();
           
            String labelAllRows = ControlsArb.format(ControlsArb.COUNT_ALL_ROWS_LABEL,rowCount);
            panel.addSingleComp(labelAllRows);
            if(rstm.getWhere()!=null && rstm.getWhere().trim().length()>0){
              labelAllRows = ControlsArb.format(ControlsArb.COUNT_FILTERED_ROWS_LABEL,rowCountWithFilter);
              panel.addSingleComp(labelAllRows);
            }
        
            UIUtils.showPanelAsDialog(panel, ControlsArb.getString(ControlsArb.COUNT_ROWS_DIALOG_TITLE), null,1);
        }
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
     * The action is created on first use. The item is created and this instance is registered as
     * controller for every ResultSetTable, but the item is added to the menu only when the table
     * has an Oracle connection or its model is not a ResultSetTableModel.
     */
    public void menuWillShow(ContextMenu contextMenu) {
        initAction();
        if (contextMenu.getContext().getEvent().getSource() instanceof ResultSetTable) {
            _table = (ResultSetTable)contextMenu.getContext().getEvent().getSource();  
            _menuItem = contextMenu.createMenuItem(_action);
            _action.addController(this);
            _action.setEnabled(true);
            
            if(_table.getModel() instanceof ResultSetTableModel ){
               String connName = ((ResultSetTableModel)_table.getModel()).getConnName();
               if(!Connections.getInstance().isOracle(connName)){
                  return;
               }
            }
            
            contextMenu.add(_menuItem);
        }
    }
    
    /**
     * The lock ensures that only one instance is created, even when several threads call this at
     * once.
     */
    public static CountRowsMenu getInstance() {
        synchronized (LOCK) {
            if (_instance == null) {
                _instance = new CountRowsMenu();
            }
        }
        return _instance;
    }
    
   public void initAction(){
    if (_action == null) {
        String name = ControlsArb.getString(ControlsArb.COUNT_ROWS_MENUITEM);
        String label = StringUtils.stripMnemonic(name);
        // The mnemonic key is taken from the marked letter in the label; StringUtils removes that
        // mark from the label shown.
        Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
        _action =  IdeAction.get(_cmdId, null, label, null, mnemonic, null, null, null, false);
        _action.setEnabled(true);
    }
    }
    
}
