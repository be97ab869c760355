/*
 * Map of named settings with property-change notification, shared as one instance loaded from the
 * "oracle.sqldeveloper" client settings. Its instance methods are synchronized on the object.
 * Typed getters cast or parse the stored Object, and setParameter is the one route that notifies
 * listeners.
 */
package oracle.dbtools.raptor.config;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

import oracle.ide.config.ClientSetting;
import oracle.javatools.util.Copyable;

public class BindConfig implements Copyable {

    public static final String KEY = "BindConfig";

    private static BindConfig INSTANCE = null;
    private PropertyChangeSupport _change = new PropertyChangeSupport(this);
    
    /**
     * On the first call, fetches the instance stored under KEY and caches it; the class lock keeps
     * two threads from both loading it.
     */
    public static BindConfig getInstance() {
        
        synchronized (BindConfig.class)
        {
            if (INSTANCE == null) {
                ClientSetting ideSettings =
                    ClientSetting.findOrCreate("oracle.sqldeveloper");
                INSTANCE = (BindConfig)ideSettings.getData(BindConfig.KEY);
            }
            return INSTANCE;
        }
    }

    
    public BindConfig() {
        super();
    }
    

    /**
     * Fills obj if it is a BindConfig, otherwise a new one, with a copy of this map; listeners are
     * not carried over, since the target keeps its own change support.
     */
    public synchronized Object copyTo(Object obj) {
        BindConfig copy = obj instanceof BindConfig ? (BindConfig)obj : new BindConfig();
        copy.setAllParameters(_parameters);
        return copy;
    }


    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        _change.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        _change.removePropertyChangeListener(l);
    }

    private HashMap<String, Object> _parameters = new HashMap<String, Object>();

    /**
     * Returns the map itself, not a copy, so changes made through it fire no change events.
     */
    public synchronized HashMap<String, Object> getAllParameters() {
        return _parameters;
    }

    /**
     * Replaces the map with a new one holding the given entries, so later changes to the argument
     * do not show here; no events fire.
     */
    public synchronized void setAllParameters(HashMap<String, Object> parameters) {
        _parameters = new HashMap<String, Object>();
        _parameters.putAll(parameters);
    }

    public synchronized void putAll(HashMap<String, Object> parameters) {
        _parameters.putAll(parameters);
    }
    
    public synchronized Object getParameter(String parm) {
   		return _parameters.get(parm);
    }

    public synchronized String getString(String parm) { 
  		return (String)_parameters.get(parm);
    }   

    /**
     * Accepts either a String, which is parsed ("50" gives 50), or an Integer.
     */
    public synchronized int getInt(String parm) { 

        if (_parameters.get(parm) instanceof String)
        {    
            return Integer.parseInt((String)_parameters.get(parm));
        }
        else
        {
            return (Integer)_parameters.get(parm);
        }
    }     

    /**
     * A missing key reads as false; any other value must be a Boolean.
     */
    public synchronized Boolean getBoolean(String parm) { 

        if ( _parameters.get(parm) != null)
        {            
            return ((Boolean)_parameters.get(parm)).booleanValue();
        }
        else
        {
            return false;
        }
    }

    /**
     * PropertyChangeSupport skips the event when old and new are equal and non-null, so setting
     * COST to true twice notifies listeners once.
     */
    public synchronized void setParameter(String parm, Object value) { 

        Object old = _parameters.get(parm);
        _parameters.put(parm, value);
        
        _change.firePropertyChange(parm, old, value);
    }

    public synchronized Object get(Object key) {
        return _parameters.get(key);
    }
    

}
