package oracle.ide.daf;

import java.net.URL;

import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.model.Daf;

/**
 * The IDE's DAF manager: the DAF instances of the projects, looked up by project URL, and the
 * handler for go-to actions.
 */
public final class DafIdeManager
{
  private DafIdeManager()
  {
  }

  public static synchronized DafIdeManager getInstance()
  {
    if (_instance == null)
      _instance = new DafIdeManager();
    return _instance;
  }

  /** The DAF instance of the project with the given URL, or null when it has none. */
  public Daf getDafInstance(URL projectURL)
  {
    return _manager.getDafInstance(projectURL);
  }

  public DafIdeActionHandler getActionHandler()
  {
    return _actionHandler;
  }

  private final DafManager _manager = DafManager.newInstance(null);
  private final DafIdeActionHandler _actionHandler = new DafIdeActionHandler();

  private static DafIdeManager _instance;
}
