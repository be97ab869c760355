package oracle.ide.docking;

/**
 * How a view is shown as a drawer of a {@link DrawerWindow}: its tab name, id, place among the
 * drawers and state.
 */
public class DrawerConfig
{
  /** The states a drawer can be in. */
  public enum State
  {
    VISIBLE, MINIMIZED, HIDDEN;

    public static State defaultState()
    {
      return VISIBLE;
    }
  }

  private String _tabName;
  private String _uniqueName;
  private int _index = -1;
  private State _state = State.defaultState();

  public DrawerConfig()
  {
  }

  public DrawerConfig(String tabName)
  {
    _tabName = tabName;
  }

  public String tabName()
  {
    return _tabName;
  }

  public void tabName(String tabName)
  {
    _tabName = tabName;
  }

  public String uniqueName()
  {
    return _uniqueName;
  }

  public void uniqueName(String uniqueName)
  {
    _uniqueName = uniqueName;
  }

  /** The place among the drawers; -1 (the default) puts the drawer last. */
  public int index()
  {
    return _index;
  }

  public void index(int index)
  {
    _index = index;
  }

  public State state()
  {
    return _state;
  }

  public void state(State state)
  {
    _state = state;
  }
}
