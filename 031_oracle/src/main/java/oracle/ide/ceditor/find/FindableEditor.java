package oracle.ide.ceditor.find;

import oracle.javatools.editor.BasicEditorPane;

/**
 * A view whose text the Find commands can search: it hands over the editor pane that has (or
 * last had) the focus.
 */
public interface FindableEditor
{
  BasicEditorPane getFocusedEditorPane();
}
