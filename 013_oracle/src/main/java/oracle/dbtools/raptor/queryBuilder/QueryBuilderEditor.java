/*
 * IDE editor that shows a QueryBuilderUI for the QueryBuilderNode in its context. Nothing about
 * the connection is stored here: getConnection, getConnectionName and getDatabase all go through
 * the node's Database, so the node needs its database before the GUI is first requested. getGUI
 * builds the panel once, and if the node carries SQL it loads that text and draws it as a diagram.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.Component;
import java.sql.Connection;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.ide.editor.Editor;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.Database;

public class QueryBuilderEditor extends Editor implements IDBEditor {
    
    private QueryBuilderUI _qbPanel = null;

    public Connection getConnection() {
        return getDatabase().getConnection();
    }
    
    public Database getDatabase(){
        return getQBNode().getDatabase();
    }
    
    public QueryBuilderNode getQBNode() {
        // Throws ClassCastException if the context node is not a QueryBuilderNode.
        return (QueryBuilderNode) getContext().getNode();
    }
    
    public String getConnectionName() {
        return getDatabase().getConnectionName();
    }

    public void open() {
    }
    
    @Override 
    public Object getEditorAttribute(String attribute) {
    
        // Disabling both scrollbars and scrolling stops the IDE from wrapping the panel in its own
        // scroll pane; the diagram already sits in a ViewBuilderScrollPane.
        if ("horizontal_scrollbar_policy".equals(attribute)) { 
            return new Integer(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);    
        } else if ("vertical_scrollbar_policy".equals(attribute)) { 
            return new Integer(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);    
        } else if ("scrollable".equals(attribute)) {
            return Boolean.FALSE;
        }
            
        return super.getEditorAttribute(attribute); 
    }
    
    @Override
    public Component getGUI() {
        if (_qbPanel == null) {
            init();
        }
        return _qbPanel;
    }
    
    /**
     * Null until getGUI has run once.
     */
    public QueryBuilderUI getQueryBuilderUI() {
        return _qbPanel;
    }
    

    private void init() {
        _qbPanel = new QueryBuilderUI(getDatabase());
        if (getQBNode().getSQL() != null ) {
            // The text must be set before updateDiagram, because updateDiagram parses the text
            // area into the builder and redraws from it.
            _qbPanel.getSqlTextArea().setText(getQBNode().getSQL());
            _qbPanel.updateDiagram();
        }
    }
    public void update(Object observed, UpdateMessage change) {
    }

}
