package oracle.ide.keyboard;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.ide.Ide;

/**
 * Key stroke helpers.
 */
public final class KeyUtil
{
  private KeyUtil()
  {
  }

  /** The key stroke as shown to the user, e.g. "Ctrl+Shift+S". */
  public static String toString(KeyStroke keyStroke)
  {
    if (keyStroke == null)
      return "";
    final String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    final String key = keyStroke.getKeyCode() != KeyEvent.VK_UNDEFINED ?
                       KeyEvent.getKeyText(keyStroke.getKeyCode()) :
                       String.valueOf(keyStroke.getKeyChar());
    return modifiers.length() > 0 ? modifiers + "+" + key : key;
  }

  /**
   * The first shortcut the map binds to the command (by its command name, or its number), as
   * shown to the user; "" when there is none.
   */
  public static String getAcceleratorTooltip(KeyStrokeMap map, int cmdId)
  {
    if (map == null)
      return "";
    final String name = Ide.findCmdName(cmdId);
    List keys = name != null ? map.getKeyStrokesFor(name) : new java.util.ArrayList();
    if (keys.isEmpty())
      keys = map.getKeyStrokesFor(Integer.valueOf(cmdId));
    if (keys.isEmpty())
      return "";
    final KeyStrokes ks = (KeyStrokes) keys.get(0);
    final StringBuffer sb = new StringBuffer();
    for (int i = 0; i < ks.getLength(); i++)
    {
      if (i > 0)
        sb.append(' ');
      sb.append(toString(ks.getKeyStroke(i)));
    }
    return sb.toString();
  }

  /**
   * Unbinds the key strokes for the component in the input map of that condition. They are
   * bound to nothing in the component's own map, which hides the bindings of the shared parent
   * maps without changing them for other components.
   */
  public static void removeKeyStrokesFromInputMap(JComponent c, KeyStroke[] keyStrokes,
                                                  int condition)
  {
    final InputMap map = c.getInputMap(condition);
    for (int i = 0; i < keyStrokes.length; i++)
      map.put(keyStrokes[i], "none");
  }

  /** Removes the key strokes from all three input maps of the component. */
  public static void removeKeyStrokesFromInputMaps(JComponent c, KeyStroke[] keyStrokes)
  {
    removeKeyStrokesFromInputMap(c, keyStrokes, JComponent.WHEN_FOCUSED);
    removeKeyStrokesFromInputMap(c, keyStrokes, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    removeKeyStrokesFromInputMap(c, keyStrokes, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }
}
