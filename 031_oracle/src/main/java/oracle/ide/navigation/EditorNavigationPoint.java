package oracle.ide.navigation;

import oracle.ide.Context;

/**
 * A place in an editor: the context of the editor (its node and view) when the point was made.
 */
public abstract class EditorNavigationPoint extends NavigationPoint
{
  private Context _context;

  public void setContext(Context context)
  {
    _context = context;
  }

  public Context getContext()
  {
    return _context;
  }
}
