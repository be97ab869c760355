package oracle.jdeveloper.profiler;

import oracle.ide.Context;

/**
 * Tests an event of the event profiler: a program names its class with the
 * event, and the profiler's event window offers a button (getButtonName)
 * that runs doTest with what the selected event carried.
 */
public interface EventTester
{
  public String getButtonName();

  public void doTest(Context context, int eventId, String fileName, int line, float start,
                     float end, String comment, String detail);
}
