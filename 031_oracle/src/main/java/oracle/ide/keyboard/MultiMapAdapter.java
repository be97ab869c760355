package oracle.ide.keyboard;

import java.util.Iterator;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Puts the key bindings of the keystroke options into input maps.
 */
public final class MultiMapAdapter
{
  private MultiMapAdapter()
  {
  }

  /** Replaces the bindings of the global input map by those of the options. */
  public static void fillGlobalMap(MultiInputMap map, KeyStrokeOptions options)
  {
    map.clear();
    for (Iterator it = options.getBindings().entrySet().iterator(); it.hasNext(); )
    {
      final Map.Entry e = (Map.Entry) it.next();
      map.put((KeyStroke) e.getKey(), e.getValue());
    }
  }
}
