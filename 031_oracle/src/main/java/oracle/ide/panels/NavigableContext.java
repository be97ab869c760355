package oracle.ide.panels;

import oracle.ide.util.Namespace;

/**
 * What a navigable is told when it makes its tree node: the data of the dialog it is shown in
 * (e.g. the project whose properties are edited).
 */
public class NavigableContext
{
  private final Namespace _scope;

  public NavigableContext(Namespace scope)
  {
    _scope = scope;
  }

  public Namespace getScope()
  {
    return _scope;
  }
}
