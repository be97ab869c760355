/*
 * Migrates the System.sys settings from one settings directory to another as an XMLMigrator. The
 * constructor offers two categories, system settings and the default project. adjustObject decides
 * which IdeSystem is written out: either the source object or the one already at the destination.
 * It also copies the default project and workspace files, when their categories are selected, into
 * a DefaultWorkspace directory under the destination. In every case it repoints both preference
 * URLs at those destination files.
 */
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.util.Map;

import oracle.ide.migration.XMLMigrator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ModelArb;

public final class IdeSystemMigrator
  extends    XMLMigrator
{
  private static final String DEFAULT_WORKSPACE_DIR  = "DefaultWorkspace";
  private static final String DEFAULT_WORKSPACE_NAME = "DefaultWorkspace.jws";
  private static final String DEFAULT_PROJECT_NAME   = "Project1.jpr";

  /**
   * Migrate system settings
   */
  public static final int SYSTEM_SETTINGS            = 0;

  /**
   * Migrate default project
   */
  public static final int DEFAULT_PROJECT            = 1;

  /**
   * Migrate default workspace
   */
  public static final int DEFAULT_WORKSPACE          = 2;

  public IdeSystemMigrator()
  {
    // Only these two categories are offered, although getDescription also has text for
    // DEFAULT_WORKSPACE.
    super(new int[]{ SYSTEM_SETTINGS, DEFAULT_PROJECT });
  }

  /**
   * @return a string description for the given category
   */
  public String getDescription(int category)
  {
    switch (category)
    {
      case SYSTEM_SETTINGS:
        return ModelArb.getString(ModelArb.IDE_SYSTEM_MIGRATION);
      case DEFAULT_PROJECT:
        return ModelArb.getString(ModelArb.MIGRATE_DEFAULT_PROJECT);
      case DEFAULT_WORKSPACE:
        return ModelArb.getString(ModelArb.MIGRATE_DEFAULT_WORKSPACE);
    }
    // An unknown category has no description and yields null.
    return null;
  }

  /**
   * @return the name of the file.  For example, "System.sys"
   */
  protected String getFileName()
  {
    return IdeSystem.FILENAME;
  }

  /**
   * @return the namespace URI of the object being migrated
   */
  protected String getNamespaceURI()
  {
    return IdeSystem.NAMESPACE_URI;
  }

  /**
   * @return the root tag for the object being migrated
   */
  protected String getRootTag()
  {
    return IdeSystem.ROOT_TAG;
  }

  protected void prepareToMigrate()
  {
    // Reference IdeSystem so that its class is loaded before migrating.
    Class cl = IdeSystem.class;
  }

  protected Object adjustObject(File sourceDirectory,
                                File destinationDirectory,
                                Object object)
    throws Exception
  {
    // Creates the DefaultWorkspace directory up front so the copies below have somewhere to land.
    File dirs = new File(destinationDirectory, DEFAULT_WORKSPACE_DIR);

    if (!dirs.exists())
      dirs.mkdirs();

    File dest;
    IdeSystem inSys  = (IdeSystem)object;
    Preferences inPrefs = inSys.getPreferences();
    Map inMap = inPrefs.getPreferencesMap();
    // If system settings are not selected, the destination's existing System.sys is loaded and
    // edited, so only the two URLs below change there.
    IdeSystem   outSys = isSelected(SYSTEM_SETTINGS)
                            ? inSys
                            : getSettings(destinationDirectory);
    Preferences outPrefs = outSys.getPreferences();
    // Falls back to the child whose data is a Preferences object when the accessor returns null.
    if (outPrefs == null)
    {
      outPrefs = (Preferences)outSys.getChild(Preferences.class);
    }
    Map outMap = outPrefs.getPreferencesMap();

    dest = new File(dirs, DEFAULT_PROJECT_NAME);
    if (isSelected(DEFAULT_PROJECT))
    {
      URL  default_project = (URL)inMap.get("DefaultProject");
      URLFileSystem.copy(default_project, dest);
    }
    // The URL is set to the destination file whether or not the copy happened, so the preference
    // always points at Project1.jpr inside DefaultWorkspace.
    outMap.put("DefaultProject",
               URLFactory.newFileURL(dest));

    dest = new File(dirs, DEFAULT_WORKSPACE_NAME);
    if (isSelected(DEFAULT_WORKSPACE))
    {
      URL  default_workspace = (URL)inMap.get("DefaultWorkspace");
      URLFileSystem.copy(default_workspace, dest);
    }
    outMap.put("DefaultWorkspace", URLFactory.newFileURL(dest));

    outPrefs.setPreferencesMap(outMap);

    // The chosen outSys is handed on, not the original object, so the edited preferences are what
    // is written.
    return super.adjustObject(sourceDirectory, destinationDirectory, outSys);
  }

  private IdeSystem getSettings(File destinationDirectory)
    throws Exception
  {
    File file = getDestFile(null,
                                 destinationDirectory);
    URL url = URLFactory.newFileURL(file);

    return (IdeSystem)getObjectStore().toObject(url);
  }

  public String[] migrate(File source, File destination)
  {
    // Logs the workspace-location warning before the normal migration runs.
    getLogger().logInformation(ModelArb.getString(ModelArb.WARN_WSP_LOCATIONS));
    return super.migrate(source, destination);
  }

}
