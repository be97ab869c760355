package oracle.ide;

import java.util.EventObject;

/**
 * The event handed to IdeListeners; its source is the IDE's main window, or the Ide class when
 * there is none.
 */
public class IdeEvent extends EventObject
{
  public IdeEvent(Object source)
  {
    super(source);
  }
}
