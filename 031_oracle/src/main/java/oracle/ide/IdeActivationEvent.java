package oracle.ide;

import java.util.EventObject;

/**
 * The event handed to IdeActivationListeners; its source is the main window.
 */
public class IdeActivationEvent extends EventObject
{
  public IdeActivationEvent(Object source)
  {
    super(source);
  }
}
