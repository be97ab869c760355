/*
 * Supplies coding style options by looking up, on each request, the name of the active profile in
 * the IDE preferences. The matching stored profile, or the repository's default profile when no
 * name is set, is wrapped in a ProfileOptions view. The view reads most settings straight from the
 * wrapped profile and fixes the rest: the four indentation flags are always true, and the
 * wide-import threshold is a constant. The profile's name affixes are joined with a base name to
 * give generated field, parameter and local variable names.
 */
package oracle.jdevimpl.style;

import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.parser.java.v2.write.SourcePreferences;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.style.preferences.CodingStylePreferences;
import oracle.jdevimpl.style.profile.CodingStyleProfile;
import oracle.jdevimpl.style.profile.CodingStyleProfiles;
import oracle.jdevimpl.style.profile.ProfileRepository;

/**
 * The coding style in force is that of the active profile of the IDE preferences, else the
 * built-in default profile; it is the same in every context.
 */
final class CodingStyleManagerImpl extends CodingStyleManager
{
  CodingStyleManagerImpl()
  {
  }

  public CodingStyleOptions getCodingStyleOptions()
  {
    // The preferences are read again on every call and nothing is cached here, so a newly chosen
    // profile is used on the next request.
    Preferences prefs = Preferences.getPreferences();
    String name = CodingStylePreferences.getInstance(prefs).getActiveProfile();
    // A stored active name is looked up among the saved profiles. The built-in default profile
    // from the repository applies only when no name was ever stored.
    CodingStyleProfile profile = (name != null)
      ? CodingStyleProfiles.getInstance(prefs).getProfile(name)
      : ProfileRepository.getProfileRepository().getDefaultProfile();
    return new ProfileOptions(profile);
  }

  public CodingStyleOptions getCodingStyleOptions(Context context)
  {
    // The context is ignored, so every caller gets the same options whatever context it passes.
    return getCodingStyleOptions();
  }

  /**
   * The options a profile sets; the indentation of members, blocks and switch cases, which a
   * profile does not set, follow the Java conventions.
   */
  private static final class ProfileOptions implements CodingStyleOptions
  {
    private static final int WIDE_IMPORT_THRESHOLD = 2;

    /**
     * Each profile-backed getter reads from this object when it is called, so the view gives the
     * profile's values at the time of asking, not at the time the view was built.
     */
    private final CodingStyleProfile _profile;

    ProfileOptions(CodingStyleProfile profile)
    {
      _profile = profile;
    }

    public int getIndentSize()
    {
      return _profile.getIndentSize();
    }

    public boolean getIndentReplaceWithTabs()
    {
      return _profile.getIndentReplaceWithTabs();
    }

    public int getTabSize()
    {
      return _profile.getTabSize();
    }

    public boolean getIndentClassMembers()
    {
      // Always true whatever the profile holds, as are the three indentation flags that follow.
      return true;
    }

    public boolean getIndentControlBlocks()
    {
      return true;
    }

    public boolean getIndentBlockChildren()
    {
      return true;
    }

    public boolean getIndentSwitchCases()
    {
      return true;
    }

    public int getBlockBracePosition()
    {
      return _profile.getBlockBracePosition();
    }

    public boolean getUseWideImports()
    {
      return _profile.getUseWideImports();
    }

    /**
     * With wide imports, this many classes of one package are imported as the package.
     */
    public int getWideImportThreshold()
    {
      // A constant shared by every profile, since the profile has no setting for it.
      return WIDE_IMPORT_THRESHOLD;
    }

    public SourcePreferences getSourcePreferences()
    {
      // Carries only the four formatting values, under these string keys. Naming and import
      // settings are not passed on.
      SourcePreferences p = new SourcePreferences();
      p.setPreference("indentSize", Integer.valueOf(getIndentSize()));
      p.setPreference("tabSize", Integer.valueOf(getTabSize()));
      p.setPreference("indentReplaceWithTabs", Boolean.valueOf(getIndentReplaceWithTabs()));
      p.setPreference("blockBracePosition", Integer.valueOf(getBlockBracePosition()));
      return p;
    }

    public String getFieldPrefix()
    {
      return _profile.getFieldPrefix();
    }

    public String getFieldSuffix()
    {
      return _profile.getFieldSuffix();
    }

    public String getStaticFieldPrefix()
    {
      return _profile.getStaticFieldPrefix();
    }

    public String getStaticFieldSuffix()
    {
      return _profile.getStaticFieldSuffix();
    }

    public String getParameterPrefix()
    {
      return _profile.getParameterPrefix();
    }

    public String getParameterSuffix()
    {
      return _profile.getParameterSuffix();
    }

    public String getLocalVariablePrefix()
    {
      return _profile.getLocalVariablePrefix();
    }

    public String getLocalVariableSuffix()
    {
      return _profile.getLocalVariableSuffix();
    }

    public String getFieldName(String name)
    {
      return affix(getFieldPrefix(), name, getFieldSuffix());
    }

    public String getStaticFieldName(String name)
    {
      return affix(getStaticFieldPrefix(), name, getStaticFieldSuffix());
    }

    public String getLocalVariableName(String name)
    {
      return affix(getLocalVariablePrefix(), name, getLocalVariableSuffix());
    }

    public String getParameterName(String name)
    {
      return affix(getParameterPrefix(), name, getParameterSuffix());
    }

    private static String affix(String prefix, String name, String suffix)
    {
      // A null prefix or suffix counts as empty. For example, prefix "_", name "count" and suffix
      // null give "_count". The name itself is used as given.
      return (prefix != null ? prefix : "") + name + (suffix != null ? suffix : "");
    }
  }
}
