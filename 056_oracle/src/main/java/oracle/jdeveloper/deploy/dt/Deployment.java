package oracle.jdeveloper.deploy.dt;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.gallery.ElementInfo;
import oracle.ide.gallery.GalleryManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogPrintStream;
import oracle.ide.log.LogPrintWriter;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.util.Assert;
import oracle.ide.wizard.Wizard;
import oracle.ide.xml.NodeInfoLoader;
import oracle.ide.xml.XMLRecognizer;
import oracle.jdeveloper.deploy.DeployAddin;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdevimpl.deploy.DeployerWrapperFactory;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * The control point for deployment support. The DT can be initialized
 * by calling <code>Deployment.init</code>.
 */
public final class Deployment {

  /**
   * Deployment Profile Extension.
   */
  public static final String DEPLOY_PROFILE_EXT = ".deploy";

  /**
   * BC EJB Deployment Profile Extension.
   */
  public static final String BCDEPLOY_PROFILE_EXT = ".bcdeploy";

  /**
   * Array of deployment profile extensions.
   */
  private static final String [] _profileSuffixes = {
    DEPLOY_PROFILE_EXT,
    BCDEPLOY_PROFILE_EXT
  };
  
  private static Dt DT_INSTANCE;
  private static DeployLogPage   logPage;

  private static final HashMap _dtRegistry = new HashMap(23);

  // Map of profile Class to Wizard instance
  private static final HashMap _wizRegistry = new HashMap(23);

  // Addins waiting to be loaded; null once processLoad has run
  private static ArrayList _scheduled = new ArrayList(10);

  // Deployer Wrapper Registries
  private static Map _depWrapperRegistry = Collections
      .synchronizedMap(new HashMap(4));

  // Profile type ids
  public static int UNDEFINED_PROFILE_TYPE = 0;  
  public static int ARCHIVE_PROFILE_TYPE =1;
  public static int EAR_PROFILE_TYPE =2;
  public static int EJB_PROFILE_TYPE = 3;
  public static int WAR_PROFILE_TYPE = 4;
  public static int CLIENT_PROFILE_TYPE = 5;
  public static int CONNECTOR_PROFILE_TYPE = 6;
  public static int TAGLIB_PROFILE_TYPE = 7;
  public static int STOREDPROC_PROFILE_TYPE = 8;
  public static int WEBSERVICES_ARCHIVE_PROFILE_TYPE =9;
  public static int OAR_PROFILE_TYPE = 10;
  public static int MAR_PROFILE_TYPE = 11;
  public static int SAR_PROFILE_TYPE = 12;
  
  public final static int BC_EJB_PROFILE_TYPE     = 13;
  public final static int BC_ARCHIVE_PROFILE_TYPE = 14;
  public static int APPCLIENT_PROFILE_TYPE = 15;
  public final static int ADFLIB_PROFILE_TYPE = 16;
  private static Map _profileTypes = new HashMap();

  // Key under which the selected profile is stored on actions and contexts
  public static String PROFILE_OBJECT = "profile";

  private Deployment() {
  }

  // Deployment profile methods

  /**
   * Returns true if we believe the given URL came from a deployment
   * profile. This checks to see if the URL has a deployment profile
   * suffix, and then whether the file exists or a node for the URL
   * is already known.
   */
  public static boolean isDeploymentProfile(URL url) {
    // The cheap suffix test runs first. After that the file must exist on disk, or a node for the
    // URL must already be known, as for a profile not yet saved.
    if (!URLFileSystem.hasSuffix(url, _profileSuffixes)) {
      return false;
    }
    if (!URLFileSystem.exists(url) && (NodeFactory.find(url) == null)) {
      return false;
    }
    return true;
  }

  /**
   * Determines if a Node is a deployment profile node. <b>WARNING: Currently
   * only uses suffix checking for determination. </b>
   * 
   * @return boolean True if the node points to a Deployment Profile; Otherwise
   *         False.
   */
  public static boolean isDeploymentProfile(Node node) {
    // A null node is not a profile.
    return (node != null) 
      ? URLFileSystem.hasSuffix(node.getURL(), _profileSuffixes) : false;
  }

  /*
   * Determines if the given element represents the profile 
   * container root element for a given deployment profile 
   */
  public static boolean isDeploymentContainerProfile(Element elem) {
    Object data = elem.getData();

    // A node must have the deployment profile suffix and be a folder
    if (elem instanceof Node) {
      // A node needs both the profile suffix and to be a Folder. Other elements count only when
      // their data is a Profile that may have children.
      return isDeploymentProfile((Node) elem) && (elem instanceof Folder);
    }
    else if (data instanceof Profile) {
      return ((Profile) data).mayHaveChildren();
    }
    
    // this element isn't a container
    return false;
  }
  
  /**
   * A URLFilter that gives all available deployment profiles.
   */
  public static URLFilter getDeploymentProfileURLFilter() {
    return new DefaultURLFilter(null, _profileSuffixes);
  }


  /**
   * The shared Dt instance becomes the controller.
   */
  public static IdeAction createIdeAction(String name, String label) {
    return createIdeAction(name, label, getDT());
  }

  /**
   * Creates an IdeAction using the given name/label.
   */
  public static IdeAction createIdeAction(String name, String label, Controller controller) {
    // The label carries its mnemonic inline. It is split into display text without the marker and
    // a separate key code.
    String text = StringUtils.stripMnemonic(label);
    Integer mnemonic = new 
      Integer(StringUtils.getMnemonicKeyCode(label));

    // The same name always maps to the same command id, so repeated calls share one id.
    int cmdID = Ide.findOrCreateCmdID(name);

    IdeAction action = 
      IdeAction.get(cmdID, name, text, (String) null, mnemonic, null,
                    null, true);
    
    action.addController(controller);
    return action;
  }

  /**
   * Run a deploy action.
   * @param context the context in which a deploy action was selected
   */
  public static void deploy(Context context) {
    deploy(context, null);
  }

  /**
   * Run a specific deploy action.
   */
  public static void deploy(Context context, String name) {
    Dt dt = getDT();
    IdeAction action = dt.getIdeAction(name, context);
    if (action != null) {
      dt.handleEvent(action, context);
    }
  }

  /**
   * Invoke the new deployment profile wizard.
   * @param clz the profile class
   */
  public static void invokeNewDeploymentProfileWizard(Class clz, Context context) 
  {
    // Only classes registered through registerProfileType while a gallery manager exists have an
    // entry here.
    processLoad();
    Wizard wiz = (Wizard)_wizRegistry.get(clz);
    wiz.invoke(context);
  }

  /**
   * Create a default DeploymentProfile onto disk.
   * 
   * @param profileClass
   *          the profile class
   * @param location
   *          the url for the new profile
   */
  public static Node newDeploymentProfile(Class profileClass, URL location) {
    Context context = Context.newIdeContext((Node)null);
    return newDeploymentProfile(profileClass, location, context);
  }


  

    /**
     * Create a default DeploymentProfile onto disk.
     * 
     * @param profileClass
     *          the profile class
     * @param location
     *          the url for the new profile
     * @param context
     *          the context
     */
    public static Node newDeploymentProfile(Class profileClass, URL location,
                                            Context context) {
      // Make sure any deferred loading is finished
      processLoad();
  
      try {
        // Any failure is caught, including an unregistered class (no design time) and a design
        // time that is not a DeployProfileDt. It is reported, and null is returned.
        DeployProfileDt dpdt =
          (DeployProfileDt)_dtRegistry.get(profileClass);
        return dpdt.newDeploymentProfile(context, location);
      } catch (Exception e) {
        // Show something useful
        if (profileClass != null) {
          Assert.println(DtArb.format(DtArb.INTERNAL_CANNOT_CREATE_PROFILE,
                                      profileClass.getName()));
        }
        e.printStackTrace();
        return null;
      }
    }

/**
 * Load the deployment design time support for the specified profile class.
 * @param profileClass data class for the deployment profile
 * @param ddt the DeployDesignTime object for profileClass
 */
  public static void registerDeployDesignTime(Class profileClass, DeployDesignTime ddt) {
// Null arguments are ignored. Registering a class again replaces its earlier design time.
if (profileClass != null && ddt != null)
    _dtRegistry.put(profileClass, ddt);
  }


  /**
   * Registers the profile design time under the given profile type id
   * and then registers the profile type itself.
   */
  public static void registerProfileType(int id, DeployProfileDt dt) {
    // The id is boxed to an Integer key, matching the autoboxed lookup in getProfileClass. The id
    // map is filled right away; the design time itself is registered only once processLoad() has
    // run.
    _profileTypes.put(new Integer(id), dt.getDataClass());
    registerProfileType(dt);
  }

  public static void registerProfileType(DeployProfileDt dt) {
    registerProfileType(dt, null);
  }

  /**
   * Registers the design time of a profile type and, when a gallery is
   * available, a gallery entry with the given wizard (or a default
   * DeployWizard). Registration is deferred until processLoad runs.
   */
  public static void registerProfileType(final DeployProfileDt dpdtA, final Wizard wizardA) {
    // Registration is wrapped in an addin so that it goes through the same deferral as other
    // addins and runs no earlier than processLoad().
    DeployAddin deployAddin = new DeployAddin() {
        public void startup() {
          try {
            Class profileClass = dpdtA.getDataClass();
            registerDeployDesignTime(profileClass, dpdtA);
            XMLRecognizer.registerNodeInfo(dpdtA);
            GalleryManager gm = GalleryManager.getGalleryManager();
            if (gm != null) {
              // these profile types get no gallery entry
              if (profileClass.toString().contains("oar.OarProfile")
                  || profileClass.toString().contains("mar.MetadataProfile")
                  || profileClass.toString().contains("sar.SarProfile")) {
                return;
              }
              // Without an explicit wizard a DeployWizard is built around the design time. The
              // wizard is stored per profile class for invokeNewDeploymentProfileWizard.
              Wizard wizard = (wizardA != null) ? wizardA : new DeployWizard(dpdtA);
              _wizRegistry.put(profileClass, wizard);
              ElementInfo eInfo =
                new ElementInfo("General", DtArb.getString(DtArb.GALLERY_DEPLOYMENT_PROFILE),
                                wizard, null, null, null, null, false);
              eInfo.setTechnologyKeys(dpdtA.getTechnologyKeys());
              gm.registerGalleryElement(eInfo);
            }
          } catch (Exception e) {
            if (dpdtA != null) {
              Assert.println(DtArb.format(DtArb.INTERNAL_ERROR_REGISTERING_PROFILE_TYPE,
                                          dpdtA.getClass()));
            }
            e.printStackTrace();
          }
        }
      }; // deployAddin
    
    loadDeployAddin(deployAddin);
  }


  /**
   * Adds a deployer wrapper factory to the list registered under the
   * given key.
   * 
   * @param name
   *          the key
   * @param provider
   *          the factory to add
   */
  @Deprecated
  public static void registerDeployerWrapperFactory(String name,
                                                    DeployerWrapperFactory provider) {

    // Locking the synchronized map itself makes the contains-then-put a single step, so each name
    // gets exactly one list even when threads register at the same time.
    synchronized (_depWrapperRegistry) {
      List factoryList = null;
      if (!_depWrapperRegistry.containsKey(name)) {
        factoryList = Collections.synchronizedList(new ArrayList(2));
        _depWrapperRegistry.put(name, factoryList);
      } else {
        factoryList = (List) _depWrapperRegistry.get(name);
      }

      factoryList.add(provider);
    }
  }

  /**
   * Returns null for a key that was never registered.
   */
  public static List getDeployerWrapperFactories(String key) {
    return (List) _depWrapperRegistry.get(key);
  }

  /**
   * Get the DeploymentOptions instance, if it exists.
   * 
   * @return DeploymentOptions
   */
  public static DeploymentOptions getDeploymentOptions() {
    IdeSettings settings = Ide.getSettings();
    return (DeploymentOptions)settings
      .getData("deployment-options");
  }

  /**
   * Get the default deploy output directory for a deployment profile in a project or workspace.
   * 
   * @param prjURL
   *          the URL of the project or workspace
   * @return URL the deployment profile output directory
   */
  public static URL getDeployOutputDir(URL prjURL) {
    // Treats the URL as a project container.
    return getDeployOutputDir(prjURL, Profile.CONTAINER_TYPE_PROJECT);
  }
  
  /**
   * Precedence: an absolute output URL from the options, then a relative folder from the options,
   * then "deploy". A relative folder is resolved against the parent of prjURL, so
   * file:/work/app/Proj.jpr gives file:/work/app/deploy/. When an absolute URL is set, prjURL is
   * not used.
   */
  public static URL getDeployOutputDir(URL prjURL, int containerType) {

    IdeSettings settings = Ide.getSettings();
    DeploymentOptions opts = (DeploymentOptions)
      settings.getData("deployment-options");

    String deployDir = null;
    
    if (opts != null) {
      URL absoluteURL;
      // Only the application container type reads the application settings; every other value uses
      // the project settings.
      if (containerType == Profile.CONTAINER_TYPE_APPLICATION) {
        absoluteURL = opts.getApplicationAbsoluteOutputURL();
      } else {
        absoluteURL = opts.getDeployOutputURL();
      }
      
      if (absoluteURL != null) {
        return absoluteURL;
      } else {
        if (containerType == Profile.CONTAINER_TYPE_APPLICATION) {
          deployDir = opts.getApplicationRelativeOutputFolder();
        } else {
          deployDir = opts.getDeployOutputFolder();
        }
      }
    }

    if (deployDir == null) {
      deployDir = "deploy";
    }

    URL dirURL = URLFileSystem.getParent(prjURL);

    URL deployDirURL = URLFactory.newDirURL(dirURL, deployDir);

    return deployDirURL;
  }

  /**
   * This will return the Deployment Log Page.
   * 
   * @return LogPage - returns a LogPage object corresponding to the 
   *                   Deployment Log Page.
   */
  public static LogPage getLogPage() {
    // Without a main window there is no log page and null is returned. Otherwise the page is
    // created once and then reused.
    if (Ide.getMainWindow() != null) {
      maybeInitLogPage();
      return logPage;
    }
    
    return null;
  }
  /**
   * This will return a printer for deployment messages.
   * 
   * @return PrintWriter - returns a PrintWriter to write deployment 
   *                       messages to.
   */
  public static LogPrintWriter getLogPrintWriter() {
    return new LogPrintWriter(getLogPage());
  }
  
/**
   * This will return a printer for deployment messages.
   * 
   * @return PrintStream - returns a PrintStream to write deployment 
   *                       messages to.
   */
  public static LogPrintStream getLogPrintStream() {
    return new LogPrintStream(getLogPage());
  }
  
  /**
   * Only DEPLOY_PROFILE_EXT is given as the suffix to replace.
   */
  public static URL convertSuffix(URL deployProfileURL, String newSuffix) {
    return URLFileSystem.convertSuffix(deployProfileURL, 
        DEPLOY_PROFILE_EXT, newSuffix);
  }
  

  /**
   * Class names given before processLoad() are only queued. After it has run they are instantiated
   * and started at once. Null or empty names are ignored.
   */
  public static synchronized void loadDeployAddin(final String clazz) {
    if (clazz != null && clazz.length() > 0) {
      if (_scheduled != null) {
        _scheduled.add(clazz);
      } else {
        try {
          loadDeployAddinImpl(clazz);
        } catch (Exception e) {
          e.printStackTrace();
          loadFailureError(clazz, e.getMessage());
        }
      }
    }
  }

  /**
   * Starts all scheduled addins once; later registrations are loaded
   * immediately.
   */
  public static synchronized void processLoad() {
    if (_scheduled != null) {
      Iterator iter = _scheduled.iterator();
      // Clearing the list before walking it means an addin registered from inside a startup() call
      // runs at once instead of being added to the list under iteration. A nested processLoad()
      // from the same thread (for example through getProfileDesignTime) returns immediately,
      // because the lock is reentrant and the list is already null.
      _scheduled = null;
      String clazz;
      while (iter.hasNext()) {
        Object next = iter.next();
        try {
          if (next instanceof DeployAddin) {
            ((DeployAddin)next).startup();
          } else {
            clazz = next.toString();
            loadDeployAddinImpl(clazz);
          }
        } catch (Exception e) {
          // A failing addin is reported and the loop carries on with the next one, so one bad
          // addin does not stop the rest from starting.
          e.printStackTrace();
          loadFailureError((next instanceof DeployAddin) ? next.getClass().getName()
                           : next.toString(), e.getMessage());
        }
      } // while
    } // if scheduled
  }

  /**
   * This will initialize the Deployment support module.
   */
  public static void init() {
    getDT();
  }

  /**
   * Returns the deployment profile design time for the specified profile class.
   * 
   * @param profileClass
   *          the profile class
   * @return DeployProfileDt the deployment profile design time instance
   */
  public static DeployProfileDt getProfileDesignTime(Class profileClass) {
    processLoad();
    return (DeployProfileDt)_dtRegistry.get(profileClass);
  }

  /**
   * Returns a map of a new instance of each registered profile class to its
   * design time object. For a workspace only application level profiles
   * are included.
   */
  public static HashMap getProfileListInfo(DataContainer dc_context) {
    HashMap result = new HashMap();

    // For a workspace only application-level profiles are kept. Any other container, including
    // null, keeps all of them.
    boolean filterApplicationLevel = 
      (dc_context != null && dc_context instanceof Workspace) ? true : false;

    processLoad();
    Set keySet = _dtRegistry.keySet();
    Iterator iter = keySet.iterator();
    while (iter.hasNext()) {
      Class profileClass = (Class)iter.next();
      // profiles without a no-arg constructor are skipped
      try {
        // Takes any declared no-arg constructor. Classes without one, or whose instantiation
        // throws, are silently left out. Keys are new instances on every call.
        Constructor profileConstructor = profileClass.getDeclaredConstructor();
      
        Profile typedProfile = (Profile)profileConstructor.newInstance();        
        DeployProfileDt  dt = (DeployProfileDt)_dtRegistry.get(profileClass);
        
        if(filterApplicationLevel && !typedProfile.isApplicationLevel())
          continue;
        else
          result.put(typedProfile, dt);
      } catch (Exception e) {
        // skip profiles that cannot be instantiated
      }
    } //while
    return result;
  }

  /**
   * Returns the Map containing the profiles defined in the 
   * specified project.
   */
  public static Map getProjectProfiles(Project prjData) {
    DeploymentProfiles profiles = DeploymentProfiles.getInstance((DataContainer)prjData);
    return profiles.getDefinedProfiles(true);
  }
  
  /**
   * Returns the Map containing the profiles defined in the 
   * specified workspace.
   */
  public static Map getWorkspaceProfiles(Workspace wspData) {
    Map profiles = new HashMap();
    
    // Profiles are merged by name, so a name defined in several projects keeps the entry of the
    // last project iterated.
    for (Iterator wspIter = wspData.getChildren(); wspIter.hasNext(); ) {
      Node prjNode = (Node)wspIter.next();
      if (prjNode instanceof Project) {
        Map prjMap = getProjectProfiles((Project)prjNode);
        if (prjMap != null) {
          profiles.putAll(prjMap);
        }
      }
    }        
    
    return profiles;
  }  

  /**
   * Creates a new profile instance of the given class in the given
   * container, using the registered design time of that class.
   */
  public static Profile createDeploymentProfile(DataContainer dataContainer, 
    String filename, Class profileClass) {

    DeployProfileDt profileDt = getProfileDesignTime(profileClass);
    return profileDt.newProfileInstance(dataContainer, filename);
  }
  
  // Internal methods

  static Dt getDT() {
    // Created on first use. Construction registers the navigator context menu listener and the XML
    // handling of the deploy extension.
    if (DT_INSTANCE == null) {
      DT_INSTANCE = new Dt();
    }
    return DT_INSTANCE;
  }

  /**
   * Shares the queue and lock with the String overload, so an anonymous addin from
   * registerProfileType waits for processLoad() like a named one.
   */
  private static synchronized void loadDeployAddin(DeployAddin deployAddin) {
    if (deployAddin != null) {
      if (_scheduled != null) {
        _scheduled.add(deployAddin);
      } else {
        try {
          deployAddin.startup();
        } catch (Exception e) {
          e.printStackTrace();
          loadFailureError(deployAddin.getClass().getName(), e.getMessage());
        }
      }
    } // if deployAddin
  } // load deploy addin
  
  private static void loadDeployAddinImpl(String clazz) throws Exception {
    Class addinClass = Class.forName(clazz);
    loadDeployAddinImpl(addinClass);
  }

  private static void loadDeployAddinImpl(Class addinClass) throws Exception {
    if (addinClass != null) {
      DeployAddin deployAddin = (DeployAddin)addinClass.newInstance();
      deployAddin.startup();
    } // if addin class
  } // loadDeployAddinImpl(Class)

  private static void loadFailureError(String clazz, String errmsg) {
    System.err.println(DtArb.format(DtArb.LOAD_FAILED, clazz,
                                    errmsg));
  }

  /** Get the DeployDesignTime for the element for context. */
  private static DeployDesignTime getDeployDesignTime(Context context) {
    if (context == null) {
      return null;
    }
    Element element = context.getElement();
    if (element == null) {
      return null;
    }
    Object data = element.getData();
    if (data == null) {
      return null;
    }
    // The lookup uses the exact runtime class of the element data, so a subclass of a registered
    // profile class finds no design time.
    Class dataClass = data.getClass();
    // Runs deferred registrations first so that design times queued by registerProfileType can be
    // found.
    processLoad();
    return (DeployDesignTime)_dtRegistry.get(dataClass);
  }

  private static void maybeInitLogPage() {
    if (logPage == null) {
      logPage = new DeployLogPage();
    }
  }

  /**
   * Linear reverse lookup over the id map. A class that is not registered gives
   * UNDEFINED_PROFILE_TYPE (0). If a class is stored under two ids, the one met first in HashMap
   * order wins.
   */
  public static int getProfileType(Class key){
    processLoad();
    Set entries = _profileTypes.entrySet();
    Iterator iterator = entries.iterator();
    while(iterator.hasNext()){
      Map.Entry entry = (Map.Entry)iterator.next();
      Class value = (Class)entry.getValue();
      if (value.equals(key)) {
        return ((Integer)entry.getKey()).intValue();
      }
    }
    return UNDEFINED_PROFILE_TYPE;
  }

  public static Class getProfileClass(int key){
    processLoad();
    return (Class)_profileTypes.get(key);
  }

  private static class Dt implements NodeInfoLoader, ContextMenuListener, Controller {

    Dt() {
      NavigatorManager navMan = NavigatorManager
          .getWorkspaceNavigatorManager();
      if (navMan != null) {
        navMan.addContextMenuListener(this, null);
      }
      // Only DEPLOY_PROFILE_EXT is registered here; it makes this object the node info loader for
      // that extension.
      XMLRecognizer.treatExtensionAsXML(DEPLOY_PROFILE_EXT, this);
    }

    private IdeAction getIdeAction(String name, Context context) {
      final DeployDesignTime ddt =
        getDeployDesignTime(context);
      if (ddt != null) {
        return ddt.findOrCreateIdeAction(name);
      }
      return null;
    }

    // These next four methods are in the Controller role...

    public boolean handleEvent(IdeAction ideAction, Context context) {
      
      // A profile stored on the action takes precedence over the design time found from the
      // context element.
      Profile targetProfile = 
            (Profile)ideAction.getValue(Deployment.PROFILE_OBJECT);
      
      Node ctxNode = context.getNode();
      if( ctxNode != null ) {
          Object nodeData = ctxNode.getData();
          if( nodeData != null && (nodeData instanceof DataContainer) ) {
            DeployUtil.setProfileDataContainer(context,(DataContainer)nodeData);
          }
      }
      DeployDesignTime ddt;
      
      if( targetProfile != null ) {
          ddt = Deployment.getProfileDesignTime(targetProfile.getClass());
      } else {
          ddt = getDeployDesignTime(context);
      }
       
      // With no design time the event is reported as not handled.
      return (ddt != null) ? ddt.handleEvent(ideAction, context) : false;
       
    }

    public boolean update(IdeAction ideAction, Context context) {
      final DeployDesignTime ddt =
        getDeployDesignTime(context);
      return (ddt != null) ? ddt.update(ideAction, context) : false;
    }


    //Generate the deploy menu here
    //Called every time the context menu of the workspace navigator is shown
    public void menuWillShow(ContextMenu popup) {
      final Context context = popup.getContext();
      //The design time menu is only contributed in supported navigators
      if (DeployDesignTime.isInSupportedNavigator(popup)) {
        final DeployDesignTime ddt =
          getDeployDesignTime(context);
        if (ddt != null) {
          ddt.menuWillShow(popup);
        }
      }
      // if the node is a Project or Workspace, add the deploy submenus
      // for its profiles
      DataContainer dc = null;
      final Node node = context.getNode();
      if (node != null) {
        final Object nodeData = node.getData();
        if ((nodeData != null) &&
            (nodeData instanceof Project || nodeData instanceof Workspace)) {
          dc = (DataContainer)nodeData;
        }
      }
      if (dc != null) {
        setupDeploymentMenu(popup,dc);
      }
    }   // menuWillShow
    
    private void setupDeploymentMenu(ContextMenu contextMenu, DataContainer dc) {
      // create the submenu and add it into the contextmenu
      JMenu submenu = contextMenu.createSubMenu(DtArb.getString(DtArb.DEPLOYMENT_PROFILES_MENU_TITLE),
                                                DtArb.getInteger(DtArb.DEPLOYMENT_PROFILES_MENU_MNEMONIC));

      DeploymentProfiles dps = DeploymentProfiles.getInstance(dc);
      Map dpMap = dps.getDefinedProfiles(false);

      // Iterate and register a submenu for each profile.
      Set profileMapEntries = dpMap.entrySet();
      Iterator profileMapIterator = profileMapEntries.iterator();
      while(profileMapIterator.hasNext()) {
        Map.Entry entry = (Map.Entry)profileMapIterator.next();
        String profileName = (String)entry.getKey();
        Profile profile = (Profile)entry.getValue();
        JMenu profileMenu = 
          contextMenu.createSubMenu(profileName, DtArb.getInteger(DtArb.DEPLOY_SUBMENU_MNEMONIC));
        DeployProfileDt profileDt = Deployment.getProfileDesignTime(profile.getClass());
        Context context = contextMenu.getContext();
        // Set before addDeploymentSubmenu so that the design time sees the profile for this
        // submenu. Each pass overwrites it, so after the loop it holds the last profile.
        context.setProperty(Deployment.PROFILE_OBJECT, profile);
        profileDt.addDeploymentSubmenu(contextMenu, profileMenu);
        submenu.add(profileMenu);
      }
      contextMenu.add(submenu);
    }
    
    public void menuWillHide(ContextMenu popup) {
    }

    public boolean handleDefaultAction(Context context) {
      if (DeployDesignTime.isInSupportedNavigator(context)) {
        final DeployDesignTime ddt =
          getDeployDesignTime(context);
        return (ddt != null) ? ddt.handleDefaultAction(context) : false;
      } else {
        return false;
      }
    }

    
    /** This is called if we should figure out all that can be in
     * deployment profiles and do it now. */
    public void loadNodeInfos() {
      // Loading node infos starts the deferred addins, which register their node infos in turn.
      processLoad();
    }

  }
  
       
}
