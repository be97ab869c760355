package oracle.ideimpl.extension;

import oracle.javatools.data.HashStructure;

/**
 * The user's role settings, kept in the hash structure that RoleManagerImpl loads from and
 * saves to roleprefs.xml: the selected role and whether the role dialog shows at startup.
 */
final class RolePreferences
{
  private static final String SELECTED_ROLE_ID = "selectedRoleId";
  private static final String STARTUP_ROLE_UI_ENABLED = "startupRoleUIEnabled";

  private final HashStructure _hash;

  private RolePreferences(HashStructure hash)
  {
    _hash = hash;
  }

  /**
   * Preferences with nothing set yet.
   */
  static RolePreferences getInstance()
  {
    return new RolePreferences(HashStructure.newInstance());
  }

  static RolePreferences getInstance(HashStructure hash)
  {
    return new RolePreferences(hash);
  }

  HashStructure getHash()
  {
    return _hash;
  }

  /**
   * Returns the id of the selected role, or null if none was selected.
   */
  String getSelectedRoleId()
  {
    return _hash.getString(SELECTED_ROLE_ID);
  }

  void setSelectedRoleId(String roleId)
  {
    _hash.putString(SELECTED_ROLE_ID, roleId);
  }

  /**
   * True (the default) when the role selection shows at startup.
   */
  boolean isStartupRoleUIEnabled()
  {
    return _hash.getBoolean(STARTUP_ROLE_UI_ENABLED, true);
  }

  void setStartupRoleUIEnabled(boolean enabled)
  {
    _hash.putBoolean(STARTUP_ROLE_UI_ENABLED, enabled);
  }
}
