package oracle.ide.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Times events of the IDE when the <code>ide.profile</code> property is true: an event is
 * started with an ID and a description, and its time is logged when it ends.
 */
public final class IdeProfile
{
  private static final boolean ENABLED = Boolean.getBoolean("ide.profile");
  private static final Logger LOG = Logger.getLogger("oracle.ide.profile");
  private static final Map _events = new HashMap();
  private static int _nextHandle = 0;

  private IdeProfile()
  {
  }

  /**
   * Starts timing an event.
   * @return the handle to end it with, or -1 when profiling is off.
   */
  /**
   * Records an event that starts and ends at once.
   */
  public static void pulseEvent(int eventId, String description)
  {
    endEvent(startEvent(eventId, description));
  }

  public static int startEvent(int eventId, String description)
  {
    if (!ENABLED)
    {
      return -1;
    }
    synchronized (_events)
    {
      int handle = _nextHandle++;
      _events.put(Integer.valueOf(handle),
        new Object[] { Integer.valueOf(eventId), description, Long.valueOf(System.nanoTime()) });
      return handle;
    }
  }

  public static int startEvent(int eventId)
  {
    return startEvent(eventId, "");
  }

  /**
   * Ends the event and logs how long it took, with the note.
   */
  public static void endEvent(int handle, String note)
  {
    endEventImpl(handle, note);
  }

  /**
   * Ends the event and logs how long it took.
   */
  public static void endEvent(int handle)
  {
    endEventImpl(handle, null);
  }

  private static void endEventImpl(int handle, String note)
  {
    if (handle < 0)
    {
      return;
    }
    Object[] event;
    synchronized (_events)
    {
      event = (Object[]) _events.remove(Integer.valueOf(handle));
    }
    if (event != null)
    {
      long ms = (System.nanoTime() - ((Long) event[2]).longValue()) / 1000000L;
      LOG.log(Level.INFO, "[" + event[0] + "] " + event[1] + (note != null ? " " + note : "") +
              ": " + ms + " ms");
    }
  }
}
