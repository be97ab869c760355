/*
 * Copies the help options from the old IDE settings into the help extension's own client settings
 * once add-ins have loaded. migrate() copies nothing itself: it only registers this object as an
 * IDE listener and returns null. The copy happens in addinsLoaded(), which first removes the
 * listener so it runs once. It copies only when the IDE settings migrator exists and has
 * HELP_SETTINGS selected, and any exception there is swallowed.
 */
package oracle.jdevimpl.help;

import java.io.File;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.IdeSettingsMigrator;
import oracle.ide.migration.MigrationManager;
import oracle.ide.migration.Migrator;
import oracle.ide.migration.XMLMigrator;

/**
 *  XML migrator
 *
 */
public final class HelpMigrator extends XMLMigrator implements IdeListener {
  public static final int HELP_SETTINGS = 0;

  public HelpMigrator() {
    // Declares HELP_SETTINGS as this migrator's only migration code.
    super(new int[] {HELP_SETTINGS});
  }

   public String[] migrate(File sourceDirectory, File targetDirectory) {
     Ide.addIdeListener(this);
     return null;
   }

  public String getDescription(int migrationCode) {
    return null;
  }

  protected String getFileName() {
    return "settings.xml";
  }

  protected String getNamespaceURI() {
    return IdeSettings.NAMESPACE_URI;
  }

  protected String getRootTag() {
    return "ide-settings";
  }

  public void addinsLoaded(final IdeEvent ide) {
    Ide.removeIdeListener(this);
    try {
      //if the IDE settings migrator has been selected, migrate help options stored in old IdeSettings file
      MigrationManager mm = MigrationManager.getMigrationManager();
      Migrator migrator = (mm != null ? mm.getMigrator(IdeSettingsMigrator.class) : null);   
      // The selection is checked on the IDE settings migrator, not on this one, so the user's
      // choice for that migrator decides whether help options move.
      if (migrator != null && migrator.isSelected(HELP_SETTINGS)) {      
        IdeSettings settings = Ide.getSettings();
        HelpOptions helpOptions = (HelpOptions)settings.getData(HelpOptions.KEY_SETTINGS);
        ClientSetting cs = ClientSetting.findOrCreate(HelpSystemAddin.getExtensionID());
        // Stores the object read from IdeSettings, under the same key, in the help extension's
        // client setting; no copy is made here.
        cs.putData(HelpOptions.KEY_SETTINGS, helpOptions);
      }
    }
    catch (Exception ex) {
      //migration failures are ignored
    }
  }

  public void mainWindowOpened(final IdeEvent ide) {
  }

  public void mainWindowClosing(final IdeEvent ide) {
  }
}
