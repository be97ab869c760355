package oracle.ide.keyboard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import oracle.ide.Ide;

/**
 * The user's global key bindings: which key stroke runs which action (by the action's key in
 * the main window's action map). Listeners are told whenever a binding changes.
 */
public class KeyStrokeOptions
{
  private final Map _bindings = new LinkedHashMap();
  private final EventListenerList _listeners = new EventListenerList();

  public synchronized void bind(KeyStroke keyStroke, Object actionKey)
  {
    _bindings.put(keyStroke, actionKey);
    fireChanged();
  }

  /**
   * Binds the default global shortcuts of the contexts added to the IDE's keystroke context
   * registry since the last call; a one-stroke shortcut the user already bound is left as it is.
   */
  public void solvePostponedMaps()
  {
    KeyStrokeContext[] contexts = Ide.getKeyStrokeContextRegistry().takePostponedContexts();
    for (int i = 0; i < contexts.length; i++)
    {
      KeyStrokeMap map = contexts[i].getGlobalKeyMap();
      if (map == null)
        continue;
      for (java.util.Iterator it = map.getEntries().entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry) it.next();
        KeyStrokes ks = (KeyStrokes) e.getKey();
        synchronized (this)
        {
          if (ks.getLength() == 1 && !_bindings.containsKey(ks.getKeyStroke(0)))
            bind(ks.getKeyStroke(0), e.getValue());
        }
      }
    }
  }

  public synchronized void unbind(KeyStroke keyStroke)
  {
    if (_bindings.remove(keyStroke) != null)
      fireChanged();
  }

  /** The bindings, key stroke to action key. */
  public synchronized Map getBindings()
  {
    return Collections.unmodifiableMap(new LinkedHashMap(_bindings));
  }

  /**
   * The global bindings as a KeyStrokeMap (each key stroke a one-stroke shortcut).
   */
  public synchronized KeyStrokeMap getGlobalKeyMap()
  {
    KeyStrokeMap map = new KeyStrokeMap();
    for (Iterator it = _bindings.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) it.next();
      map.put(new KeyStrokes((KeyStroke) entry.getKey()), entry.getValue());
    }
    return map;
  }

  /**
   * The bindings of the context's actions (global and local) as a KeyStrokeMap.
   */
  public synchronized KeyStrokeMap getLocalKeyMap(KeyStrokeContext context)
  {
    KeyStrokeMap map = new KeyStrokeMap();
    if (context == null)
      return map;
    Set actions = new HashSet();
    if (context.getAllActions(true) != null)
      actions.addAll(context.getAllActions(true));
    if (context.getAllActions(false) != null)
      actions.addAll(context.getAllActions(false));
    for (Iterator it = _bindings.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) it.next();
      if (actions.contains(entry.getValue()))
        map.put(new KeyStrokes((KeyStroke) entry.getKey()), entry.getValue());
    }
    return map;
  }

  public void addChangeListener(ChangeListener l)
  {
    _listeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    _listeners.remove(ChangeListener.class, l);
  }

  private void fireChanged()
  {
    final ChangeEvent e = new ChangeEvent(this);
    final ChangeListener[] listeners = _listeners.getListeners(ChangeListener.class);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].stateChanged(e);
  }
}
