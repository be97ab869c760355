package oracle.jdeveloper.deploy.dt;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.controller.ContextMenu;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Attributes;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Displayable;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.HashStructureNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeInfo;
import oracle.ide.model.Project;
import oracle.ide.model.ResourcePaths;
import oracle.ide.model.Workspace;
import oracle.ide.model.XMLDataNode;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.model.panels.PropertiesDialog;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Base design-time support for one deployment profile type. It supplies node info for profile
 * files and creates new profiles either inside a project or workspace, or as separate .deploy
 * files.
 */
public abstract class DeployProfileDt extends DeployDesignTime implements Displayable, NodeInfo {
    /**
     * Returns the node class used when constructing new profile files and
     * their nodes in the IDE model. Returns XMLDataNode by default.
     * @return the node class
     */
    public Class getNodeClass() {
        return XMLDataNode.class;
    }
    public Icon getIcon() {
        return DeployArb.getIcon(DeployArb.GENERIC_16x16_ICON);
    }
    /**
     * Return the namespace for the root node of this deployment profile.
     * @return null
     */
    public String getXMLNamespaceURI() {
        return null;
    }
    /** @return return default Attributes for profile nodes */
    public Attributes getAttributes() {
        // A fresh attributes object is built on each call. Profile nodes can be deleted, saved,
        // renamed and closed.
        return new ElementAttributes(
          ElementAttributes.DELETEABLE | ElementAttributes.SAVEABLE |
          ElementAttributes.RENAMEABLE | ElementAttributes.CLOSEABLE );
    }

    public String getShortLabel() {
        // The default is null, so the long label, tooltip and toString are also null unless a
        // subclass overrides this. DeployWizard falls back to its own label in that case.
        return null;
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    public String getToolTipText() {
        return getShortLabel();
    }

    public String toString() {
        return getShortLabel();
    }

    //--------------------------------------------------------------------------
    // Deployment Profile Factories for Menus and Wizards
    //--------------------------------------------------------------------------

    /**
     * Determines whether the new-deployment-profile should be created in
     * the current project or in a separate file.
     * @link oracle.jdeveloper.deploy.dt.DeployProfileDt#newContainerDeploymentProfile(Context context)
     */
    protected boolean isCreatedInContainer() {
        // When true, DeployWizard calls newContainerDeploymentProfile. Otherwise it calls
        // newDeploymentProfile, which creates a separate .deploy file.
        return true;
    }
    /**
     * Optionally launch a dialog when a new Profile is created.
     * If true is returned finishCreation is called for the new Profile.
     * By default returns true.
     * @param newProfile the Profile to configure
     * @return true if successful
     */
    protected boolean launchDialog(Context context, Profile newProfile) {
        return true;
    }
    /**
     * Create a Profile instance for project content.
     * @param container Project or Workspace
     * @param profileName profile to create
     * @return new instance, or null by default
     */
    protected Profile newProfileInstance(DataContainer container,
                                         String profileName) {
        // Because the default is null, newContainerDeploymentProfile creates nothing until a
        // subclass overrides this.
        return null;
    }

    /**
     * Add any submenu items to the deploy-to submenu. For example show
     * Deploy to All Current for J2EE, WebServices or the most recent
     * deployment target.
     * @param cm ContextMenu
     * @param menu deploy profile submenu with Edit item and separator
     */
    public void addDeploymentSubmenu(ContextMenu cm, JMenu menu) {
    }
    /**
     * Return the name of any target for the "Deploy to last selected target" menu item.
     */
    public String getMostRecentDeployTarget() {
        return DtArb.getString(DtArb.DEPLOY_TO_FILE);
    }
    /**
     * @return a property key strings to help us decide to disable this menu
     * item if all the specified property keys have null values. Default is null.
     */
    protected String[] getTechnologyKeys() {
        return null;
    }

    /**
     * Return the project or workspace for a selected node.
     */
    private DataContainer getContainer(Context context) {
        DataContainer container;
        // A selected project or workspace is used directly. Any other selection falls back to its
        // project, then its workspace. The result is null if the context has neither.
        Node selection = (Node) context.getNode().getData();
        if (selection instanceof DataContainer)
            container = (DataContainer) context.getNode().getData();
        else
        {
            container = context.getProject();
            if (container == null) {
                container = context.getWorkspace();
            }
        }
        return container;
    }
    /**
     * Create a new Container Deployment Profile.
     * Creates a new profile in the project/container, and launches its "new
     * profile panel" if any to configure it.
     * @param context Context of the Selected File Node in project
     * @return profile or null if none created
     * @link oracle.jdeveloper.deploy.dt.DeployProfileDt#isCreatedInContainer()
     */
    protected Profile newContainerDeploymentProfile(Context context) {
        DataContainer container = getContainer(context);
        // Note: Remember which project to read in the Deployment
        // Configurator if deployment configuration performed.
        DeployUtil.setProfileDataContainer(context, container);
        Namespace targets = new Namespace();

        DeploymentProfiles profiles =
            DeploymentProfiles.getInstance(container);
        // Existing profile names are copied into a sorted set. The dialog receives them along with
        // a default name chosen from outside that set.
        Map map =  profiles.getDefinedProfiles(false);
        Set usedNames = new TreeSet();
        usedNames.addAll(map.keySet());
        targets.put("usedNames", usedNames);
        String profileName = getUniqueName(usedNames);
        targets.put("defaultProfileName", profileName);

        CreateProfilePanel panel = new CreateProfilePanel(true);
        String title = DtArb.format(DtArb.CREATE_PROFILE_DIALOG_TITLE,
                                    getDisplayName());

        TDialogLauncher dialog =
            new TDialogLauncher(Ide.getMainWindow(), title, panel, targets);
        dialog.setPackDialog(true);
        boolean rc = false;
        // If the dialog is cancelled, nothing is created and null is returned.
        rc = dialog.showDialog();
        if (rc) {
            // The dialog may replace the default name, so the name is read back from the dialog
            // data.
            profileName = (String) targets.find("profileName");
            Profile newProfile = newProfileInstance(container, profileName);
            if (newProfile != null) {
                newProfile.setName(profileName);
                // The profile is added to the container before launchDialog and finishCreation
                // run, so both see it in place. It stays added even when launchDialog returns
                // false.
                DeploymentProfiles.addProfile(container, newProfile);
                if (launchDialog(context,newProfile)) {
                    finishCreation(context, newProfile);
                }
                // The properties dialog opens at this page. Only a Project or Workspace container
                // gets a dialog. The profile is returned either way.
                String[] path = new String[1];
                path[0] = DeployArb.getString(DeployArb.NAV_LABEL_DEPLOYMENT);
                if (container instanceof Project) {
                    ProjectPropertiesDialog.showDialog(Ide.getMainWindow(),
                                                       (Project)container,
                                                       path);
                } else if (container instanceof Workspace) {
                    PropertiesDialog propertiesDialog =
                        PropertiesDialog.getInstance("Application");
                    propertiesDialog.showDialog(Ide.getMainWindow(), (HashStructureNode)container,
                                      path);
                }
                return newProfile;
            }
        }
        return null;
    }
    /**
     * Subclass hook called after a new Profile is created in the project or
     * workspace by newContainerDeploymentProfile().
     * Implementors may set default characteristics of the profile or
     * use the fact a new instance was created, for example to limit
     * the number of instances created to 1.
     * Subclasses may override this to launch a Project Properties dialog.
     * By default nothing happens.
     * @param profileContext context (Project containing the Profile)
     * @param profile the new Profile just created
     */
    protected void finishCreation(Context profileContext,
                                  Profile profile) {
    }
    /**
     * Return the profile hash structure from the Project's shared properties
     * for a given profile name, creating it if needed. Returns null if the
     * project or hash can not be obtained.
     * @param projectURL project containing the profile
     * @param profileName profile deployment
     * @return HashStructure or null
     */
    private static HashStructure getProfileHash( URL projectURL,
                                                 String profileName) {
        // Any failure, including a URL that does not resolve to a Project, yields null rather than
        // an exception. On success, the nested "deployment-profiles" / profileName structure
        // exists in the shared properties.
        try {
            Project project = (Project) NodeFactory.findOrCreate( projectURL );
            HashStructure profileHash;
            profileHash = project.getSharedPropertiesOnly()
                  .getOrCreateHashStructure( "deployment-profiles" );
            profileHash = profileHash.getOrCreateHashStructure(profileName);
            return profileHash;
        }
        catch( Exception e ) {
            return null;
        }
    }
    /**
     * Ask the user for a URL and then, if he said OK, create the
     * new DeployProfile configured as appropriate
     * @param context Context of the Selected File Node in project
     */
    protected Node newDeploymentProfile( Context context ) {
      // Cancelling returns null. Any exception is shown to the user and also returns null, so callers
      // see no difference between failure and cancel.
      try {
        URL url = newUniqueURL( context );
        boolean rc = false;
        URL returnedURL = url;
        {
            CreateProfilePanel panel = new CreateProfilePanel(false);
            String title = DtArb.format(DtArb.CREATE_PROFILE_DIALOG_TITLE,
                                        getDisplayName());
            
            Namespace data = new Namespace();
            data.put("url", url);
            
            TDialogLauncher dialog =
                new TDialogLauncher(Ide.getMainWindow(), title, panel, data);
            dialog.setPackDialog(true);
            rc = dialog.showDialog();
            if (rc) {
                // The panel may have changed the location, so the URL is read back from the dialog
                // data under the same "url" key.
                returnedURL = (URL) data.find("url");
            }
        }
        if (rc) {
            return newDeploymentProfile( context, returnedURL );
        }
      }
      catch (Exception e) {
          e.printStackTrace();
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
      }
      return null;
    }
    /**
     * Create the DeployProfile node and its targets for this url.
     * @param context Context of the Selected File Node in project
     * @param url the user's location for this new profile, may not have the
     *            correct suffix, caller generally ensures url not taken.
     * @return newly created Node
     * @throws IllegalAccessException if bad luck creating objects
     * @throws InstantiationException if bad luck creating objects
     * @throws IOException can not save the node in the url
     */
    protected Node newDeploymentProfile( Context context, URL url )
              throws IllegalAccessException, IOException,InstantiationException {
        // copy the user's context so that after setting this new DeployProfile
        // as the selection in the creationContext we can add it, with
        // AddContentCommand, below
        _creationContext =  new Context(context);
        // The finally block clears the creation context whether creation succeeds or throws.
        // getCreationContext is therefore non-null only during this call.
        try {
          Node deployNode = newDeploymentProfile( url );
          // The node is saved before it is added as content. An IOException here propagates and
          // nothing is added.
          deployNode.save();
          _creationContext.setSelection( new Element[] {deployNode} );
          AddContentCommand cmd = new AddContentCommand();
          cmd.setContext( _creationContext );
          try {
            // A failure to add the node is shown to the user but not thrown. The saved node is
            // still returned.
            cmd.doit( "oracle.ide.model.ResourcePaths/resourcesContentSet" );
          } catch( Exception ex ) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
          }
          return deployNode;
        }
        finally {
            _creationContext = null;
        }
    }
    /**
     * Create the DeployProfile node and its targets for this url.
     * @param url the user's location for this new profile
     * @return newly created Node
     * @throws IllegalAccessException if bad luck creating objects
     * @throws InstantiationException if bad luck creating objects
     */
    protected Node newDeploymentProfile( URL url )
              throws IllegalAccessException, InstantiationException  {
        // change the suffix of the URL to "deploy"
        URL saveURL = ensureSuffix( url );
        // The node is looked up under the suffixed URL, so an existing node of the right class at
        // that location is reused.
        Node deployNode = findOrCreateDeployNode(saveURL);
        // The XML data is filled in before the URL is set on the node.
        checkIfXMLDataNode(deployNode, saveURL);
        deployNode.setURL( saveURL );
        return deployNode;
    }
  /**
   * Return the localized name of the profile created by this menu item.
   * @return String for display in UI
   */
  protected abstract String getDisplayName();
  /**
   * Returns the unlocalized prefix for generating names to use for default
   * deployment profiles of one type. Should not be localized or used
   * outside newUniqueURL AND the subclass which makes those names.
   * (We do not restrict further because subclasses must construct the names.)
   */
  protected abstract String getDefaultProfileName();
  /**
   * Return a URLChooser to pick the URL of the new profile to create
   * @param context Context of the Dt, typically the selected element
   * @return URLChooser the chooser
   */
  protected URLChooser newURLChooser( Context context ) {
      URLChooser chooser = DialogUtil.newURLChooser(context);
      chooser.setSelectionMode( JFileChooser.FILES_ONLY);
      return chooser;
  }
  /**
   * Return a URL to hold the new profile to create
   * @param context Context of the Dt, typically the selected element
   * @return URL the default URL
   */
  protected URL newUniqueURL( Context context ) {
      Project project = context.getProject();
      URL url = project != null ?
          ResourcePaths.getInstance(project).getProjectResourcesPath().getFirstEntry() : null;
      // With no project resource path, the project's directory is used. Without a project, the IDE
      // work directory is used.
      if (url == null) {
        if (project != null)
            url = URLFileSystem.getParent(project.getURL());
        else
            url = URLFactory.newDirURL( Ide.getWorkDirectory());
      }
      DefaultNameGenerator nameGen = new DefaultNameGenerator(getDefaultProfileName(), ".deploy");
      // The generator proposes names from the type's prefix with a .deploy suffix. The first URL
      // in that directory not already taken is returned.
      url = URLFactory.newUniqueURL(url, nameGen);
      return url;
  }


  /**
   * The returned name is the first generated name not in usedNames. An empty set yields the first
   * generated name. The null suffix gives bare names rather than file names.
   */
  public String getUniqueName(Set usedNames) {
    DefaultNameGenerator nameGen = new DefaultNameGenerator(getDefaultProfileName(), null);
    String name;
    do {
        name = nameGen.nextName();
    } while(usedNames.contains(name));
    return name;
  }      
  /**
   * Add the proper suffix to the new deployment profile.<BR>
   * The actual file created by chooser does not change the suffix. You must
   * set the chooser's selected URL to the result of this function, or
   * before saving use "newDeploymentProfile( Context context, URL url)
   * passing the new url.
   * @param selectedURL typically result of chooser on a temp. url
   * @return new selectedURL, with the proper suffix of .deploy
   */
  protected final URL ensureSuffix(URL selectedURL) {
      // The saved file always carries the .deploy suffix, whatever the user typed in the chooser.
      return URLFileSystem.ensureSuffix(selectedURL, ".deploy");
  }
  /**
   * Create the DeployProfile node backed by an XMLDataNode marked so that we
   * know it's not a regular structure node.
   * @param saveURL to backup this XMLDataNode
   * @return DeployNode resulting node
   * @throws IllegalAccessException if bad luck creating objects
   * @throws InstantiationException if bad luck creating objects
   */
  protected Node findOrCreateDeployNode( URL saveURL )
            throws IllegalAccessException, InstantiationException {
      Node deployNode = NodeFactory.find( saveURL );
      Class nodeClass = getNodeClass();
      // The class check is exact. A cached node of a subclass or superclass of getNodeClass() is
      // also discarded and recreated.
      if ( deployNode == null || deployNode.getClass() != nodeClass ) {
        // drop any cached node of another class for this URL
        NodeFactory.uncache( saveURL );
        deployNode = NodeFactory.findOrCreate( nodeClass, saveURL );
      }
      return deployNode;
  }
  /**
   * Check if deployNode instanceof XMLDataNode and if so, create its underlying
   * XML object and set it in the node. Otherwise do nothing.
   * @param deployNode node to check
   * @param saveURL to backup this XMLDataNode
   * @throws IllegalAccessException if bad luck creating objects
   * @throws InstantiationException if bad luck creating objects
   */
  protected void checkIfXMLDataNode( Node deployNode, URL saveURL )
    throws IllegalAccessException, InstantiationException {
      if( deployNode instanceof XMLDataNode ) {
          // set the node info for this XMLDataNode before setting its data
          XMLDataNode xmlDeployNode = ( XMLDataNode )deployNode;
          xmlDeployNode.setNodeInfo( this );
          Object data = newDataInstance(saveURL);
          xmlDeployNode.setData( data, true );
      }
  }
  /**
   * Return the underlying XML object to set in the node. By default return
   * an object of the specified data class, using reflection.
   * @param saveURL to backup this XMLDataNode
   * @throws IllegalAccessException if bad luck creating objects
   * @throws InstantiationException if bad luck creating objects
   */
  protected Object newDataInstance( URL saveURL )
      throws IllegalAccessException, InstantiationException {
      // getDataClass() must name a class with an accessible no-argument constructor. Otherwise
      // InstantiationException or IllegalAccessException is thrown to the caller.
      Class dataClass = getDataClass();
      return dataClass.newInstance();
  }
    /**
     * Transient Context used only during Wizard invocation
     * and subclass dialog invocation.
     */
    private transient Context _creationContext;
    /**
     * Get transient Context used only during Wizard invocation
     * and subclass dialog invocation.
     */
    protected final Context getCreationContext() {
        return _creationContext;
    }
}
