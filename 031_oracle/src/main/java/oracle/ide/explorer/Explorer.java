package oracle.ide.explorer;

import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * A view that explores the node of the context it is given (e.g. the structure of a database
 * object). The explorer manager shows the explorer registered for the selected node's class
 * under the title given at registration, hands it the context and tells it of its state: 0 when
 * it becomes active (shown), 1 when it is hidden, 2 when it becomes inactive.
 */
public abstract class Explorer extends View
{
  private String _title;

  protected Explorer()
  {
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Hands the explorer the context whose node it explores. Override if needed.
   */
  public void setContext(Context context)
  {
  }

  /**
   * Tells the explorer of its new state (0 active, 1 hidden, 2 inactive). Override if needed.
   */
  public void stateChanged(int state)
  {
  }
}
