package oracle.ide.model;

import java.util.List;

/**
 * The keys of the technologies a project uses.
 */
public final class TechnologyScope
{
  private final List _keys;

  TechnologyScope(List keys)
  {
    _keys = keys;
  }

  public boolean isEmpty()
  {
    return _keys.isEmpty();
  }

  public String[] getTechnologyKeys()
  {
    return (String[]) _keys.toArray(new String[_keys.size()]);
  }
}
