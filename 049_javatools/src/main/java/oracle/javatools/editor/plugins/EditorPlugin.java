package oracle.javatools.editor.plugins;

import java.beans.PropertyChangeListener;

import oracle.javatools.editor.BasicEditorPane;

/**
 * An add-on to a {@link BasicEditorPane}. While installed it hears the editor's property
 * changes.
 */
public interface EditorPlugin extends PropertyChangeListener
{
  void install(BasicEditorPane editor);

  void deinstall(BasicEditorPane editor);
}
