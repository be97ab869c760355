package oracle.ide.keyboard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;

/**
 * The input map of the IDE's global key bindings. Key strokes bound to
 * {@link #NULL_ACTION_BIND} are swallowed: they run {@link #NULL_ACTION}, which does nothing.
 */
public class MultiInputMap extends InputMap
{
  /** The action map key of the action that does nothing. */
  public static final String NULL_ACTION_BIND = "oracle.ide.keyboard.nullAction";

  public static final Action NULL_ACTION = new AbstractAction()
  {
    public void actionPerformed(ActionEvent e)
    {
    }
  };

  private final boolean _global;

  /** @param global whether this is the map of the whole main window. */
  public MultiInputMap(boolean global)
  {
    _global = global;
  }

  public boolean isGlobal()
  {
    return _global;
  }
}
