/*
 * Carries the type code of a debugger event together with the process it came from.
 */
package oracle.ide.runner;

import java.util.EventObject;

/**
 * A debugger event; its source is the DebuggerEventSource of the process.
 */
public class DebuggerEvent extends EventObject
{
  public static final int DEBUGGER_STARTED = 1;
  public static final int DEBUGGER_STOPPING = 2;
  public static final int DEBUGGER_RESUMING = 3;
  public static final int DEBUGGER_FINISHED = 4;

  private final int _eventType;

  /**
   * The type is stored unchecked; callers pass one of the four codes above.
   */
  public DebuggerEvent(DebuggerEventSource source, int eventType)
  {
    super(source);
    _eventType = eventType;
  }

  public int getEventType()
  {
    return _eventType;
  }

  public DebuggerEventSource getDebuggerEventSource()
  {
    return (DebuggerEventSource) getSource();
  }
}
