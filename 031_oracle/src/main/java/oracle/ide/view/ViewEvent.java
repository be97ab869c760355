/*
 * Reports a view's state change. The view is the event source, and the id is stored as given and
 * is meant to be one of the three constants.
 */
package oracle.ide.view;

import java.util.EventObject;

/**
 * A view was activated (1), deactivated (2) or closed (3).
 */
public class ViewEvent extends EventObject
{
  public static final int VIEW_ACTIVATED = 1;
  public static final int VIEW_DEACTIVATED = 2;
  public static final int VIEW_CLOSED = 3;

  private final int _id;

  public ViewEvent(View view, int id)
  {
    super(view);
    _id = id;
  }

  public View getView()
  {
    // The constructor accepts only a View as source, so this cast holds.
    return (View) getSource();
  }

  public int getID()
  {
    return _id;
  }
}
