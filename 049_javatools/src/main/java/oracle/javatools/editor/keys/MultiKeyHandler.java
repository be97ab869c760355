package oracle.javatools.editor.keys;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.javatools.editor.ActionInvoker;

/**
 * Watches the keys pressed in a component and runs the action bound to each complete sequence
 * of a {@link MultiKeymap}. Keys of a bound sequence are consumed; other keys go on as usual.
 */
public class MultiKeyHandler extends KeyAdapter
{
  private final MultiKeymap _keymap;
  private final List<KeyStroke> _pending = new ArrayList<KeyStroke>();
  private JComponent _component;
  private ActionInvoker _invoker;

  public MultiKeyHandler(MultiKeymap keymap)
  {
    _keymap = keymap;
  }

  public void install(JComponent component, ActionInvoker invoker)
  {
    _component = component;
    _invoker = invoker;
    component.addKeyListener(this);
  }

  public void deinstall()
  {
    if (_component != null)
      _component.removeKeyListener(this);
    _component = null;
    _invoker = null;
    _pending.clear();
  }

  public void keyPressed(KeyEvent e)
  {
    int code = e.getKeyCode();
    if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT ||
        code == KeyEvent.VK_META)
      return;
    _pending.add(KeyStroke.getKeyStrokeForEvent(e));
    String action = _keymap.getAction(_pending);
    if (action != null)
    {
      _pending.clear();
      e.consume();
      _invoker.invokeAction(action);
    }
    else if (_keymap.isPrefix(_pending))
    {
      e.consume();
    }
    else
    {
      boolean retry = _pending.size() > 1;
      _pending.clear();
      if (retry)
        keyPressed(e);
    }
  }
}
