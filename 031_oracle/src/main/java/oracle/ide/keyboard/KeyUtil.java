package oracle.ide.keyboard;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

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
