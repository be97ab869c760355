/*
 * Connects PlSqlFoldingModel to the editor's code-folding framework, acting as its own provider.
 * Each editor pane gets a new model over its document, and the popup menu is always empty. An
 * insertion or removal is first passed to the model's own update method, and then the whole tree
 * is rebuilt from the text.
 */
package oracle.dbtools.raptor.plsql.folding;

import javax.swing.JPopupMenu;

import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingProvider;

public class PlSqlFoldingPlugin extends AbstractCodeFoldingPlugin implements CodeFoldingProvider {
    public PlSqlFoldingPlugin() {
        super();
    }

    protected CodeFoldingProvider createProvider() {
        return this;
    }

    public CodeFoldingModel createModel(BasicEditorPane editorPane) {
        BasicDocument basicDocument = (BasicDocument)editorPane.getDocument();
        return new PlSqlFoldingModel(basicDocument);
    }

    public JPopupMenu getPopupMenu() {
        return new JPopupMenu();
    }

    /**
     * The cast holds only for models produced by createModel here. Every edit costs a full reparse
     * of the buffer.
     */
    public void insertUpdate(CodeFoldingModel model, int offset, int length) {
    
        PlSqlFoldingModel plSqlFoldingModel = (PlSqlFoldingModel)model;
        plSqlFoldingModel.insertUpdate(offset, length);
        plSqlFoldingModel.reload();
    }

    public void removeUpdate(CodeFoldingModel model, int offset, int length) {
        PlSqlFoldingModel plSqlFoldingModel = (PlSqlFoldingModel)model;
        // The update comes before reload, so the model has seen the edit before the tree is
        // rebuilt.
        plSqlFoldingModel.removeUpdate(offset, length);
        plSqlFoldingModel.reload();
    }
}
