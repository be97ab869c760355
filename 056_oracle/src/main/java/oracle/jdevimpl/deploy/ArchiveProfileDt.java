package oracle.jdevimpl.deploy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JMenu;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.GalleryArb;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.DeploymentManager;
import oracle.jdeveloper.deploy.dt.DeployMenuItem;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchivePreviewer;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.jar.ArchiveEditor;
import oracle.jdevimpl.deploy.res.DtArb;
import oracle.jdevimpl.deploy.res.JarArb;
import oracle.jdevimpl.xml.ModalEditor;

/**
 * The JDeveloper delegate for ArchiveProfile, the profile used for jar/zip
 * deployment.
 */
public class ArchiveProfileDt extends AbstractProfileDt
{
  /**
   * All three items are created together by initializeContextMenuItems, which assigns _ctxSettings
   * last. A null _ctxSettings therefore means the items still need to be built.
   */
  private DeployMenuItem _ctxSettings;
  private DeployMenuItem _ctxPreview;
  private DeployMenuItem _ctxDeployToJarFile;

  /** CTOR
  */
  protected ArchiveProfileDt()
  {
  }

  /*
  ** BEGIN COMMAND EXECUTION SUPPORT
  */

  /** Get the default command string.
  @return the default command.
  */
  protected String getDefaultCommand()
  {
    return "ArchiveProfile.deployToJarFile";
  }

  /** Get the label for command.  See AbstractProfileDt.getLabelForCommand()
   *  for details.
  */
  protected String getLabelForCommand(String commandName)
  {
    // Matching is on the short command name and must equal these literals exactly. Any other name
    // yields null.
    String cmdName = getShortCommandName(commandName);
    if (cmdName.equals("ArchiveProfile.deployToJarFile"))
    {
      return JarArb.getString(JarArb.CLIENT_PROFILE_DEPLOY_TO_JAR_FILE_MENU_ITEM);
    }
    else if (cmdName.equals("ArchiveProfile.preview"))
    {
      return DeployArb.getString(DeployArb.PREVIEW_MENU_ITEM);
    }
    else if (cmdName.equals("ArchiveProfile.settingsDialog"))
    {
      return DeployArb.getString(DeployArb.SETTINGS_MENU_ITEM);
    }
    else
    {
      return null;
    }
  }

  /** Adds the deployment commands to the context menu when it shows an
   *  archive profile. */
  public void menuWillShow(ContextMenu popup)
  {
    // The superclass entries are added first. Data that is not an ArchiveProfile returns early and
    // gets only those entries.
    super.menuWillShow(popup);

    Object data = unwrapData(popup);
    if (!(data instanceof ArchiveProfile))
    {
      return;
    }
    // Items are built on the first archive profile shown and then reused by later popups, because
    // the null check skips rebuilding.
    maybeInitializeContextMenuItems((ArchiveProfile) data);
    popup.add(_ctxDeployToJarFile.menuItem,
              JDeveloperMenuConstants.SECTION_NAV_DEPLOYMENT_CTXT_MENU);
    popup.add(_ctxPreview.menuItem,
              JDeveloperMenuConstants.SECTION_NAV_DEPLOYMENT_CTXT_MENU);
    popup.add(_ctxSettings.menuItem,
              JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
  }

  /** Show the profile modal editor.
   *  @param context the context holding the profile.
   *  @return false if the context does not hold an archive profile.
   */
  public boolean handleDefaultAction(Context context)
  {
    Object data = unwrapData(context);
    if (data instanceof ArchiveProfile)
    {
      final ArchiveProfile profile = (ArchiveProfile) data;
      launchDialog(context, profile);
      return true;
    }

    return false;
  }

  /** Implements the abstract functionality of launching a dialog.
   */
  protected boolean launchDialog(Context context, Profile profile)
  {
    // profile must be an ArchiveProfile; any other Profile throws ClassCastException here.
    return newDialog(context, (ArchiveProfile)profile).showDialog();
  }

  /**
   * Create a modal editor to edit the supplied archive profile.
   * Subclasses may use this to provide their own customized modal dialogs.
   * @param context the context the editor will be used in
   * @param profile the profile to edit
   * @return the modal editing dialog
   */
  protected ModalEditor newDialog(Context context, ArchiveProfile profile)
  {
    return new ArchiveEditor(getSettingsDialogTitle(), profile, context);
  }

  /**
   * @return a localized title string for the modal settings dialog
   */
  protected String getSettingsDialogTitle()
  {
    return JarArb.getString(JarArb.ARCHIVE_PROFILE_DIALOG_TITLE);
  }

  /** Execute the commands.
   * @param action the action to execute; if null, the default command runs
   * @param context the current context
   * @return false if not handled.
  */
  public boolean handleEvent(IdeAction action, Context context)
  {
    ArchiveProfile profile = (ArchiveProfile) unwrapProfile(action, context);
    Project        project = context.getProject();
    // A null action runs the default command, deployToJarFile.
    final String   cmdName = (action != null) ?
                              getShortCommandName(action.getCommand()) :
                              getDefaultCommand();
    // The profile is stored under PROFILE_OBJECT before dispatch because packageAsync reads it
    // back from the context.
    context.setProperty(Deployment.PROFILE_OBJECT, profile);
    if (cmdName.equals("ArchiveProfile.settingsDialog"))
    {
      // The dialog edits a copy, so cancelling leaves the original profile untouched. Changes are
      // copied back only when the user confirms.
      final ArchiveProfile profileCopy =
        ArchiveProfile.newLike(profile.getClass(), HashStructure.newInstance());

      profile.copyTo(profileCopy);

      boolean userSaidOk = launchDialog(context, profileCopy);
      if (userSaidOk)
      {
        profileCopy.copyTo(profile);
      }
      return true;
    }
    else if (cmdName.equals("ArchiveProfile.deployToJarFile"))
    {
      packageAsync(project, context);
      return true;
    }
    else if (cmdName.equals("ArchiveProfile.preview"))
    {
      // Preview uses the Profile overload of getDeployShell. Only DeployException is caught and
      // printed to the shell log; other exceptions propagate to the caller.
      final oracle.jdeveloper.deploy.DeployShell dsh = 
          getDeployShell(profile, context, Deployment.getLogPrintWriter());
      try
      {
        final ArchivePreviewer previewer = 
          getArchivePreviewer(DeploymentConstants.DEFAULT_SEQUENCE, dsh);
        previewer.deploy(DeploymentConstants.DEFAULT_SEQUENCE, dsh);
      }
      catch (DeployException e)
      {
        e.printStackTrace(dsh.getLog());
      }
      return true;
    }

    // Unrecognised command names return false so that other handlers can take them.
    return false;
  }
  
  /**
   * Get the archive previewer to use for the 'preview' command.
   * This method is designed to allow subclasses to provide custom
   * previewers to the command handler.
   * @param deploySequence the deployment sequence
   * @param dsh the deploy shell
   * @return the archive previewer to execute
   */
  protected ArchivePreviewer getArchivePreviewer(int deploySequence, 
                                                 oracle.jdeveloper.deploy.DeployShell dsh)
  {
    return new ArchivePreviewer(deploySequence, dsh);
  }

  /**
   * Get archive profile class.
   * @return ArchiveProfile
   */
  public Class getDataClass()
  {
    return ArchiveProfile.class;
  }

  /**
   * @return Name of XML root element, 'simple-archive-deployment'
   */
  public String getXMLRootElement()
  {
    return "simple-archive-deployment";
  }

  public String getXMLNamespaceURI()
  {
    return XMLUtil.toNamespaceURI("deploy/jar");
  }

  /**
   * @return icon
   */
  public Icon getIcon()
  {
    return DeployArb.getIcon(DeployArb.JAR_PROFILE_ICON);
  }

  /** Called for tooltip string
  */
  public String getMostRecentDeployTarget()
  {
    return DtArb.getString(DtArb.DEPLOY_TO_JAR_FILE);
  }

  /**
   * Get the short description to be used in the Add Deployment Profile wizard.
   */
  public String getShortLabel()
  {
    return GalleryArb.getString(183);
  }

  /**
   * Get the long description to be used in the Add Deployment Profile wizard.
   */
  public String getLongLabel()
  {
    return GalleryArb.getString(184);
  }

  /**
   * Get the technology specific resource keys for this profile.
   * @return "General"
   */
  protected String[] getTechnologyKeys()
  {
    return new String[] { "General" };
  }

  /**
   * Get the simple name for the archive profile for the Add New Gallery.
   */
  public String getDisplayName()
  {
    return JarArb.getString(JarArb.ARCHIVE_PROFILE_DISPLAY_NAME);
  }

  protected String getDefaultProfileName()
  {
    return JarArb.getString(JarArb.ARCHIVE_PROFILE_DEFAULT_PROFILE_NAME);
  }

  protected Node newDeploymentProfile(Context context)
  {
    Node node = super.newDeploymentProfile(context);
    if (node != null)
    {
      ArchiveProfile profile = (ArchiveProfile) node.getData();
      Context profileContext = Context.newIdeContext(node);
      finishCreation(profileContext, profile);
    }
    return node;
  }

  public void addDeploymentSubmenu(ContextMenu popup, JMenu profileSubMenu)
  {
    Context context = new Context(popup.getContext());
    // Unlike menuWillShow, this always rebuilds the three items from the profile stored in the
    // context, replacing any built earlier.
    initializeContextMenuItems((ArchiveProfile) context.getProperty(Deployment.PROFILE_OBJECT));
    profileSubMenu.add(_ctxDeployToJarFile.menuItem);
    profileSubMenu.add(_ctxPreview.menuItem);
    profileSubMenu.add(_ctxSettings.menuItem);
  }

  private void maybeInitializeContextMenuItems(ArchiveProfile profile)
  {
    if (_ctxSettings != null)
      return;

    initializeContextMenuItems(profile);
  }
  
  private void initializeContextMenuItems(ArchiveProfile profile)
  {
    _ctxDeployToJarFile = createDeployMenuItem("ArchiveProfile.deployToJarFile", profile);
    _ctxPreview = createDeployMenuItem("ArchiveProfile.preview", profile);
    _ctxSettings = createDeployMenuItem("ArchiveProfile.settingsDialog", profile);
  }
  
  private class Action implements ActionListener
  {

    private final Context _context;

    Action(Context context)
    {
      _context = context;
    }

    public void actionPerformed(ActionEvent e)
    {
      final ArchiveProfile profile =
                               (ArchiveProfile)_context.getProperty(Deployment.PROFILE_OBJECT);
      final Project      project = _context.getProject();

      final String cmdName = e.getActionCommand();

      if (cmdName == "ArchiveProfile.settingsDialog")
      {
        final ArchiveProfile profileCopy =
          ArchiveProfile.newLike(profile.getClass(), HashStructure.newInstance());

        profile.copyTo(profileCopy);

        boolean userSaidOk = launchDialog(_context, profileCopy);
        if (userSaidOk)
        {
          profileCopy.copyTo(profile);
        }
      }
      else if (cmdName == "ArchiveProfile.deployToJarFile")
      {
        packageAsync(project, _context);
      }
      else if (cmdName == "ArchiveProfile.preview")
      {
        final oracle.jdeveloper.deploy.DeployShell dsh = 
                     AbstractProfileDt.getDeployShell(profile, _context,
                                                      Deployment.getLogPrintWriter());
        try
        {
          final ArchivePreviewer previewer =
          getArchivePreviewer(DeploymentConstants.DEFAULT_SEQUENCE, dsh);
          previewer.deploy(DeploymentConstants.DEFAULT_SEQUENCE, dsh);
        }
        catch (DeployException exception)
        {
          exception.printStackTrace(dsh.getLog());
        }
      }
    }
  }

  protected void initDataInstance(ArchiveProfile profile, URL saveURL)
  {
    Context context = getCreationContext();
    if (context != null)
    {
      // When a creation context exists, its project must be non-null because its URL is the base
      // for the deploy path.
      saveURL = oracle.jdeveloper.deploy.DeployUtil.getDeployPathURL(context.getProject().getURL(),
                                            saveURL);
    }
    // The save URL's .deploy suffix is swapped for .jar, so a profile saved as app.deploy gets
    // app.jar as its archive.
    final URL jarURL = URLFileSystem.convertSuffix(saveURL,
                                                   ".deploy",
                                                   ".jar");
    profile.setJarURL(jarURL);
  }


  /** Create a new default archive profile of the data class and initialize
   * its jar URL from the save URL.
  */
  protected Object newDataInstance(URL saveURL)
  {
    // Using getDataClass means a subclass that overrides it gets a profile of its own class.
    ArchiveProfile profile = ArchiveProfile.newDefaultArchiveProfile(getDataClass());
    initDataInstance(profile, saveURL);
    return profile;
  }

  protected void initProfileInstance(ArchiveProfile profile,
                                     DataContainer  container,
                                     String         profileName)
  {
    final URL deployOutputDir = Deployment.getDeployOutputDir(container.getURL());
    // The archive is named after the profile in the container's deploy output directory; for
    // example, a profile named app gets app.jar there.
    final URL jarURL =
      URLFactory.newURL(deployOutputDir, profileName + ".jar");

    profile.setJarURL(jarURL);
  }

  protected Profile newProfileInstance(DataContainer container, String profileName)
  {
    ArchiveProfile profile = ArchiveProfile.newDefaultArchiveProfile(getDataClass());
    initProfileInstance(profile, container, profileName);
    profile.setName(profileName);
    return profile;
  }

  /**
   * Prompts for the location of the deploy archive file and sets it on
   * the specified profile.
   */
  public static URL promptForURL(ArchiveProfile profile, Context context)
  {
    // With no jar URL yet, the default is the context node's deploy path with a .jar suffix. This
    // requires a context with both a project and a node.
    URL defaultTargetURL = profile.getJarURL();
    if (defaultTargetURL == null)
    {
      URL nodeURL =
        oracle.jdeveloper.deploy.DeployUtil.getDeployPathURL(context.getProject().getURL(),
                                    context.getNode().getURL());
      defaultTargetURL = Deployment.convertSuffix(nodeURL,
                                                  ".jar");
    }
    URL selectedTargetURL =
      getSaveURL(context, defaultTargetURL, ".jar",
                 JarArb.getString(JarArb.SAVE_JAR_FILE_DIALOG_TITLE),
                 JarArb.getString(JarArb.SAVE_JAR_FILE_DIALOG_PROMPT));

    // The profile changes when a different file is chosen or when it had no jar URL yet. A
    // cancelled dialog returns null and leaves the profile as it was.
    if (selectedTargetURL != null &&
        (!selectedTargetURL.equals(defaultTargetURL) || profile.getJarURL() == null))
    {
      profile.setJarURL(selectedTargetURL);
    }
    return selectedTargetURL;
  }

  // -----------------------------------------------------------------
  // Package files

  private static URL getSaveURL(Context context,
                                URL defaultSaveURL, String ext,
                                String title, String prompt)
  {
    URLChooser urlChooser = DialogUtil.newURLChooser(context);
    if (defaultSaveURL != null)
    {
      urlChooser.setSelectedURL(defaultSaveURL);
    }
    urlChooser.setURLFilter(
        new DefaultURLFilter(JarArb.getString(JarArb.ARCHIVES_URLCHOOSER_FILTER_NAME),
                             new String[]{".jar",
                                          ".zip"}));
    // Archives are shown as files so they can be selected as a save target.
    urlChooser.setShowJarsAsDirs(false);
    final int result = urlChooser.showSaveDialog(Ide.getMainWindow(), title);

    if (result == URLChooser.APPROVE_OPTION)
    {
      final URL selectedURL = urlChooser.getSelectedURL();
      // A name already ending in ext, .jar or .zip is kept as it is. Otherwise ext is appended;
      // for example, lib with ext .jar becomes lib.jar.
      if (URLFileSystem.hasSuffix(selectedURL, ext) ||
          URLFileSystem.hasSuffix(selectedURL, ".jar") ||
          URLFileSystem.hasSuffix(selectedURL, ".zip"))
        return selectedURL;
      else
        return URLFileSystem.ensureSuffix(selectedURL, ext);
    }

    return null;
  }

  // Packages the profile. A profile held by the context node is packaged
  // asynchronously; otherwise the profile is packaged directly.
  private static void packageAsync(Project     project,
                                   Context     context)
  {
    final Node profileNode = context.getNode();

    // profileNode must be non-null because getData is called on it immediately. Node data that is
    // a Profile is packaged asynchronously through the deployer chain.
    if (profileNode.getData() instanceof Profile)
    {
      final DeployShell dsh = getDeployShell(profileNode, context);
      DynamicDeployer deployer =
           new DynamicDeployer("packaging-sequence", 
                               project, profileNode);
      FinalDeployer finalDeployer = new FinalDeployer(deployer);
      AsyncDeployer ad = new AsyncDeployer(finalDeployer);
      ad.deploy(dsh);
    }
    else
    {
      ArchiveProfile profile =
                               (ArchiveProfile)context.getProperty(Deployment.PROFILE_OBJECT);
      if (profile == null)
      {
        profile = (ArchiveProfile)context.getNode().getData();
      }
      final oracle.jdeveloper.deploy.DeployShell dsh = getDeployShell(profile, context);
      try
      {
        // A packaging failure is only printed to the shell log and is not rethrown, so the caller
        // cannot tell that it failed.
        DeploymentManager.deploy(DeploymentConstants.PACKAGING_SEQUENCE,
                                 dsh);
      }
      catch (Exception e)
      {
        e.printStackTrace(dsh.getLog());
      }
    }
  }
}
