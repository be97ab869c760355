/*
 * Migrates deployment settings after the IDE's add-ins have loaded, not during the migrate call.
 * migrate only registers a listener and returns null. That listener removes itself on first use,
 * then clears the OC4J home option when IDE settings migration is selected and the option still
 * equals j2ee/home under the source Oracle home. The overrides give the XML file name, namespace
 * and root tag this migrator reads.
 */
package oracle.jdevimpl.deploy;

import java.io.File;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.IdeSettingsMigrator;
import oracle.ide.migration.MigrationManager;
import oracle.ide.migration.Migrator;
import oracle.ide.migration.XMLMigrator;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;

/**
 * Migrator for the deployment settings.
 */
public class DeployMigrator extends XMLMigrator {
  private static final int DEPLOY_SETTINGS = 23800 + 91;

  public DeployMigrator() {
    // Registers the single settings category with the XML migrator base.
    super(new int[] { DEPLOY_SETTINGS });
  }

  public String[] migrate(File sourceDir, File destDir) {
    Ide.addIdeListener(new Impl(sourceDir, destDir,
                                MigrationManager.getMigrationManager()));
    return null;
  }

  public String getDescription(int category) {
    return null;
  }
  
  @Override
  protected String getFileName() {
    return "settings.xml";
  }

  @Override
  protected String getNamespaceURI() {
    return IdeSettings.NAMESPACE_URI;
  }

  @Override
  protected String getRootTag() {
    return "ide-settings";
  }

  private class Impl implements IdeListener {
    private final File _sourceDir;
    private final File _destDir;
    private final MigrationManager _mm;

    Impl(File sourceDir, File destDir, MigrationManager mm) {
      _sourceDir = sourceDir;
      _destDir = destDir;
      _mm = mm;
    }

    @Override
    public void addinsLoaded(IdeEvent e) {
      // The listener removes itself first, so it runs at most once even if the steps below throw.
      Ide.removeIdeListener(this);
      try {
        DeploymentOptions opts = Deployment.getDeploymentOptions();
        File curOc4jHome = opts.getOc4jHome();
        if (curOc4jHome != null) {
          Migrator migrator =
            _mm != null? _mm.getMigrator(IdeSettingsMigrator.class) : null;

          // Continues only when the IDE settings migrator exists and its category 0 is selected.
          if (migrator != null && migrator.isSelected(0)) {
            File oracleHome = _mm.getOracleHomeDirectory();
            if (oracleHome != null) {
              // For example, with an Oracle home of /old/oh, an OC4J home of /old/oh/j2ee/home
              // counts as the default and is cleared; any other path is kept.
              boolean userKeptDefault =
                curOc4jHome.equals(new File(oracleHome, "j2ee/home"));
              // clear the option when it still points at the default
              // j2ee/home of the source installation
              if (userKeptDefault) {
                opts.setOc4jHome(null);
              }
            }
          }
        }
      } catch (Exception ex) {
        // Failures are printed and swallowed, so the listener never lets an exception escape.
        ex.printStackTrace();
      }
    }

    @Override
    public void mainWindowOpened(IdeEvent e) {
    }

    @Override
    public void mainWindowClosing(IdeEvent e) {
    }
  }
}
