/*
 * Editor tab listing an object's properties in a PropertyPanel: first a row with the translated
 * object-id label, then one row for each entry in the schema object's property map. createUI
 * clears and rebuilds the panel only when the schema object no longer equals the one last shown,
 * and update calls it directly.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.SchemaObject;

public class Property extends AbstractDBEditor {
    private PropertyPanel _propertyPanel;
    private SchemaObject _schemaObject;
    
    public Property() {
        super();
    }
    private void init() {
        this.loadDBData();
        if (_propertyPanel == null) {
            _propertyPanel = new PropertyPanel();
        }
    }
    
    protected void addGernalInfo() {
        // Fills the first row with the object id of the DBObject loaded in init.
        _propertyPanel.addItem(Translate.translate("Object_ID"), this.getDbObject().getObjectId());    
    }
    
    protected void updateContent() {
        addGernalInfo();
        // A null map leaves only the object-id row. Keys and values are cast to String, so any
        // other type in the map would throw ClassCastException.
        Map props = this.getSchemaObject().getProperties();
        if(props != null){
            Set keys = props.keySet();
            Iterator keyIt = keys.iterator();
            String key = null;
            while(keyIt.hasNext()){
                key = (String)keyIt.next();
                // Rows appear in whatever order the map's key iterator returns.
                _propertyPanel.addItem(key,(String)props.get(key)); 
            }
        }
    }
    
    public void open() {
    }
    public Component getGUI() {
        init();
        this.createUI();
        return _propertyPanel;
    }

    public void createUI() {
        if (_schemaObject == null || !this.getSchemaObject().equals(_schemaObject)) {
            _propertyPanel.removeAll();
            // Hidden during the refill and shown again afterwards, then sized to its new preferred
            // size.
            _propertyPanel.setVisible(false);
            this.updateContent();
            
            _propertyPanel.setVisible(true);
            _propertyPanel.setSize(_propertyPanel.getPreferredSize());
            // Remembered so that later update calls skip the rebuild while an equal schema object
            // is shown.
            _schemaObject = this.getSchemaObject();
        }
    }

    public void update(Object object, UpdateMessage updateMessage) {
        createUI();        
    }
}
