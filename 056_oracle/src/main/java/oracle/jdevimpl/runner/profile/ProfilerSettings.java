package oracle.jdevimpl.runner.profile;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.javatools.util.Copyable;

/**
 *  ProfilerSettings represents the options of the profiler: which columns
 *  of the event table are shown.
 *  The settings are persisted in the client settings of the
 *  "oracle.jdeveloper" extension under the key <code>KEY_SETTINGS</code>.
 */
public final class ProfilerSettings
  extends ChangeEventSource
  implements Copyable
{
  /**
   * KEY_SETTINGS defines the profiler options key to be used for persistence.
   */
  public static final String KEY_SETTINGS = "ProfilerSettings";

  private static final String EXTENSION_ID = "oracle.jdeveloper";

  // The event table has six columns: id, comment, position, start, end, duration.
  private static final int EVENT_COLUMNS = 6;

  /**
   * ProfilerSettings constructs a default instance of this class.
   */
  public ProfilerSettings()
  {
    this.defaultInit();
  }

  private void defaultInit()
  {
    _eventColumnVisible = new boolean[EVENT_COLUMNS];
    Arrays.fill(_eventColumnVisible, true);
  }

  /**
   * Copies this instance into newSettings, or into a new instance when it
   * is null, and returns the copy.
   */
  public Object copyTo( Object newSettings )
  {
    ProfilerSettings copy = newSettings != null
      ? (ProfilerSettings) newSettings
      : new ProfilerSettings();
    this.copyToImpl( copy );
    return copy;
  }

  /**
   * Copies this instance into that one and fires a change event on it, so
   * the open profiler windows pick up the new settings.
   */
  protected final void copyToImpl( ProfilerSettings that )
  {
    that._eventColumnVisible = _eventColumnVisible.clone();
    that.fireChangeEvent();
  }

  @Override
  public boolean equals( Object obj )
  {
    if ( obj instanceof ProfilerSettings )
    {
      return Arrays.equals( _eventColumnVisible, ((ProfilerSettings) obj)._eventColumnVisible );
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode( _eventColumnVisible );
  }

  /**
   * Which event table columns are shown; always the full array, one entry per
   * column.
   */
  public boolean[] getEventColumnVisible()
  {
    return _eventColumnVisible;
  }

  /**
   * Gets the settings instance stored in the client settings.
   */
  public static ProfilerSettings getInstance()
  {
    ClientSetting settings = ClientSetting.findOrCreate( EXTENSION_ID );
    return (ProfilerSettings) settings.getData( KEY_SETTINGS );
  }

  private boolean[] _eventColumnVisible;
}
