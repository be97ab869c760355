package oracle.ide.ceditor.keymap;

import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.keyboard.KeyStrokeContext;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.KeyStrokes;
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
   * them, and binds each keystroke the user has not bound otherwise to its action's command.
   */
  public static void initialize()
  {
    EditorKeyStrokes keyStrokes = KeymapManager.getInstance().getEditorKeyStrokes();
    KeyStrokeOptions options = Ide.getSettings().getKeyStrokeOptions();
    for (Map.Entry<KeyStroke, String> binding : keyStrokes.getBindings().entrySet())
    {
      IdeAction action = keyStrokes.lookupAction(binding.getValue());
      if (!options.getBindings().containsKey(binding.getKey()))
        options.bind(binding.getKey(), Ide.findCmdName(action.getCommandId()));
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

  /**
   * A new editor pane with the editor keystrokes, whose input map also binds the one-stroke
   * shortcuts of the contexts to the IDE actions they name (by command name or number).
   */
  public static BasicEditorPane createIdeEditorPane(KeyStrokeContext[] contexts)
  {
    BasicEditorPane editorPane = createIdeEditorPane();
    InputMap inputMap = editorPane.getInputMap();
    // A key runs its action as updated for the active view (the pane's), as the main window's keys do.
    ActionMap actionMap = new ActionMap()
    {
      public Action get(Object key)
      {
        Action action = super.get(key);
        if (action instanceof IdeAction)
          ((IdeAction) action).updateAction();
        return action;
      }
    };
    actionMap.setParent(editorPane.getActionMap());
    editorPane.setActionMap(actionMap);
    for (int i = 0; contexts != null && i < contexts.length; i++)
    {
      if (contexts[i] == null || contexts[i].getGlobalKeyMap() == null)
        continue;
      for (Object o : contexts[i].getGlobalKeyMap().getEntries().entrySet())
      {
        Map.Entry entry = (Map.Entry) o;
        KeyStrokes ks = (KeyStrokes) entry.getKey();
        String name = String.valueOf(entry.getValue());
        IdeAction action = IdeAction.find(name);
        if (action == null && name.matches("\\d+"))
          action = IdeAction.find(Integer.parseInt(name));
        if (ks.getLength() == 1 && action != null)
        {
          inputMap.put(ks.getKeyStroke(0), name);
          actionMap.put(name, action);
        }
      }
    }
    return editorPane;
  }
}
