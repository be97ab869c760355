package oracle.jdevimpl.style.profile;

import oracle.ide.config.Preferences;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 * Holds the coding style profiles: the built-in default profile and the
 * profiles stored in the IDE preferences.
 */
public final class ProfileRepository
{
  private static ProfileRepository _repository;

  private final CodingStyleProfile _defaultProfile;

  private ProfileRepository()
  {
    _defaultProfile = new CodingStyleProfile();
    _defaultProfile.setName( CodingStyleArb.getString( 98 ) );
  }

  /**
   * @return the one repository of the IDE.
   */
  public static synchronized ProfileRepository getProfileRepository()
  {
    if ( _repository == null )
      _repository = new ProfileRepository();
    return _repository;
  }

  /**
   * @return the built-in profile whose values apply where a profile sets
   *         none.
   */
  public CodingStyleProfile getDefaultProfile()
  {
    return _defaultProfile;
  }

  /**
   * Stores a copy of the profile in the preferences under its name.
   */
  public void addProfile( CodingStyleProfile profile )
  {
    CodingStyleProfiles profiles =
      CodingStyleProfiles.getInstance( Preferences.getPreferences() );
    profiles.putProfile( profile.getName(), profile );
  }
}
