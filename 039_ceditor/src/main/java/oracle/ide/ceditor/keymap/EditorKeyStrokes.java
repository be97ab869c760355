package oracle.ide.ceditor.keymap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

/**
 * The code editor's keystroke context: the editor actions (by their action names in the editor
 * pane's action map) that have IDE commands, and the keystrokes bound to them.
 */
public final class EditorKeyStrokes
{
  private static final String CMD_PREFIX = "CodeEditor.";

  private final Map<KeyStroke, String> _bindings = new LinkedHashMap<KeyStroke, String>();

  EditorKeyStrokes()
  {
    bind("ctrl SPACE", "completion-insight");
    bind("ctrl alt SPACE", "smart-completion-insight");
    bind("ctrl shift SPACE", "tooltip-insight");
    bind("ctrl SLASH", "toggle-java-comments");
    bind("ctrl shift I", "block-indent");
    bind("ctrl shift U", "block-outdent");
  }

  private void bind(String keyStroke, String actionName)
  {
    _bindings.put(KeyStroke.getKeyStroke(keyStroke), actionName);
  }

  /**
   * The IDE action of the named editor action, created on the first lookup with the action name
   * as its label; its accelerator is the first keystroke bound to the name.
   */
  public IdeAction lookupAction(String actionName)
  {
    int cmdId = Ide.findOrCreateCmdID(CMD_PREFIX + actionName);
    IdeAction action = IdeAction.find(cmdId);
    if (action == null)
    {
      action = IdeAction.get(cmdId, null, actionName);
      for (Map.Entry<KeyStroke, String> binding : _bindings.entrySet())
      {
        if (binding.getValue().equals(actionName))
        {
          action.putValue(IdeAction.ACCELERATOR_KEY, binding.getKey());
          break;
        }
      }
    }
    return action;
  }

  /**
   * Keystroke to editor action name.
   */
  public Map<KeyStroke, String> getBindings()
  {
    return Collections.unmodifiableMap(_bindings);
  }
}
