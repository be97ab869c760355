package oracle.ide.ceditor.keymap;

import java.util.Map;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Makes editor panes that use the IDE's editor keystrokes.
 */
public final class EditorFactory
{
  private EditorFactory()
  {
  }

  /**
   * Creates the IDE actions of the editor keystroke context, so that menus and the keymap find
   * them.
   */
  public static void initialize()
  {
    EditorKeyStrokes keyStrokes = KeymapManager.getInstance().getEditorKeyStrokes();
    for (String actionName : keyStrokes.getBindings().values())
    {
      keyStrokes.lookupAction(actionName);
    }
  }

  /**
   * A new editor pane whose input map binds the editor keystrokes to their editor actions.
   */
  public static BasicEditorPane createIdeEditorPane()
  {
    BasicEditorPane editorPane = new BasicEditorPane();
    InputMap inputMap = editorPane.getInputMap();
    Map<KeyStroke, String> bindings =
      KeymapManager.getInstance().getEditorKeyStrokes().getBindings();
    for (Map.Entry<KeyStroke, String> binding : bindings.entrySet())
    {
      inputMap.put(binding.getKey(), binding.getValue());
    }
    return editorPane;
  }
}
