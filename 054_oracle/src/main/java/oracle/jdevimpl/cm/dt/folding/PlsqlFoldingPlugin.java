/*
 * Supplies PL/SQL code folding to an editor and acts as its own folding provider. Each editor pane
 * gets a new PlSqlFoldingModel over its document.
 */
package oracle.jdevimpl.cm.dt.folding;

import javax.swing.JPopupMenu;

import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingProvider;

public class PlsqlFoldingPlugin extends AbstractCodeFoldingPlugin 
  implements CodeFoldingProvider {

  protected CodeFoldingProvider createProvider () {
    return this;
  }

  public CodeFoldingModel createModel (BasicEditorPane editorPane) {
    BasicDocument basicDocument = (BasicDocument) editorPane.getDocument ();
    return new PlSqlFoldingModel (basicDocument);
  }

  public JPopupMenu getPopupMenu () {
    return new JPopupMenu ();
  }
    
  @Override
  public void insertUpdate (CodeFoldingModel model, int offset,
                            int length) {
    PlSqlFoldingModel plSqlFoldingModel = (PlSqlFoldingModel) model;
    plSqlFoldingModel.insertUpdate (offset, length);
    // The model is told of the edit first, then reload rebuilds every block from the changed text.
    plSqlFoldingModel.reload ();
  }

  @Override
  public void removeUpdate (CodeFoldingModel model, int offset,
                            int length) {
    PlSqlFoldingModel plSqlFoldingModel = (PlSqlFoldingModel) model;
    plSqlFoldingModel.removeUpdate (offset, length);
    // Removals follow the same path as inserts: forward the edit, then rescan the whole document.
    plSqlFoldingModel.reload ();
  }
}
