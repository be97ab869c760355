/*
 * Editor tab listing the privileges granted on an object, merging column grants from all_col_privs
 * and table grants from all_tab_privs into one result table. The schema name is bound as grantor
 * and the object name as table name. A GenericGrantEditor is given the fixed top toolbar and the
 * DBObject, and its privilege-change callback reruns the query.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ResultsPanel;
import oracle.dbtools.raptor.dialogs.grants.GenericGrantEditor;
import oracle.dbtools.raptor.dialogs.grants.PrivListener;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.ide.model.UpdateMessage;

public class Grants extends AbstractDBEditor {
    private JPanel _jpanel;
    private ResultsPanel _panel;
    private ResultSetTableModel _model;
    
    
    
    private GenericGrantEditor _grantEditor;
    private ArrayList _binds;
    
    
    /**
     * Four placeholders in order: grantor and table name for the column query, then the same pair
     * for the table query. Column grants report the column name as object_name, table grants the
     * table name.
     */
    public static final String GRANTS ="Select PRIVILEGE, GRANTEE, GRANTABLE, GRANTOR, COLUMN_NAME object_name\n" +
            "from sys.all_col_privs\n" +
            "where GRANTOR = ?\n" +
            " and TABLE_NAME =  ? \n" +
            "union all\n" +
            "Select PRIVILEGE, GRANTEE, GRANTABLE, GRANTOR, table_NAME object_name\n" +
            "from sys.all_tab_privs\n" +
            "where GRANTOR = ?\n" +
            " and TABLE_NAME = ?";
    
    public Grants() {
        super();
    }
    
    private void init() {
       this.getToolbar();
       this.loadDBData();
        if (_jpanel == null) {
            _jpanel = new JPanel();
            GridLayout layout = new GridLayout(1, 1);
            _jpanel.setLayout(layout);
            _panel = new ResultsPanel();
            // Schema then object name, added twice, to match the four placeholders of GRANTS in
            // order.
            _binds = new ArrayList();
            _binds.add(getSchemaName());
            _binds.add(getObjectName());
            _binds.add(getSchemaName());
            _binds.add(getObjectName());
            
            _model = new ResultSetTableModel(getConnection(), 
                                             null, 
                                             GRANTS,
                                             _binds);
            
            _panel.setTableModel(_model);
            _jpanel.add(_panel);
        }
        // Created once; the listener makes any privilege change reported by the grant editor
        // rebuild the grant table.
        if ( _grantEditor == null ){
            _grantEditor = new GenericGrantEditor(this,getFixedTopMargin(),getDbObject());
            _grantEditor.addPrivListener(new PrivListener(){

                    public void privledgesChanges() {
                        updateContent();
                    }
                });
        }
    }
    
    protected void updateContent() {
           // Builds a fresh model from the bind list captured in init, so it queries the same
           // grantor and table as the first load.
           _model = new ResultSetTableModel(getConnection(), 
                   null, 
                   GRANTS,
                   _binds);
           
           _panel.setTableModel(_model);
    }
    
    public void open() {
    }
    public Component getGUI() {
        init();
        return this._jpanel;
    }
    public void update(Object object, UpdateMessage updateMessage) {        
    }
}
