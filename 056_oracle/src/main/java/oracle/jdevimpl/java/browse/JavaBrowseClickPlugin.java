/*
 * Makes a single click with Ctrl held jump to a declaration: the plugin adds itself as a mouse
 * listener on each editor pane it is installed on, turns the click point into a document offset,
 * and passes that offset with the code editor's context to JavaBrowseSupport2.
 */
package oracle.jdevimpl.java.browse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Editor plugin for Java files: a click with the Ctrl key held goes to the
 * declaration of the symbol clicked.
 */
public class JavaBrowseClickPlugin extends MouseAdapter implements EditorPlugin
{
  public JavaBrowseClickPlugin()
  {
  }

  public void install(BasicEditorPane editor)
  {
    editor.addMouseListener(this);
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.removeMouseListener(this);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
    // Double clicks and clicks without Ctrl are left alone, so ordinary selection keeps working.
    if (!e.isControlDown() || e.getClickCount() != 1)
      return;
    BasicEditorPane pane = (BasicEditorPane)e.getSource();
    CodeEditor codeEditor = CodeEditor.getCodeEditor(pane);
    if (codeEditor == null)
      return;
    int offset = pane.viewToModel(e.getPoint());
    // viewToModel gives -1 when the point maps to no text position.
    if (offset < 0)
      return;
    e.consume();
    JavaBrowseSupport2.performBrowseSymbolAtOffset(codeEditor.getContext(), offset);
  }
}
