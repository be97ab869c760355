package oracle.jdevimpl.runner.profile;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * The profiler settings of a run configuration: the sample intervals and
 * the events to profile. Other extensions add events profiled from the
 * start (addInitialEvent).
 */
final class ProfileConfiguration extends HashStructureAdapter
{
  private static final String DATA_KEY = ProfileConfiguration.class.getName();
  private static final String SAMPLE_INTERVAL = "sampleInterval"; // NOI18N
  private static final String MEMORY_INTERVAL = "memoryInterval"; // NOI18N
  private static final String EVENTS = "events"; // NOI18N

  private static final List s_initialEvents = new ArrayList();

  private ProfileConfiguration(HashStructure hash)
  {
    super(hash);
  }

  static ProfileConfiguration getInstance(PropertyStorage propertyStorage)
  {
    RunConfiguration runConfiguration = RunConfiguration.getInstance(propertyStorage);
    return new ProfileConfiguration(findOrCreate(runConfiguration, DATA_KEY));
  }

  static synchronized void addInitialEvent(String event)
  {
    if (!s_initialEvents.contains(event))
      s_initialEvents.add(event);
  }

  int getSampleInterval()
  {
    return _hash.getInt(SAMPLE_INTERVAL, 20);
  }

  void setSampleInterval(int milliseconds)
  {
    _hash.putInt(SAMPLE_INTERVAL, milliseconds);
  }

  int getMemoryInterval()
  {
    return _hash.getInt(MEMORY_INTERVAL, 1000);
  }

  void setMemoryInterval(int milliseconds)
  {
    _hash.putInt(MEMORY_INTERVAL, milliseconds);
  }

  /**
   * The events to profile, ";" between them; the initial events when none
   * were chosen.
   */
  String getEvents()
  {
    String events = _hash.getString(EVENTS);
    if (events != null)
      return events;
    synchronized (ProfileConfiguration.class)
    {
      return String.join(";", s_initialEvents);
    }
  }

  void setEvents(String events)
  {
    _hash.putString(EVENTS, events);
  }
}
