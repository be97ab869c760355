package oracle.jdevimpl.style.preferences;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The coding style settings kept in the IDE preferences: the name of the
 * active coding style profile.
 */
public final class CodingStylePreferences
  extends HashStructureAdapter
{
  /**
   * The preferences key under which these settings are stored.
   */
  public static final String KEY_SETTINGS = "CodingStylePreferences";

  private static final String KEY_ACTIVE_PROFILE = "activeProfile";

  /**
   * Creates empty settings.
   */
  public CodingStylePreferences()
  {
    this( HashStructure.newInstance() );
  }

  private CodingStylePreferences( HashStructure hash )
  {
    super( hash );
  }

  /**
   * Returns the settings stored under "CodingStylePreferences", creating the
   * storage if it doesn't exist.
   */
  public static CodingStylePreferences getInstance( PropertyStorage prefs )
  {
    return new CodingStylePreferences( findOrCreate( prefs, KEY_SETTINGS ) );
  }

  /**
   * @return the name of the active profile, or null if none was chosen.
   */
  public String getActiveProfile()
  {
    return _hash.getString( KEY_ACTIVE_PROFILE );
  }

  /**
   * Makes the named profile the active coding style.
   */
  public void setActiveProfile( String name )
  {
    _hash.putString( KEY_ACTIVE_PROFILE, name );
  }
}
