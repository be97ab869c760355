package oracle.jdevimpl.style.migration;

import java.io.File;

import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.ceditor.options.EditorOptions;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettingsMigrator;
import oracle.ide.config.Preferences;
import oracle.ide.migration.MigrationManager;
import oracle.ide.migration.Migrator;
import oracle.jdevimpl.java.editing.JavaOptions;
import oracle.jdevimpl.java.imports.JavaImportOptions;
import oracle.jdevimpl.java.insight.JavaInsightOptions;
import oracle.jdevimpl.style.CodingStyleAddin;
import oracle.jdevimpl.style.preferences.CodingStylePreferences;
import oracle.jdevimpl.style.profile.CodingStyleProfile;
import oracle.jdevimpl.style.profile.ProfileRepository;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 * A IDE migrator that moves legacy coding style settings into a new profile.
 */
public class CodingStyleMigrator
  implements Migrator
{

  public int[] getMigrationCategories()
  {
    // The only category is 0.
    return new int[] {CODING_STYLE_CATEGORY};
  }


  public String getDescription( int categoryID )
  {
    return null;
  }

 
  public boolean canMigrate(int categoryID, File sourceDir)
  {
    // sourceDir is ignored; the category alone decides.
    return categoryID == CODING_STYLE_CATEGORY;
  }


  public void setSelected( int categoryID, boolean selected )
  {
    if ( categoryID == CODING_STYLE_CATEGORY )
    {
      this.selected = selected;
    }
  }
  
  public boolean isSelected( int categoryID )
  {
    return categoryID == CODING_STYLE_CATEGORY ? selected : false;
  }

  public String[] migrate(File sourceDir, File destDir)
  {
    if ( isSelected(CODING_STYLE_CATEGORY) )
    {
      //Check if the preferences migration need was noticed.
      MigrationManager manager = MigrationManager.getMigrationManager();
      // Second phase only runs when category 0 of the settings migrator is also selected.
      Migrator migrator = manager.getMigrator( IdeSettingsMigrator.class );

      //If the preference migration wasn't selected for migration then
      //there is no point in scheduling second phase migration.
      if ( migrator == null ||
           migrator.isSelected(0) == false )
        return null;

      //We will do second phase migration once all the addins have loaded.
      Ide.addIdeListener( new SecondPhaseMigrator() );
    }
    // Always null, whether or not a second phase is scheduled.
    return null;
  }


  private class SecondPhaseMigrator extends IdeAdapter
  {
    //Addins have been loaded so now perform the migration action.
    public void addinsLoaded( IdeEvent e )
    {
      if ( isMigrationNeeded() )
        performMigration();
      // The listener removes itself, so each registration migrates at most once.
      Ide.removeIdeListener( this );
    }

    //Determine if migration is necessary based on whether the coding style
    //addin found no existing coding style preferences.
    private boolean isMigrationNeeded()
    {
      AddinManager am = AddinManager.getAddinManager();
      if ( am != null )
      {
        CodingStyleAddin addin =
          (CodingStyleAddin)am.getAddin( CodingStyleAddin.class );
        return addin != null && addin.isMigrationNeeded();
      }
      return false;
    }

    private void performMigration()
    {
      //Create an empty profile for the migrated values.
      CodingStyleProfile profile = new CodingStyleProfile();

      //Base the migrated profile on the default profile.  If there is rejects
      //then this will ensure that those values will fall back to the
      //values in the default profile.
      ProfileRepository repository = ProfileRepository.getProfileRepository();
      CodingStyleProfile defaultProfile = repository.getDefaultProfile();
      // Copying the defaults first means any value not migrated below keeps the default profile's
      // setting.
      defaultProfile.copyTo( profile );
      
      //Name the profile.
      String profileName =
        CodingStyleArb.getString( 99 );
      profile.setName( profileName );

      //Migrate the editor maintained values.
      EditorOptions editorOptions =
        EditorOptions.getInstance( Preferences.getPreferences() );
      int tabSize = editorOptions.getTabSize();
      profile.setTabSize( tabSize );
      // Indent size takes the tab size, since the editor options give no separate indent.
      profile.setIndentSize( tabSize );
      profile.setIndentReplaceWithTabs( !editorOptions.getUseSpaces() );

      //Migrate the options from the legacy client settings.
      ClientSetting javaSettings =
        ClientSetting.findOrCreate( "oracle.jdeveloper" );
      if ( javaSettings != null )
      {
        //Migrate the brace position.
        JavaOptions javaOptions =
          (JavaOptions)javaSettings.getData( "JavaEditingOptions" );
        if ( javaOptions != null )
        {
          // Opening brace on the same line maps to 0, otherwise 1, for all four brace kinds.
          int position = javaOptions.getOpenBraceSameLine() ?
            0 :
            1;
          profile.setArrayBracePosition( position );
          profile.setBlockBracePosition( position );
          profile.setClassBracePosition( position );
          profile.setMethodBracePosition( position );
        }
        
        //Migrate widen/narrow import statements.
        JavaInsightOptions insightOptions =
          (JavaInsightOptions)javaSettings.getData( "JavaInsightOptions" );
        if ( insightOptions != null )
          profile.setUseWideImports( !insightOptions.getExplicitImport() );
        
        //Migrate groups and in particular grouping versus collapsing.
        JavaImportOptions importOptions =
          (JavaImportOptions)javaSettings.getData( "JavaImportOptions" );
        if ( importOptions != null )
        {
          profile.setGroupImports( importOptions.getGroupImports() );
          // Without collapsing, the package depth is 0.
          if ( importOptions.getCollapseGroups() )
            profile.setGroupPackageDepth( importOptions.getPackageDepth() );
          else
            profile.setGroupPackageDepth( 0 );
        }
      }
      
      //Add the created profile to the profile repository
      repository.addProfile( profile );
      
      //Register the profile as the active profile
      CodingStylePreferences preferences =
        CodingStylePreferences.getInstance( Preferences.getPreferences() );
      // The profile is added to the repository before it is made active by name.
      preferences.setActiveProfile( profileName );
    }

  }


  private static final int CODING_STYLE_CATEGORY = 0;

  private boolean selected;

}
