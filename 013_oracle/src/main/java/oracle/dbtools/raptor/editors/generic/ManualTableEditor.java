/*
 * Base for editors that fill a ResultsPanel by hand. Subclasses implement updateContent. createUI
 * clears and refills the panel only when the loaded schema object no longer equals the one last
 * shown.
 */
package oracle.dbtools.raptor.editors.generic;

import java.awt.Component;

import oracle.dbtools.raptor.ResultsPanel;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.SchemaObject;

public abstract class ManualTableEditor extends AbstractDBEditor {
    private ResultsPanel _panel;
    private SchemaObject _schemaObject;

    protected abstract void updateContent();
    
    public ManualTableEditor() {
        super();
    }
    private void init() {
        this.loadDBData();
        if (_panel == null) {
            _panel = new ResultsPanel();
        }
    }

    public void open() {
    }
    public Component getGUI() {
        init();
        this.createUI();
        return _panel;
    }

    public void createUI() {
        if (_schemaObject == null || !this.getSchemaObject().equals(_schemaObject)) {
            _panel.removeAll();
            // The panel is hidden while its contents are replaced, shown again afterwards and
            // resized to its new preferred size.
            _panel.setVisible(false);
            this.updateContent();
            _panel.setVisible(true);
            _panel.setSize(_panel.getPreferredSize());
            // Remembered so that later update calls skip the rebuild while an equal schema object
            // is displayed.
            _schemaObject = this.getSchemaObject();
        }
    }

    public void update(Object object, UpdateMessage updateMessage) {
        createUI();        
    }
}
