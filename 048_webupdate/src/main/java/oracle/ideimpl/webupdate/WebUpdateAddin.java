package oracle.ideimpl.webupdate;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JMenu;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.webupdate.PostStartupHook;
import oracle.javatools.data.HashStructure;

/**
 * Main class for CFU extension. Add the 'Check for Updates' menu item and
 * create an updater instance to manage checks for updates.
 */
public final class WebUpdateAddin implements Addin {
  public WebUpdateAddin() {
    super();
  }

  /**
   * Called by IDE when initializing the addin. This method will add the
   * menu item for 'Check For Updates' in the Help menu section.
   */
  public void initialize() {
    // create Directories instance and pass to update manager
    UpdateManager.getInstance().setDirectories(new IdeDirectories());

    final JMenu helpMenu = MenuManager.getJMenu("Help");
    // The Check for Updates action; its controller runs the check.
    IdeAction.get(CFU_ACTION_ID, null, UpdateArb.getString(1)).addController(new WebUpdateController());
    final IdeAction action = IdeAction.find(CFU_ACTION_ID);
    final Component item = Ide.getMenubar().createMenuItem(action, 1.0f);
    Ide.getMenubar().add(item, helpMenu, MenuConstants.SECTION_HELP_UPDATES);

    // perform startup checks
    Ide.addIdeListener(new IdeListener() {
      public void mainWindowClosing(IdeEvent ie) {
      }

      // Hooks run before the update check, so anything a hook installs is in place when the check
      // starts.
      public void mainWindowOpened(IdeEvent ie) {
        runInitHooks();
        checkForNewUpdates();
      }

      public void addinsLoaded(IdeEvent ie) {
      }
    });
  }

  /**
   * Runs the post-startup hooks whose class names are the keys of the
   * installhooks.properties file in the Oracle home. The file is deleted
   * afterwards.
   * 
   * @see oracle.ide.webupdate.PostStartupHook for description of install hooks
   */
  @SuppressWarnings("unchecked")
  private final void runInitHooks() {
    // Written into the Oracle home so that its hooks run on the next start after the IDE opens its
    // main window.
    final File propsFile = new File(Ide.getOracleHomeDirectory(),
                                    "installhooks.properties");
    if (propsFile.exists()) {
      InputStream is = null;
      Properties p = null;
      // A load failure is only printed. Any keys read before the error are still run as hooks
      // below.
      try {
        p = new Properties();
        is = new FileInputStream(propsFile);
        p.load(is);
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } finally {
        if (is != null)
          try {
            is.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
      }
      // The file is removed even if a hook throws, so each file's hooks run once. If the delete
      // fails now, deleteOnExit removes the file when the JVM exits.
      try {
        if (p != null)
          runInitHooks(p.keySet());
      } finally {
        if (!propsFile.delete())
          propsFile.deleteOnExit();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private final void runInitHooks(Collection initHookClassNames) {
    // Only the keys are used; property values are ignored. The order follows the Properties key
    // set, not the order of lines in the file.
    for (Iterator i = initHookClassNames.iterator(); i.hasNext();) {
      String className = (String) i.next();
      try {
        // Loaded through the context class loader with static initialisation enabled. The class
        // needs a no-arg constructor and must implement PostStartupHook.
        Class clz = Class.forName(className, true, Thread.currentThread()
                                                              .getContextClassLoader());
        PostStartupHook hook = (PostStartupHook) clz.newInstance();
        hook.install();
      } catch (Exception e) {
        // Any failure, including a wrong type, is printed and the loop moves on to the next class
        // name.
        e.printStackTrace();
      }
    }
  }

  /**
   * Performs a check for new updates and will notify the user if updates are
   * available.
   */
  private void checkForNewUpdates() {
    // get automatic update check instance
    AutomaticCheckForUpdates check = UpdateManager.getInstance().getAutomaticCheckForUpdates();

    // perform check
    check.check();
  }

  /**
   * Directory layout handed to the UpdateManager in initialize().
   */
  private class IdeDirectories implements Directories {
    private String m_temp = null;

    public String getTemp() {
      // The temp path is built on first use and cached for later calls.
      if (m_temp == null) {
        File f = new File(Ide.getUserHomeDirectory() + File.separator + "tmp",
                          "update");
        m_temp = f.getPath();
      }
      return m_temp;
    }

    /**
     * Returns a global extensions location.
     */
    public String getGlobalExtensionsHome() {
      File libDir = new File(Ide.getLibDirectory());
      // The lib directory's sibling: a lib of /ide/lib gives /ide/extensions.
      return new File(libDir.getParentFile(), "extensions").getAbsolutePath();
    }

    /**
     * Returns a patches location.
     */
    public String getPatchesHome() {
      return Ide.getLibDirectory() + File.separator + "patches";
    }

    public String getUserExtensionsHome() {
      return Ide.getUserHomeDirectory() + "extensions";
    }

    public String getGlobalSettingsHome() {
      return Ide.getLibDirectory();
    }

    public String getUserSettingsHome() {
      return Ide.getUserHomeDirectory() + File.separator + "lib";
    }
  }

  /**
   * Check for Updates action ID.
   */
  public static final int CFU_ACTION_ID = Ide.findOrCreateCmdID("CheckForUpdates");

  /**
   * Preferences file name.
   */
  public static final String PREFS_FILE = "cfu.xml";

  /**
   * Key under which all preferences are stored.
   */
  public static final String PREFS_KEY = "updatesPreferences";

  /**
   * Preference key to determine check on startup mode.
   */
  public static final String PREFS_KEY_AUTOCHECK = "checkOnStartup";

  /**
   * Preference key to determine the last error from Check For Updates.
   */
  public static final String PREFS_KEY_LAST_ERROR = "lastError";

  /**
   * Preference key to determine the type of last error from Check For Updates.
   */
  public static final String PREFS_KEY_LAST_ERROR_TYPE = "lastErrorType";

  /**
   * Indicates no error has occurred last.
   */
  public static final String PREFS_LAST_ERROR_TYPE_NONE = "none";

  /**
   * Indicates last error was due to a proxy problem.
   */
  public static final String PREFS_LAST_ERROR_TYPE_PROXY = "proxy";

  /**
   * Indicates last error was due to a generic problem.
   */
  public static final String PREFS_LAST_ERROR_TYPE_GENERIC = "generic";

  /**
   * Preference key to previous updates.
   */
  public static final String PREFS_KEY_PREVIOUS_UPDATES = "previousUpdates";

  /**
   * Preference key to pinged versions.
   */
  public static final String PREFS_KEY_PINGED_VERSIONS = "pingedVersions2";

  /**
   * Preference key to persist messages without showing them again.
   */
  public static final String PREFS_KEY_HIDDEN_MESSAGES = "hiddenMessages";

  /**
   * Preference key to retrieve/store the instance GUID.
   */
  public static final String PREFS_KEY_INSTANCE_GUID = "instanceGuid";

  /**
   * Return the CFU preferences {@link HashStructure}.
   * 
   * @return the CFU preferences
   */
  public static HashStructure getPreferences() {
    // The preferences live under PREFS_KEY in cfu.xml. The returned structure is the one held by
    // the setting, so changes to it are kept with the setting.
    final ClientSetting settings = ClientSetting.findOrCreate("oracle.ide",
                                                              PREFS_FILE);

    // get HashStructure wrapper for preferences from ClientSetting
    HashStructureWrapper wrapper = (HashStructureWrapper) settings.getData(PREFS_KEY);

    // register new Preferences node if it doesn't exist
    if (wrapper == null) {
      // Only a new node gets the check-on-startup default of true. An existing node keeps whatever
      // it holds.
      HashStructure hs = HashStructure.newInstance();
      hs.putBoolean(PREFS_KEY_AUTOCHECK, true); // true is default
      wrapper = new HashStructureWrapper(hs);
      settings.putData(PREFS_KEY, wrapper);
    }
    return wrapper.getHashStructure();
  }
}
