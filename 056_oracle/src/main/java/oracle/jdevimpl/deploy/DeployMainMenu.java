/*
 * Builds the Deploy submenu under the Run menu and handles the commands on it. The constructor
 * registers the submenu only when the IDE has a main window. Each time the submenu opens, it is
 * cleared and shows a disabled placeholder and the new-profile item, and a background Worker
 * starts. The Worker collects profile file nodes from the current project plus the profiles
 * defined on that project and its workspace, and its finished step replaces the placeholder with
 * one numbered item per entry. Closing or cancelling the menu flags the running Worker so its
 * results are dropped, and handleEvent routes clicks to the gallery or to Deployment.deploy using
 * values stored on each item's action.
 */
package oracle.jdevimpl.deploy;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.gallery.GalleryManager;
import oracle.ide.gallery.ObjectGallery;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.deploy.dt.DeployMenuItem;
import oracle.jdeveloper.deploy.dt.DeployProfileDt;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentProfiles;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Serves both as the listener for the submenu and as the controller for every item it creates, so
 * handleEvent and update receive the new-profile action as well as each numbered deploy action.
 */
final class DeployMainMenu implements MenuListener, Controller {
  private final JMenu _deployMenu;
  private final DeployMenuItem _deployProject;
  /**
   * Refers to the most recent scan. It is replaced on each menu opening, and that Worker's
   * finished step resets it to null only if no newer Worker has taken its place.
   */
  private Worker _worker;
  private static final String GALLERY_CATEGORY_KEY = "Deployment Profiles";
  private static final String DEPLOY_NODE_KEY = "deployNode";
  private static final String ACTION_NEW_DEPLOYMENT_PROFILE = "Deployment.newDeploymentProfile";
  private static final String ACTION_DEPLOY_PREFIX = "Deployment.main";
  private static final String PROFILE_CONTAINER = "DataContainer";
  /**
   * Profile entries, the placeholder and the empty notice go in section one; the new-profile item
   * sits alone in section two.
   */
  private static final float SECTION_ONE = 1.0F;
  private static final float SECTION_TWO = 2.0F;

  DeployMainMenu() {
    // Without a main window no submenu is built and every field stays null; handleEvent then
    // returns false for any action.
    if (Ide.getMainWindow() != null) {
      Menubar menuMgr = Ide.getMenubar();
      this._deployMenu =
      menuMgr.createSubMenu(DtArb.getString(DtArb.DEPLOY_SUBMENU),
      DtArb.getInteger(DtArb.DEPLOY_SUBMENU_MNEMONIC),
      JDeveloperMenuConstants.WEIGHT_RUN_DEPLOY);

      MenuManager.setMenuId(this._deployMenu, "run.deploymenu");

      this._deployMenu.addMenuListener(this);

      menuMgr.add(this._deployMenu, MenuManager.getJMenu("Run"),
      JDeveloperMenuConstants.SECTION_RUN_PROJECT_TOOLS);
      // The new-profile item is bound to this controller, so its clicks arrive at handleEvent and
      // its enabled state comes from update.
      this._deployProject =
      new DeployMenuItem("Deployment.newDeploymentProfile",
      DtArb.getString(DtArb.NEW_DEPLOYMENT_PROFILE), this);
    } else {
      this._deployMenu = null;
      this._deployProject = null;
      this._worker = null;
    }
  }

  /**
   * Checks the action in a fixed order. The new-profile command opens the gallery on the
   * deployment profiles category. An action carrying a profile node deploys that node. An action
   * carrying a Profile deploys it, with its container as the context node and the profile as the
   * element. Returns true when handled and false otherwise.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    if (this._deployProject != null) {
      int cmdID = action.getCommandId();

      if (cmdID == this._deployProject.id) {
        launchGallery(context, "Deployment Profiles");

        return true;
      }

      // Only items built for profile file nodes carry this value; finished stores it.
      if (action.getValue("deployNode") != null) {
        Node node = (Node)action.getValue("deployNode");
        // A new Context is built from the given one, and the node is set there rather than on the
        // passed context.
        Context actionContext = new Context(context);
        actionContext.setNode(node);
        actionContext.setElement(node);
        Deployment.deploy(actionContext);

        return true;
      }

      if (action.getValue(Deployment.PROFILE_OBJECT) != null) {
        Profile profile =
	(Profile)action.getValue(Deployment.PROFILE_OBJECT);
        DataContainer container =
	(DataContainer)action.getValue("DataContainer");
        Context actionContext = new Context(context);

        // set the profile data container
        oracle.jdeveloper.deploy.DeployUtil.setProfileDataContainer(context, container);

        actionContext.setNode(container);
        actionContext.setElement(profile);
        Deployment.deploy(actionContext);

        return true;
      }
    }

    return false;
  }

  /**
   * Claims only the new-profile action and actions whose command starts with the numbered-item
   * prefix. For these it enables the action only when the context has a project and returns true;
   * for any other action it returns false.
   */
  public boolean update(IdeAction action, Context context) {
    if (action != this._deployProject.action) {
      String cmd = action.getCommand();

      if ((cmd == null) || (!cmd.startsWith("Deployment.main"))) {
        return false;
      }
    }

    boolean contextHasProject = context.getProject() != null;

    action.setEnabled(contextHasProject);

    return true;
  }

  public void menuCanceled(MenuEvent e) {
    cancelRebuildDeploySubmenu();
  }

  public void menuDeselected(MenuEvent e) {
    cancelRebuildDeploySubmenu();
  }

  /**
   * The submenu is rebuilt on every opening, so profiles added or removed since the last opening
   * show up.
   */
  public void menuSelected(MenuEvent e) {
    scheduleRebuildDeploySubmenu();
  }

  private static void launchGallery(Context context, String category) {
    GalleryManager gm = GalleryManager.getGalleryManager();

    if (gm != null) {
      ObjectGallery gallery = gm.getGallery();

      if (gallery != null) {
        gallery.runDialog(context, category, null);
      }
    }
  }

  /**
   * Must run on the event thread. Cancelling only sets the Worker's flag: its scan loop stops
   * early and its finished step leaves the menu alone.
   */
  private void cancelRebuildDeploySubmenu() {
    Assert.checkAWTThread();

    if (this._worker != null) {
      this._worker.cancel();
    }
  }

  /**
   * The user sees a disabled "Scanning..." entry and the new-profile item at once, while the real
   * entries are filled in later by the Worker started at the end.
   */
  private void scheduleRebuildDeploySubmenu() {
    Assert.checkAWTThread();

    this._deployMenu.removeAll();

    Menubar menuMgr = Ide.getMenubar();

    JMenuItem loadingItem = new JMenuItem("Scanning...");
    loadingItem.setEnabled(false);
    menuMgr.add(loadingItem, this._deployMenu, SECTION_ONE);
    menuMgr.add(this._deployProject.menuItem, this._deployMenu, SECTION_TWO);

    this._worker = new Worker();
    this._worker.start();
  }


  /**
   * construct gathers a list of Node and ProfileData entries, and finished reads that list through
   * get() and rebuilds the menu from it.
   */
  private final class Worker extends SwingWorker {
    /**
     * Declared volatile because cancel is called on the event thread while construct reads the
     * flag in its scanning loop.
     */
    private volatile boolean _canceled;

    private Worker() {
    }

    void cancel() {
      this._canceled = true;
    }

    public Object construct() {
      ArrayList deploymentProfiles = new ArrayList();

      // Works from the IDE's current context rather than the menu event's. The update call enables
      // the new-profile action only when that context has a project.
      Context context = Context.newIdeContext();
      DeployMainMenu.this.update(DeployMainMenu.this._deployProject.action,
                                 context);
      
      Project project = context.getProject();

      if (project != null) {
        URLFilter profileFilter =
        Deployment.getDeploymentProfileURLFilter();

        // Walks the project's content URLs; the deployment-profile filter keeps only profile
        // files.
        Iterator iter =
        ProjectContent.getInstance(project).getAllContents().
          urlIterator("");

        // The cancel flag is checked on each step, so closing the menu stops a long scan early.
        while (!this._canceled && iter.hasNext()) {
          URL url = (URL)iter.next();

          if (profileFilter.accept(url)) {
            Node node = null;

            // A URL whose node cannot be found or created is printed and skipped.
            try {
              node = NodeFactory.findOrCreate(url);
                            
            } catch (Exception e) {
              e.printStackTrace();
            }

            if (node != null) {
              deploymentProfiles.add(node);

            }
          }
        }

        // add project related profiles...
        DeploymentProfiles profiles = DeploymentProfiles.getInstance((DataContainer)project);
        Map profileMap = profiles.getDefinedProfiles(true);
        Set entrySet = profileMap.entrySet();
        Iterator profileIter = entrySet.iterator();
        while (profileIter.hasNext()) {
          Map.Entry entry = (Map.Entry)profileIter.next();
          Profile profile = (Profile)entry.getValue();
          // Each profile is paired with the project that defines it, so a later click can pass
          // that container to the deploy.
          deploymentProfiles.add(new ProfileData(project, profile));
        
        }
      }

      // Workspace profiles are appended after all project entries and are paired with the
      // workspace.
      Workspace workspace = context.getWorkspace();

      if (workspace != null) {
        // add workspace related profiles...
        DeploymentProfiles profiles =
        DeploymentProfiles.getInstance((DataContainer)workspace);
        Map profileMap = profiles.getDefinedProfiles(true);
        Set entrySet = profileMap.entrySet();
        Iterator profileIter = entrySet.iterator();
        while (profileIter.hasNext()) {
          Map.Entry entry = (Map.Entry)profileIter.next();
          Profile profile = (Profile)entry.getValue();
          deploymentProfiles.add(new ProfileData(workspace, profile));
        }
      }

      // A cancelled scan returns an empty list; finished skips its menu work in any case.
      if (this._canceled) {
        deploymentProfiles.clear();
      }

      return deploymentProfiles;
    }

    /**
     * Skipped entirely when cancelled. _worker is cleared at the end if it still refers to this.
     */
    public void finished() {
      if (!this._canceled) {
        // removeAll also drops the new-profile item, so it is added again next to the real
        // entries.
        DeployMainMenu.this._deployMenu.removeAll();

        Menubar menuMgr = Ide.getMenubar();

        menuMgr.add(DeployMainMenu.this._deployProject.menuItem,
                    DeployMainMenu.this._deployMenu, DeployMainMenu.SECTION_TWO);

        ArrayList deploymentProfiles = (ArrayList)get();
        int profileCount = 0;

        Iterator profileIter = deploymentProfiles.iterator();
        while (profileIter.hasNext()) {
          ++profileCount;

          Object obj = profileIter.next();
          // Node entries keep these empty values. Their target is an empty string rather than
          // null, so they have no suffix and stay enabled.
          String deployToString = "";
          String deployToTarget = "";
          String profileName;
          Icon icon;
          if (obj instanceof ProfileData) {
            Profile profile = ((ProfileData)obj).getProfile();
            profileName = profile.getName();
            icon = profile.getIcon();
            // get recent deployment target
            DeployProfileDt dt =
            Deployment.getProfileDesignTime(profile.getClass());
            // A null target means the profile was never deployed. The label then shows a default
            // text in the suffix, and the item is disabled further down.
            deployToTarget = dt.getMostRecentDeployTarget();
            if (deployToTarget != null) {
              // successful deployment has occurred
              deployToString = "  (" + deployToTarget + ")";
            } else {
              // never deployed
              deployToString = "  (" + DeployArb.getString(DeployArb.DEPLOY_TO_MOST_RECENT_MENU_ITEM_DEFAULT) + ")";
            }
          } else {
            Node node = (Node)obj;
            URL profileURL = node.getURL();
            profileName = URLFileSystem.getFileName(profileURL);
            icon = node.getIcon();
          }

          // Only the first nine entries get a numeric mnemonic. For example, the third entry gets
          // "&3" together with its name and target suffix, while the tenth entry shows only its
          // bare name, without the suffix.
          boolean hasMnemonic = profileCount <= 9;
          String menuLabel;
          if (hasMnemonic) {
            menuLabel =
              DtArb.format(DtArb.NUMERIC_MNEMONIC_FOLLOWED_BY_DEPLOYMENT_PROFILE_NAME, "&" + new Integer(profileCount),
                           profileName + deployToString);
          } else {
            menuLabel = profileName;
          }

          // The command is the prefix plus the running count, for example Deployment.main3; update
          // recognizes it by that prefix.
          DeployMenuItem dmi =
          new DeployMenuItem("Deployment.main" + profileCount, menuLabel,
                             DeployMainMenu.this);

          // set the associated icon
          dmi.menuItem.setIcon(icon);

          ResourceUtils.resButton(dmi.menuItem, menuLabel);

          // disable if no previous deployments to recent target
          if (deployToTarget == null) {
            dmi.menuItem.setEnabled(false);
          }

          // These values decide which branch handleEvent takes when the item is clicked.
          if (obj instanceof ProfileData) {
            dmi.action.putValue(Deployment.PROFILE_OBJECT,
                                ((ProfileData)obj).getProfile());
            dmi.action.putValue("DataContainer",
                                ((ProfileData)obj).getContainer());

          } else {
            dmi.action.putValue("deployNode", obj);
          }

          menuMgr.add(dmi.menuItem, DeployMainMenu.this._deployMenu, DeployMainMenu.SECTION_ONE);
          
        }

        // With no entries, a disabled notice fills section one so the submenu is never just the
        // new-profile item.
        if (profileCount == 0) {
          JMenuItem noProfilesItem = new JMenuItem("<No Deployment Profiles>");
          noProfilesItem.setEnabled(false);
          menuMgr.add(noProfilesItem, DeployMainMenu.this._deployMenu, DeployMainMenu.SECTION_ONE);
        }

        menuMgr.sortContainer(DeployMainMenu.this._deployMenu.getPopupMenu());

        // Packing after the sort resizes the popup to fit the entries that replaced the
        // placeholder.
        DeployMainMenu.this._deployMenu.getPopupMenu().pack();
      }

      // The reference is cleared only if it still points to this Worker; a newer Worker started by
      // a later opening stays reachable for cancellation.
      if (DeployMainMenu.this._worker == this) {
        DeployMainMenu.this._worker = null;
      }
    }
  }


  /**
   * Pairs a Profile with the project or workspace that defines it. Menu items use the pair to set
   * the deploy context's node.
   */
  protected class ProfileData {
    private DataContainer _container;
    private Profile _profile;

    public ProfileData(DataContainer container, Profile profile) {
      this._container = container;
      this._profile = profile;
    }

    public Profile getProfile() {
      return this._profile;
    }

    public DataContainer getContainer() {
      return this._container;
    }
  }
}
