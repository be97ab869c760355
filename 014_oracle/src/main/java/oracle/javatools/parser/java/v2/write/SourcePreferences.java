package oracle.javatools.parser.java.v2.write;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences for writing source (indentation, brace placement and the like), by name. A
 * cascading layer answers from its parent what it does not set itself, so a model can change
 * settings for itself only.
 */
public class SourcePreferences
{
  private final SourcePreferences _parent;
  private final Map _values = new HashMap();

  public SourcePreferences()
  {
    this(null);
  }

  private SourcePreferences(SourcePreferences parent)
  {
    _parent = parent;
  }

  /**
   * A layer over parent: settings written to it stay in it.
   */
  public static SourcePreferences createCascadingPreferences(SourcePreferences parent)
  {
    return new SourcePreferences(parent);
  }

  /**
   * The value set here, else the parent's; null when neither sets it.
   */
  public synchronized Object getPreference(String name)
  {
    if (_values.containsKey(name))
    {
      return _values.get(name);
    }
    return _parent != null ? _parent.getPreference(name) : null;
  }

  public synchronized void setPreference(String name, Object value)
  {
    _values.put(name, value);
  }
}
