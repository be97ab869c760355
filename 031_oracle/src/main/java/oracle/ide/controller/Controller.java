package oracle.ide.controller;

import oracle.ide.Context;

/**
 * A Controller handles IdeActions: it says whether an action is enabled in a context and
 * carries it out. An action asks its own controllers first, then the active view's, then the
 * IDE's; the first one that answers true is the last one asked.
 */
public interface Controller
{
  /**
   * Why the IDE asks the controllers to update the visible actions.
   */
  public static final int UPDATE_FROM_USER_EXTENSION = 0;
  public static final int UPDATE_FROM_ACTION_PERFORMED = 1;
  public static final int UPDATE_FROM_ACTIVE_VIEW_CHANGED = 2;
  public static final int UPDATE_FROM_VIEW_SELECTION_CHANGED = 3;

  /**
   * Carries out the action in the context.
   * @return true if the action was handled; no one else is asked then.
   */
  public boolean handleEvent(IdeAction action, Context context);

  /**
   * Sets the action's enabled state for the context.
   * @return true if this controller decided; no one else is asked then.
   */
  public boolean update(IdeAction action, Context context);
}
