package oracle.jdeveloper.profiler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Times profiled events: startEvent hands out a handle, endEvent logs how
 * long the event took.
 */
public final class ProfilerAPI
{
  private static final Logger LOG = Logger.getLogger(ProfilerAPI.class.getName());
  private static final Map<Integer, Object[]> s_events = new HashMap<Integer, Object[]>();
  private static int s_nextHandle;

  private ProfilerAPI()
  {
  }

  public static int startEvent(int eventId)
  {
    return startEvent(eventId, null);
  }

  /**
   * Starts timing the event.
   * @return the handle to end it with.
   */
  public static synchronized int startEvent(int eventId, String text)
  {
    int handle = s_nextHandle++;
    s_events.put(handle, new Object[] { eventId, text, System.nanoTime() });
    return handle;
  }

  public static void endEvent(int handle)
  {
    endEvent(handle, null);
  }

  /**
   * Ends timing the event; the text is logged with it.
   */
  public static void endEvent(int handle, String text)
  {
    Object[] event;
    synchronized (ProfilerAPI.class)
    {
      event = s_events.remove(handle);
    }
    if (event != null)
    {
      long micros = (System.nanoTime() - (Long)event[2]) / 1000;
      LOG.info("event " + event[0] + (event[1] != null ? " " + event[1] : "") +
               (text != null ? " " + text : "") + ": " + micros + " us");
    }
  }
}
