package oracle.javatools.parser.java.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out binding types for analyses that attach data to source
 * elements (SourceElement.setBinding): each name gets its own type, the
 * same name the same type.
 */
public final class BindingRegistry
{
  private static final Map _types = new HashMap();

  private BindingRegistry()
  {
  }

  public static synchronized int register(String name)
  {
    Integer type = (Integer) _types.get(name);
    if (type == null)
    {
      type = Integer.valueOf(_types.size() + 1);
      _types.put(name, type);
    }
    return type.intValue();
  }
}
