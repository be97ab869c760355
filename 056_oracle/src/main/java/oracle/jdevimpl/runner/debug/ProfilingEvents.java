package oracle.jdevimpl.runner.debug;

/**
 * Debugger events timed with IdeProfile. Event n is timed when eventOn[n] is
 * true, under the id eventId[n]. All events are on when the IDE is started
 * with the ide.profile property set to true.
 *
 * Events used: 1 debuggee stopped, 4 data window update, 6 debuggee
 * resuming, 9 data window cleared, 11 smart window update.
 */
final class ProfilingEvents
{
  private static final int EVENT_COUNT = 12;

  // Debugger event ids follow this base, so they stay apart from other IDE events.
  private static final int EVENT_ID_BASE = 0x4400;

  static final boolean[] eventOn = new boolean[EVENT_COUNT];
  static final int[] eventId = new int[EVENT_COUNT];

  static
  {
    boolean on = Boolean.getBoolean("ide.profile");
    for (int i = 0; i < EVENT_COUNT; i++)
    {
      eventOn[i] = on;
      eventId[i] = EVENT_ID_BASE + i;
    }
  }

  private ProfilingEvents()
  {
  }
}
