/*
 * Editor tab showing what a database object depends on and what depends on it, as two result
 * tables stacked in a two-row GridLayout. Both queries bind the object id of the loaded DBObject
 * and walk public_dependency with CONNECT BY, but in opposite directions. getGUI builds the panels
 * once. Later update calls reload the DBObject and rebuild both table models only when the schema
 * object has changed.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ResultsPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.UpdateMessage;

public class Dependencies extends AbstractDBEditor {
    
    JPanel _jpanel;
    ResultsPanel _panel;
    ResultSetTableModel _model;
    
    ResultsPanel _panel2;
    ResultSetTableModel _model2;
    private DBObject _lastDBObject;
    
    /**
     * Starting at the bound object id, follows each edge toward the objects referenced, and joins
     * both ends of every edge back to all_objects. It drops SYS and SYSTEM owners and DUAL, and
     * type_link swaps spaces in the type name for underscores.
     */
    public static final String DEPENDANTS = "SELECT B.OBJECT_ID,\n" +
            "       b.owner, \n"+
            "       b.object_type, \n"+
            "       b.object_name, \n"+
            "       b.status, \n"+
            "       replace(b.object_type,' ','_') type_link \n"+
            "  FROM sys.all_objects a,\n"+
            "       sys.all_objects b,\n"+
            "       (SELECT object_id, referenced_object_id\n"+
            "        FROM public_dependency\n"+
            "        START WITH object_id = ?\n"+
            "        CONNECT BY PRIOR referenced_object_id = object_id) c\n"+
            " WHERE a.object_id = c.object_id\n"+
            "   AND b.object_id = c.referenced_object_id\n"+
            "   AND a.owner NOT IN ('SYS', 'SYSTEM')\n"+
            "   AND b.owner NOT IN ('SYS', 'SYSTEM')\n"+
            "   AND a.object_name <> 'DUAL'\n"+
            "   AND b.object_name <> 'DUAL'";
    /**
     * Walks the graph the other way, collecting every object whose chain of references reaches the
     * bound id. type_link maps package bodies to their package: 'PACKAGE BODY' becomes
     * PACKAGE_BODY and the decode turns that into PACKAGE.
     */
    public static final String REF = "SELECT owner, object_type, object_name, object_id, status , decode(replace(object_type,' ','_'),'PACKAGE_BODY','PACKAGE',replace(object_type,' ','_')) type_link "+
            "  FROM sys.all_objects "+
            "  WHERE object_id IN ("+
            "  SELECT object_id              FROM public_dependency " +
            " CONNECT BY PRIOR object_id = referenced_object_id " +
            " START WITH referenced_object_id = ? )";
    
    public Dependencies() {
        super();
    }
    
    private void init() {
        // The DBObject is loaded before the null check, so each call sees the node that is current
        // at that time.
        loadDBData();
        if(_jpanel== null){
            _jpanel = new JPanel();
            GridLayout layout = new GridLayout(2,1);
        _jpanel.setLayout(layout);
            _panel = new ResultsPanel();
            _panel.getToolbar().add(new JLabel("References"));
            ArrayList binds = new ArrayList();
        // One bind list serves both models, because each query has a single placeholder, the
        // object id.
        binds.add(getObjectId());
            _model = new ResultSetTableModel(getConnection(), 
                    null, 
                    DEPENDANTS,
                    binds);
        
        _panel.setTableModel(_model);
        
            _panel2 = new ResultsPanel();
            _panel2.getToolbar().add(new JLabel("Referenced By"));
            _model2 = new ResultSetTableModel(getConnection(), 
                    null, 
                    REF,
                    binds);
        
        _panel2.setTableModel(_model2);
        
        _jpanel.add(_panel);
        _jpanel.add(_panel2);
        }
    } 
    
    
    protected void updateContent(){
        // Compares SchemaObjects by reference, so a rebuild happens only when the loaded object
        // holds a different instance than the one last shown; the first call always rebuilds
        // because _lastDBObject starts null.
        if (_lastDBObject == null || getDbObject().getSchemaObject() != _lastDBObject.getSchemaObject()) {
           ArrayList l= new ArrayList(); 
           l.add(this.getDbObject().getObjectId());
           _model = new ResultSetTableModel(getConnection(), 
                   null, 
                   DEPENDANTS,
                                         l);
           _panel.setTableModel(_model);
          
           _model2 = new ResultSetTableModel(getConnection(), 
                   null, 
                   REF,
                   l);
           _panel2.setTableModel(_model2);
            // Recorded only after both models are set, so the next update compares against what is
            // now on screen.
            _lastDBObject = getDbObject();
        }
    }
    
    public void open() {
    }

    public Component getGUI() {
       init();
       return _jpanel;
    }

    public void update(Object object, UpdateMessage updateMessage) {
        loadDBData();
        updateContent();
    }
}
