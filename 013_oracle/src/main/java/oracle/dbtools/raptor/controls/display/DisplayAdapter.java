/*
 * An abstract base for displays that keeps their shared state: a query, a connection held by name,
 * bind-value overrides, extra string values, a type string and a dirty flag, plus empty or null
 * defaults for optional IDisplay methods. Changing the connection or any bind value sets the dirty
 * flag, which stays set until setDirty clears it. Selection listeners are collected and notified
 * in registration order by fireSelectionChanged.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Point;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.ModelUtil;

public abstract class DisplayAdapter implements IDisplay  {
    
    protected Query _query;
    
    /**
     * The connection is kept by name and resolved again on each getConnection call.
     */
    protected String _connName;
    
    protected JScrollPane _sp;
    /**
     * Overrides that getBindMap lays over the query's own bind values.
     */
    private HashMap<String, Object> _bindMap; 
    
    /**
     * Set by setConn, setConnName and setBindMap on a real change; only setDirty clears it.
     */
    protected boolean _dirty = false;
    
    private HashMap<String, String> _extVales;
    
    /**
     * Created on the first registration, so firing with no listeners does nothing.
     */
    private ArrayList<ISelectionChangeListener> _listeners = null;
    
    private String _type;
    
    
    public void addSelectionChangeListener(ISelectionChangeListener listener) {
        if(_listeners == null)
            _listeners = new ArrayList<ISelectionChangeListener>();
        
        _listeners.add(listener);
    }
    
    public void fireSelectionChanged() {
        
        if(_listeners != null) {
            for(ISelectionChangeListener l : _listeners)
                l.parentSelectionChanged();
        }
    }
    
    public HashMap<String, String> getExtVales() {
        return _extVales;
    }

    public void setExtVales(HashMap<String, String> vales) {
        _extVales = vales;
    }
    
    public DisplayAdapter() {
        super();
    }
    
    /**
     * Wraps getUI once; later calls return the same pane.
     */
    public JComponent getScrollableUI() {
        if(_sp == null)
            _sp = new JScrollPane(getUI());
        
        return _sp;
    }
    
    public void setBindMap(HashMap<String, Object> binds) {
        if(binds != null) {
            if(_bindMap == null)
                _bindMap = new HashMap<String, Object>();
            
            // On the first name whose value differs, marks dirty and copies all incoming entries.
            // For stored {A=1} and incoming {A=1, B=2}, A is skipped, B differs, and the map
            // becomes {A=1, B=2}. Null binds are ignored and identical values leave the flag
            // alone.
            for(String name : binds.keySet()) {
                if(_bindMap != null && ModelUtil.areEqual(_bindMap.get(name), binds.get(name)))
                        continue;
                    
                _dirty = true;
                _bindMap.putAll(binds);
            }
        }
    }
    
    public HashMap<String, Object> getBindMap() {
        // Needs a query to have been set. Overrides win on the same name: query A=1 with override
        // A=5 yields A=5.
        HashMap<String, Object> hm = _query.getBindValues();
        if(_bindMap != null)
            hm.putAll(_bindMap);
        
        return hm;
    }

    public void refresh() {
        refresh(false);
    }
    
    @Override
    public void populateToolBar(Toolbar toolbar) {
    
    }
    
    @Override
    public boolean update(IdeAction action, Context ctx) {
        return false;
    }
    
    
    public void setQuery(Query query) {
      _query = query;  
    }

    public Query getQuery() {
      return _query;  
    }


    public void setConn(Connection conn) {
        
        // Compares with the connection resolved from the current name; only on a difference does
        // it look up the new name and mark the display dirty.
        if(!ModelUtil.areEqual(getConnection(), conn)) {
            _connName = Connections.getInstance().getConnectioName(conn);
            _dirty = true;
        }
    }
    
    public void setConnName(String conn) {
        
        if(!ModelUtil.areEqual(_connName, conn)) {
            _connName = conn;
            _dirty = true;
        }
    }
    
    public String getConnName() {
        return _connName;
    }
    
    public Connection getConnection() {
        Connection conn = null;
        try{
            // Returns null when no name is set or the lookup throws; the exception is dropped.
            if(_connName != null)
                conn = oracle.dbtools.raptor.utils.Connections.getInstance().getConnection( _connName );
        }catch(Exception ex){
            
        }
        return conn;
    }
    
    public java.util.HashMap<String, Object> getBinds(Point p) {
        return null;
    }

    public void setDirty(boolean dirty){
        this._dirty = dirty;
    }
    
    public boolean isDirty(){
        return _dirty;
    }
    
    public void close() {
        
    }
    
    public void setType(String type) {
        _type = type;
    }
    
    public  String getType() {
        return _type;
    }

	@Override
	public BasicEditorPane getCodeEditor() {
		return null;
	}

}
