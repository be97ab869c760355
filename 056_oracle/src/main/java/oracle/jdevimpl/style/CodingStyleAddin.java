package oracle.jdevimpl.style;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.panels.Navigable;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdevimpl.style.controller.CodingStyleController;
import oracle.jdevimpl.style.preferences.CodingStylePreferences;
import oracle.jdevimpl.style.preferences.CodingStylePreferencesPanel;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 * Registers coding style settings, the manager and, when a UI exists, the preferences page and
 * menu controller; it also records whether migration of older settings is needed.
 */
public class CodingStyleAddin
  implements Addin
{


  /**
   * Returns true if the migration is needed.
   */
  public boolean isMigrationNeeded()
  {
    return needsMigration;
  }
  
  /**
   * Initialize the coding style options.
   */
  public void initialize()
  {
    //Register the coding styles untouched legacy settings.
    IdeSettings ideSettings = Ide.getSettings();
    Preferences prefs = Preferences.getPreferences();
    // The flag is set only when no stored "CodingStylePreferences" entry exists;
    // CodingStyleMigrator reads it after addins load to decide whether to build a migrated
    // profile.
    if ( !prefs.getProperties().containsKey( "CodingStylePreferences" ) )
      needsMigration = true;
    ideSettings.putLegacyData( 
                       "CodingStylePreferences", 
                       CodingStylePreferences.getInstance( prefs ) );
    
    //Register the coding style manager.
    CodingStyleManager.setCodingStyleManager( new CodingStyleManagerImpl() );

    //Register the UI.  If in headless mode bypass.
    if ( Ide.getIdeArgs().getCreateUI() )
    {
      //Register the UI.  If the combined client configuration settings is already
      //registered then add to that.  Otherwise register ourselves globally.
      String name = CodingStyleArb.getString( 0 );
      Navigable styleNavigable = 
        new Navigable( name, CodingStylePreferencesPanel.class );
      AddinManager manager = AddinManager.getAddinManager();
      CodeEditorAddin codeEditorAddin =
        (CodeEditorAddin)manager.getAddin( CodeEditorAddin.class );
      // The page goes under the code editor's navigable when that addin is loaded, otherwise it is
      // registered at top level.
      if ( codeEditorAddin != null )
        codeEditorAddin.getEditorNavigable().addChildNavigable( styleNavigable );
      else
        ClientSetting.registerUI( styleNavigable );
      
      //Register the controller
      new CodingStyleController();
    }
  }

  /**
   * True if there is a need for migration.
   */
  private boolean needsMigration;

}
