package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.resource.ModelArb;
import oracle.javatools.util.Copyable;

/**
 * User Preferences
 */
public class Preferences extends DefaultFolder
                          implements SubDirtyable,Copyable
{
        
    /**
     * "Default Project" composite user preferences key
     */
    public static final String DEFAULT_PROJECT_KEY = "DefaultProject";

    /**
     * "Default Workspace" composite user preferences key
     */
    public static final String DEFAULT_WORKSPACE_KEY = "DefaultWorkspace";


    
    private SubDirtyable _subDirtyable;

    /**
     * Map of simple value and composite keys to URLs
     */
    private HashMap _preferencesMap;

    
    private void initFields() {
        _subDirtyable = new DefaultSubDirtyable();

        _preferencesMap = new HashMap();
    }


    public Preferences() {
        initFields();
    }

 
    // implements Copyable
    public Object copyTo(Object object) {
        // A non-Preferences argument fails with a ClassCastException.
        Preferences copy = (object != null) ? ((Preferences)object) :
                                              new Preferences();

        // copy settings to instance
        copyToImpl(copy);
        copy.setPreferencesMap(getPreferencesMap());

        return copy;
    }

    /**
     * Get this Preferences' Map.
     * This Map contains the simple Strings (e.g. "Simple1","/mypath/shared/Simple1")
     * and composite String keys (e.g. "DefaultProject", "DefaultWorkspace") to URL values
     * @return the Map
     */
    public Map getPreferencesMap() {
        /* return a new Map each call to mutating methods
         * don't have to know who might hold on to the Map
         */
        synchronized(_preferencesMap) {
            // The copy is taken under the lock, so callers may change it freely and later updates
            // to this node never show through it.
            return new HashMap(_preferencesMap);
        }
    }
    
    /**
     * Set this node's Map. This "Map" should be the simple and
     * composite String keys to data URL values 
     * @param preferencesMap the Map to copy
     */
    public void setPreferencesMap(Map preferencesMap) {
        synchronized(_preferencesMap) {
            // Clearing first means a null argument leaves the map empty rather than unchanged.
            _preferencesMap.clear();

            if (preferencesMap != null) {
                Iterator keyIter = preferencesMap.keySet().iterator();
                while (keyIter.hasNext()) {
                    Object key = keyIter.next();
                    // Null keys and null values are dropped. A value is kept only if its class is
                    // exactly URL, so a URL subclass is dropped as well. Because only URLs are
                    // stored, the URL casts in the default getters always succeed.
                    if (key != null) {
                        Object value = preferencesMap.get(key);

                        // verify that values for keys are always URLs
                        if ((value != null) && (value.getClass() == URL.class))
                            _preferencesMap.put(key, value);
                    }
                }
            }
        }
    }
        

    // implement SubDirtyable
  
    /**
     * Check to see if this node needs to be saved.
     * @return true if either the value or this node has changed.
     */
    public boolean isDirty() {
        // Dirty state is delegated to the DefaultSubDirtyable created in initFields.
        return _subDirtyable.isDirty();
    }
 
    public void markDirty(boolean on) {
        _subDirtyable.markDirty(on);
    }
    
    public void setOwner(Dirtyable owner) {
        _subDirtyable.setOwner(owner);
    }

        
    // implement Folder
        
    /**
     * Gets the label that represents this Preferences node.
     * @return the label.
     */
    public String getShortLabel() {
        return ModelArb.getString(ModelArb.PREFERENCES_SHORT_LABEL); 
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    /**
     * Return the default icon for the node
     * @return the icon
     */
    public Icon getIcon() {
        return ModelArb.getIcon(ModelArb.IMAGE_PREFERENCES);        
    }
     
    public String getToolTipText() {
        return null;
    }
    
    public Iterator getChildren() {
        ArrayList children = new ArrayList();
        // The children are copied under the lock, so the returned iterator ignores later changes
        // and its remove touches only the copy.
        synchronized (_children) {
            children.addAll(_children);
        }
        
        return children.iterator();
    }

    /**
     * Return this Preferences node's "Default Project" user preference (may be null)
     * @return this Preferences node's "Default Project" user preference (may be null)
     */
    public Project getDefaultProject() {
        // Any failure, including a URL that resolves to a node that is not a Project, is printed
        // and gives null.
        try {
            // verify whether the default project can be located
            URL url;
            synchronized(_preferencesMap) {
                url = (URL) _preferencesMap.get(DEFAULT_PROJECT_KEY);
            }
            
            if (url != null) {
                Project project = (Project)NodeFactory.findOrCreate(url);
                
                return project;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }


    /**
     * Return the default Workspace if one exists, or null
     * @return the default Workspace if one exists, or null
     */
    public Workspace getDefaultWorkspace() {
        URL url;
        
        // Only the lookup is done under the lock; findOrCreate runs outside it.
        synchronized(_preferencesMap) {
            url = (URL) _preferencesMap.get(DEFAULT_WORKSPACE_KEY);
        }
        
        if (url == null)
            return null;
        
        try {
            Workspace workspace = (Workspace)NodeFactory.findOrCreate(url);
            
            return workspace;            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

}
