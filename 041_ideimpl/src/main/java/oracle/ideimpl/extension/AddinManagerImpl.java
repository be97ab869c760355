package oracle.ideimpl.extension;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.ide.extension.Extension;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.Version;
import oracle.ide.controls.SplashScreen;
import oracle.ide.migration.MigrationManager;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.util.AddinPolicyUtils;

/**
 * Internal implementation of the AddinManager.
 * 
 * @see oracle.ide.AddinManager
 */
public final class AddinManagerImpl extends AddinManager {
  /**
   * Insertion order is registration order. getAddin(Class) may also add entries keyed by an
   * interface name.
   */
  private Map _addinInstancesByClassName = new LinkedHashMap();
  private List _addinInfos = null;
  private Properties _properties = null;
  private boolean _useMinAddins = false;
  private boolean _addinsLoaded = false;

  /**
   * Eager singleton; the constructor is private.
   */
  private static AddinManagerImpl _instance = new AddinManagerImpl();

  /**
   * Return the single instance of AddinManagerImpl.
   * 
   * @return The single instance of AddinManagerImpl.
   */
  public static AddinManager createInstance() {
    return _instance;
  }

  /**
   * Returns a <code>java.util.Properties</code> object containing the product properties.
   * This object may be empty, but will not be null.
   * 
   * @return Properties
   */
  public final Properties getProductProperties() {
    if (_properties == null) {
      _properties = new Properties();
    }
    return _properties;
  }

  /**
   * Get AddinInfos from the registered AddinsHook.
   * 
   * @return List Of AddinInfo objects (possibly empty)
   */
  List<AddinInfo> getAddinInfos() {
    // The list is built only once. If no AddinsHook exists it stays empty and is not queried
    // again; registerAddin appends to it.
    if (_addinInfos == null) {
      _addinInfos = new ArrayList<AddinInfo>();
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      AddinsHook hook = (AddinsHook)er.getHook(AddinsHook.ELEMENT);
      if (hook != null) {
          _addinInfos.addAll(hook.getAddinInfos());
      }
    }
    return _addinInfos;
  }

  /**
   * Load all addins for this product and for the platform.
   */
  protected final synchronized void initProductAndUserAddins() {
    IdeArgs args = Ide.getIdeArgs();

    // Computed once per call from the IDE arguments: true only with no UI and neither -make nor
    // -rebuild.
    _useMinAddins = !args.getCreateUI() && !args.hasArg("-make") && !args.hasArg("-rebuild");
    try {
      AddinPolicyUtils.initializingAddins(true);

      initializeAddins(null);
    } finally {
      // Set in finally, so the loaded flag is raised and the policy flag cleared even if
      // initialization throws.
      _addinsLoaded = true;
      AddinPolicyUtils.initializingAddins(false);
    }
  }

  /**
   * Load all addins with the specified loadset if loaded using the loadset attribute of the Addin extension element.
   * 
   * @param loadsetName
   */
  public synchronized void initAddinLoadset(String loadsetName) {
    if (loadsetName == null)
      throw new NullPointerException("loadsetName is null");

    // Initialize the addins for the name loadsetName only
    try {
      // The timing key includes the loadset name, so timings for different loadsets do not
      // collide.
      PerformanceLogger.get().startTiming("addinLoadSet_" + loadsetName, "Initializing Addin loadset "+loadsetName+"...");
      initializeAddins(loadsetName);
    } finally {
      PerformanceLogger.get().stopTiming("addinLoadSet_" + loadsetName, "Initialized Addin loadset "+loadsetName);
    }
  }

  /**
   * Get current number of classes for this ClassLoader.
   * @return current number of classes
   */
  private int getCurrentNumberOfClasses() {
    // Counting uses reflection on a private ClassLoader field and runs only in debug builds.
    // Otherwise, or on any reflection failure, it returns 0, so the recorded class counts are 0.
    if (Version.DEBUG_BUILD != 0) {
        try {
            Field f = ClassLoader.class.getDeclaredField("classes");
            f.setAccessible(true);
            Vector classes = (Vector)f.get(Thread.currentThread().getContextClassLoader());
            return classes.size();
        } catch (Exception e) {
            return 0;
        }
    }
    return 0;
  }

  private static boolean isIdeHeadless() {
    return !Ide.getIdeArgs().getCreateUI();
  }

  private static boolean isAddinLoadable(AddinInfo info, String loadSetName) {
      // UI addins are never loaded headless. A null loadset matches only infos with no load set,
      // and a named one matches only an equal name.
      if (info.hasUI()) {
          if(isIdeHeadless()) {
              return false; 
          }
      }
    if (loadSetName == null && info.getLoadSet() == null ||
      (loadSetName != null && loadSetName.equals(info.getLoadSet())))
      return true;
    else
      return false;
    
  }

  /**
   * Loads addin classes and creates an Addin object for each registered addin. The Addin.initialize method is called for each
   * addin. Exceptions thrown when loading classes or creating addins are trapped, so individual addins can not prevent the loading of additional addins.
   */
  private void initializeAddins(String loadSetName) {
    Iterator i = new ArrayList(getAddinInfos()).iterator();

    while (i.hasNext()) {
      // Throwable is caught per addin so one failing addin does not stop the rest. ThreadDeath is
      // rethrown so the thread can still stop.
      try {
        AddinInfo info = (AddinInfo)i.next();
        // Only load addins that match the loadsetName
        if (isAddinLoadable(info, loadSetName)) {
          int numClasses = getCurrentNumberOfClasses();
          try {
              if (createAddin(info)) {
                  initializeAddin(info, getAddin(info.getClassName())); 
              }
          } finally {
              // Recorded in finally, so an addin that fails to create or initialize still gets its
              // class count.
              int classesAfterLoading = getCurrentNumberOfClasses();
              int classesLoaded = (classesAfterLoading - numClasses);
              info.setClassesLoaded(classesLoaded);
          }
        }
      } catch (Throwable t) {
        if (t instanceof ThreadDeath)
          throw (ThreadDeath)t;
        t.printStackTrace();
      }
    }
  }

  public synchronized boolean registerAddin(String className) {
    AddinInfo ai = new AddinInfo(className);
      // createAddin returns false when an instance already exists for the name, so registering a
      // loaded class again adds no info and returns false.
      if (createAddin(ai)) {
          getAddinInfos().add(ai);
          initializeAddin(ai, getAddin(className));
          return true;
      }
      return false;
  }

  public final String getCommand(String cmdName, String clsName) {
    if (cmdName == null)
      return null;
    Properties props = getProductProperties();
    // Unknown command names fall back to clsName.
    return props.getProperty(cmdName, clsName);
  }

  public final String getCommand(int cmdID, String clsName) {
    String cmdName = Ide.findCmdName(cmdID);
    // An unknown command ID returns clsName unchanged.
    if (cmdName == null) {
      return clsName;
    }
    return getCommand(cmdName, clsName);
  }

  /**
   * Return addin for specified class. If this class has multiple addins, then the first one will be returned (undetermined which one). If no such addin,
   * the null is returned.
   * 
   * @param addinClass
   *          Must be non-null
   * @return the Addin for the specified class or null
   */
  public synchronized Addin getAddin(Class addinClass) {
    if (addinClass == null)
      throw new NullPointerException("clazz is null");

    Addin addin = (Addin)_addinInstancesByClassName.get(addinClass.getName());

    // Interfaces are resolved by scanning registered classes in insertion order. The first
    // assignable one is cached under the interface name.
    if (addin==null && addinClass.isInterface()) {
        Iterator i = _addinInstancesByClassName.keySet().iterator();
        while (i.hasNext()) {
            try {
                String nextName = (String) i.next();
                Class cls = Class.forName(nextName);
                if (addinClass.isAssignableFrom(cls)) {
                    addin = (Addin) _addinInstancesByClassName.get(cls.getName());
                    _addinInstancesByClassName.put(addinClass.getName(), addin);
                    // Returns right after the put, so the key iterator is never advanced once the
                    // map has changed.
                    return addin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    return addin;
  }

  /**
   * Return addin for specified class. If this class has multiple addins, then the first one will be returned (undetermined which one). If no such addin,
   * the null is returned.
   * 
   * @param className
   *          Must be non-null
   * @return the Addin for the specified class or null
   */
  public Addin getAddin(String className) {
      if (className == null) {
          throw new NullPointerException("className is null");
        }
      
      return (Addin)_addinInstancesByClassName.get(className);
 
  }

  /**
   * Register the given class name as the implementation of the given command name.
   */
  public final void addCommand(String cmdName, String clsName) {
    if (_properties == null) {
      _properties = new Properties();
    }
    _properties.setProperty(cmdName, clsName);
  }

  /**
   * Runs the migration if a MigrationManager is available.
   */
  public void initialize() {
    MigrationManager mgr = MigrationManager.getMigrationManager();
    if (mgr != null) {
      mgr.migrate();
    }
  }

  private AddinManagerImpl() {
  }
  
  private void initializeAddin(AddinInfo info, Addin addin) {
      // Nanoseconds are divided down to whole milliseconds, truncating. Example: 2,500,000 ns adds
      // 2 ms.
      long start = System.nanoTime();
      try {
        addin.initialize();
      } finally {
        long end = System.nanoTime();
        long timeMS = (end-start) / (1000 * 1000); // convert to ms
        info.addTimeToLoad(timeMS);
        PerformanceLogger.get().log(Level.INFO, info.getClassName(), info.getTimeToLoad());
        // Marked loaded even when initialize throws, because it runs in finally.
        info.setLoaded(true);
      }
  }

  /**
   * Load the class and create the instance for the specified <oracle.ide.Addin> extension.
   * 
   * @return true if a new addin instance was created.
   */
  private boolean createAddin(AddinInfo addinInfo) {
    String className = addinInfo.getClassName();
    Addin addin = getAddin(className);

    // Only creates an instance when none exists for this class name, so repeated calls do not
    // duplicate addins.
    if (addin == null) {

      SplashScreen.log(null);

      Class classToLoad = null;

      try {
        long start = System.nanoTime();
        classToLoad = Class.forName(className);
        long end = System.nanoTime();
        long timeMS = (end - start) / (1000 * 1000); // convert to ms
        addinInfo.addTimeToLoad(timeMS);
      } catch (ClassNotFoundException e) {
        // we found the Addin in metadata but we cannot find its actual implementation class
        ExtensionRegistry.getOracleRegistry().getManifestLogger().log(Level.SEVERE, "Addin " + className + 
          " does not exist.", addinInfo.getLocator());
        e.printStackTrace();
        return false;
      } catch (NoClassDefFoundError e) {
        // same as above, but a little different
        ExtensionRegistry.getOracleRegistry().getManifestLogger().log(Level.SEVERE, "No class def found"+
          " for addin " + className, addinInfo.getLocator());
        e.printStackTrace();
        return false;
      }

      try {
        // allow package private addins to be initialized from the IDE
        // if we can't find a no-arg constructor and setAccessible(true) on
        // it, we will bail
        Constructor constructor = classToLoad.getDeclaredConstructor();
        // setAccessible lets addins with non-public no-arg constructors be created.
        constructor.setAccessible(true);
        long start = System.nanoTime();
        addin = (Addin)constructor.newInstance();
        long end = System.nanoTime();
        long timeMS = (end-start) / (1000 * 1000); // convert to ms
        addinInfo.addTimeToLoad(timeMS);

        // Stored only after construction succeeds. Every failure path below logs the error and
        // returns false.
        _addinInstancesByClassName.put(className, addin);
        return true;
      } catch (NoSuchMethodException noSuchMethod) {
        ExtensionRegistry.getOracleRegistry().getManifestLogger().log(Level.SEVERE, "Addin " + className +
           " does not have a no-argument constructor", addinInfo.getLocator());
        noSuchMethod.printStackTrace();
      } catch (InvocationTargetException it) {
        ExtensionRegistry.getOracleRegistry().getLogger().log(Level.SEVERE, "Failed to create addin " + 
          className, addinInfo.getLocator());
        it.printStackTrace();
      } catch (IllegalAccessException ie) {
        ExtensionRegistry.getOracleRegistry().getLogger().log(Level.SEVERE, "Failed to create addin " + 
           className, addinInfo.getLocator());
        ie.printStackTrace();
      } catch (InstantiationException ee) {
        ExtensionRegistry.getOracleRegistry().getLogger().log(Level.SEVERE, "Failed to create addin " + 
          className, addinInfo.getLocator());
        ee.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Register properties with commands.
   * 
   * @param cmdName
   *          String command name
   * @param cmdClassName
   *          String command class name
   */
  void setProperty(String cmdName, String cmdClassName) {
    if (_properties == null) {
      _properties = new Properties();
    }
    _properties.setProperty(cmdName, cmdClassName);
  }  

  public Extension getExtensionForAddin(Addin addin) {
    if (addin == null) {
      throw new NullPointerException("addin is null");
    }
    AddinInfo ai = findAddinInfo(addin);
    if (ai == null) {
        throw new IllegalArgumentException("Unregistered addin:"+addin);
    }
    return ai.getExtension();

  }

    private AddinInfo findAddinInfo(Addin addin) {
        String className = addin.getClass().getName();
        return findAddinInfo(className);
    }

    /**
     * Returns the first info with a matching class name, even when several load sets use the same
     * class.
     */
    private AddinInfo findAddinInfo(String className) {
        for (Iterator i = getAddinInfos().iterator(); i.hasNext();) {
            AddinInfo ai = (AddinInfo)i.next();
            if (className.equals(ai.getClassName())) {
                return ai;
            }
        }
        return null;
    }

    public boolean isRegisteredAddin(String addinClass) {
        return findAddinInfo(addinClass) != null;
    }
}
