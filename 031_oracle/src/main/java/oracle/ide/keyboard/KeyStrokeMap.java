package oracle.ide.keyboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shortcuts (KeyStrokes) to the action keys they run.
 */
public final class KeyStrokeMap
{
  private final Map _map = new LinkedHashMap();

  public void put(KeyStrokes keyStrokes, Object actionKey)
  {
    _map.put(keyStrokes, actionKey);
  }

  public Object get(KeyStrokes keyStrokes)
  {
    return _map.get(keyStrokes);
  }

  /**
   * The shortcuts and the action keys they run, in binding order (unmodifiable).
   */
  public Map getEntries()
  {
    return java.util.Collections.unmodifiableMap(_map);
  }

  /**
   * @return the shortcuts bound to the action key, in binding order; empty when none.
   */
  public List getKeyStrokesFor(Object actionKey)
  {
    List ret = new ArrayList();
    for (Iterator it = _map.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) it.next();
      if (actionKey.equals(entry.getValue()))
        ret.add(entry.getKey());
    }
    return ret;
  }
}
