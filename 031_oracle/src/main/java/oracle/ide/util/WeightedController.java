package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.view.View;

/**
 * A controller made of several controllers with weights: they are asked in order of weight,
 * heaviest first, and the fallback last. {@link #USE_ACTIVE_VIEW_CONTROLLER} stands for the
 * controller of the active view.
 */
public class WeightedController implements Controller
{
  /**
   * A controller that disables the action and handles it by doing nothing.
   */
  public static final Controller NOOP_CONTROLLER = new Controller()
  {
    public boolean handleEvent(IdeAction action, Context context)
    {
      return true;
    }

    public boolean update(IdeAction action, Context context)
    {
      action.setEnabled(false);
      return true;
    }
  };

  /**
   * Stands for the controller of the view the action's context comes from.
   */
  public static final Controller USE_ACTIVE_VIEW_CONTROLLER = new Controller()
  {
    public boolean handleEvent(IdeAction action, Context context)
    {
      Controller c = activeViewController(context);
      return c != null && c.handleEvent(action, context);
    }

    public boolean update(IdeAction action, Context context)
    {
      Controller c = activeViewController(context);
      return c != null && c.update(action, context);
    }
  };

  private final Controller _supervisor;
  private final Controller _fallback;
  private final List _controllers = new ArrayList();
  private final List _weights = new ArrayList();

  /**
   * @param supervisor a controller asked before all others, or null
   * @param fallback the controller asked when no other decided, or null
   */
  public WeightedController(Controller supervisor, Controller fallback)
  {
    _supervisor = supervisor;
    _fallback = fallback;
  }

  public synchronized void addController(Controller controller, double weight)
  {
    int i = 0;
    while (i < _weights.size() && ((Double) _weights.get(i)).doubleValue() >= weight)
    {
      i++;
    }
    _controllers.add(i, controller);
    _weights.add(i, Double.valueOf(weight));
  }

  public synchronized void removeController(Controller controller)
  {
    int i = _controllers.indexOf(controller);
    if (i >= 0)
    {
      _controllers.remove(i);
      _weights.remove(i);
    }
  }

  private synchronized Controller[] ordered()
  {
    List all = new ArrayList();
    if (_supervisor != null)
    {
      all.add(_supervisor);
    }
    all.addAll(_controllers);
    if (_fallback != null)
    {
      all.add(_fallback);
    }
    return (Controller[]) all.toArray(new Controller[all.size()]);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    Controller[] c = ordered();
    for (int i = 0; i < c.length; i++)
    {
      if (c[i].handleEvent(action, context))
      {
        return true;
      }
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    Controller[] c = ordered();
    for (int i = 0; i < c.length; i++)
    {
      if (c[i].update(action, context))
      {
        return true;
      }
    }
    return false;
  }

  private static Controller activeViewController(Context context)
  {
    View view = context != null ? context.getView() : null;
    if (view == null && Ide.getMainWindow() != null)
    {
      view = Ide.getMainWindow().getLastActiveView();
    }
    return view != null ? view.getController() : null;
  }
}
