package oracle.javatools.editor.keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Binds key stroke sequences (like Ctrl+K Ctrl+C) to action names.
 */
public class MultiKeymap
{
  private final List<KeyStroke[]> _sequences = new ArrayList<KeyStroke[]>();
  private final List<String> _actions = new ArrayList<String>();

  /**
   * Binds the first {@code count} strokes of the array to the action.
   */
  public void put(KeyStroke[] keys, int count, String action)
  {
    _sequences.add(Arrays.copyOf(keys, count));
    _actions.add(action);
  }

  public void put(KeyStroke key, String action)
  {
    put(new KeyStroke[] { key }, 1, action);
  }

  /**
   * @return the action bound to exactly this sequence, or null.
   */
  public String getAction(List<KeyStroke> sequence)
  {
    for (int i = 0; i < _sequences.size(); i++)
      if (Arrays.asList(_sequences.get(i)).equals(sequence))
        return _actions.get(i);
    return null;
  }

  /**
   * @return true when some longer sequence starts with this one.
   */
  public boolean isPrefix(List<KeyStroke> sequence)
  {
    for (KeyStroke[] keys : _sequences)
      if (keys.length > sequence.size() && Arrays.asList(keys).subList(0, sequence.size()).equals(sequence))
        return true;
    return false;
  }
}
