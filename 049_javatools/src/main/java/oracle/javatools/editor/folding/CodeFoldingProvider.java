package oracle.javatools.editor.folding;

import javax.swing.JPopupMenu;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Supplies the folding of one language: the model of an editor's blocks, and how the model
 * follows edits.
 */
public interface CodeFoldingProvider
{
  CodeFoldingModel createModel(BasicEditorPane editorPane);

  /**
   * @return the menu shown on the folding margin.
   */
  JPopupMenu getPopupMenu();

  void insertUpdate(CodeFoldingModel model, int offset, int length);

  void removeUpdate(CodeFoldingModel model, int offset, int length);
}
