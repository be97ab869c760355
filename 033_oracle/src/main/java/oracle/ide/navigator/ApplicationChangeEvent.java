package oracle.ide.navigator;

import oracle.ide.model.Workspace;

/**
 * Tells that the application (workspace) shown in the application navigator is changing:
 * state change 1 when an application is left (listeners save their state for it), 2 when an
 * application is selected (listeners show it).
 */
public class ApplicationChangeEvent
{
  private final int _stateChange;
  private final Workspace _application;

  public ApplicationChangeEvent(int stateChange, Workspace application)
  {
    _stateChange = stateChange;
    _application = application;
  }

  public int getStateChange()
  {
    return _stateChange;
  }

  public Workspace getApplication()
  {
    return _application;
  }
}
