package oracle.ide.keyboard;

import java.util.Arrays;

import javax.swing.KeyStroke;

/**
 * A shortcut: one key stroke or a sequence of them pressed one after the other.
 */
public final class KeyStrokes
{
  private final KeyStroke[] _keyStrokes;

  public KeyStrokes(KeyStroke keyStroke)
  {
    this(new KeyStroke[] { keyStroke });
  }

  public KeyStrokes(KeyStroke[] keyStrokes)
  {
    _keyStrokes = keyStrokes.clone();
  }

  public int getLength()
  {
    return _keyStrokes.length;
  }

  public KeyStroke getKeyStroke(int index)
  {
    return _keyStrokes[index];
  }

  public boolean equals(Object o)
  {
    return o instanceof KeyStrokes && Arrays.equals(_keyStrokes, ((KeyStrokes) o)._keyStrokes);
  }

  public int hashCode()
  {
    return Arrays.hashCode(_keyStrokes);
  }
}
