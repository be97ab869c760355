package oracle.ide.controls;

import java.util.EventObject;

/**
 * The active page of a {@link TabbedWindow} changed; the event carries the new page's data.
 */
public class TabbedWindowEvent extends EventObject
{
  private final Object _activeData;

  public TabbedWindowEvent(TabbedWindow source, Object activeData)
  {
    super(source);
    _activeData = activeData;
  }

  /** The data given with the page now active; null when no page is left. */
  public Object getActiveData()
  {
    return _activeData;
  }
}
