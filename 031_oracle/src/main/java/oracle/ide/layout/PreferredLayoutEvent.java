package oracle.ide.layout;

import java.util.EventObject;

/**
 * An event about a preferred layout: id 1 when it is initialized, 2 when it is activated.
 */
public class PreferredLayoutEvent extends EventObject
{
  private final int _eventID;
  private final Layout _layout;

  public PreferredLayoutEvent(int eventID, Object source, Layout layout)
  {
    super(source);
    _eventID = eventID;
    _layout = layout;
  }

  public int getEventID()
  {
    return _eventID;
  }

  /** The layout to set up; null for an activate event. */
  public Layout getLayout()
  {
    return _layout;
  }
}
