/*
 * Builds the panel that names a new workspace file and runs it as a modal dialog. The constructor
 * sets up a NewFilePanel for the .jws extension. It can prefill the panel with an unused directory
 * from getDefaultWorkspaceDirURL and a file name derived from it, and it can add two check boxes.
 * runDialog registers the panel as a vetoable listener, so vetoableChange keeps the dialog open
 * while validatePanel finds no usable file URL.
 */
package oracle.ide.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;

import javax.swing.JCheckBox;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.component.NewFilePanel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ComponentArb;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.ResourceUtils;

public class NewWorkspacePanel
  extends DefaultTraversablePanel
  implements VetoableChangeListener
{
  // HELP_TOPIC is used in the context-sensitive help integration
  private static final String HELP_TOPIC = "f1_idednewworkspace_html";

  private void initFields()
  {
    _filePanel = new NewFilePanel();
  }

  public NewWorkspacePanel(boolean showAddProject, boolean showOpenNavigator,
                           boolean defaultWorkspaceFiles)
  {
    super();
    // Must run before the setter calls below, since they all go through _filePanel.
    initFields();

    setLayout(new GridBagLayout());

    setFilePrompt(ComponentArb.getString(21));
    _filePanel.setFileExtension(".jws");
    _filePanel.setFileType(IdeArb.getString(IdeArb.NEW_WSP_FILE_TYPE));
    // The user types only the base name, and the panel supplies the .jws extension set above.
    _filePanel.setShowExtension(false);

    // When set, the directory and file name are chosen together, so the file is named after its
    // fresh directory.
    if (defaultWorkspaceFiles)
    {
      URL wspDirURL = getDefaultWorkspaceDirURL();
      String wspFileName = getDefaultWorkspaceFileName(wspDirURL);
      _filePanel.setDirectoryURL(wspDirURL);
      _filePanel.setFileName(wspFileName);
    }

    GridBagConstraints gbc = new GridBagConstraints();
    // The file panel spans both columns of row 0 and takes all spare space; the check boxes sit
    // side by side in row 1 below it.
    add(_filePanel,
        new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                               0, 0));
    if (showAddProject)
    {
      _addProjectCheckBox = new JCheckBox();
      ResourceUtils.resButton(_addProjectCheckBox,
                              IdeArb.getString(IdeArb.NEW_WSP_ADD_PROJECT_CHECKBOX));
      // Adding a project starts checked, while opening the navigator starts unchecked.
      _addProjectCheckBox.setSelected(true);
      add(_addProjectCheckBox,
          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 0, 0, 0), 0, 0));
    }
    if (showOpenNavigator)
    {
      _openNavigatorCheckBox = new JCheckBox();
      ResourceUtils.resButton(_openNavigatorCheckBox,
                              IdeArb.getString(IdeArb.NEW_WSP_OPEN_NAVIGATOR_CHECKBOX));
      _openNavigatorCheckBox.setSelected(false);
      add(_openNavigatorCheckBox,
          new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(15, 0, 0, 0), 0, 0));
    }
  }

  /**
   * Uses the workspaces' work directory, or the IDE work directory when there is none. It then
   * appends the default workspace name plus a counter from 1 upward until the URL does not exist
   * yet.
   */
  public static URL getDefaultWorkspaceDirURL()
  {
    Workspaces workspaces = Ide.getWorkspaces();
    URL workDirURL = workspaces != null ? workspaces.getWorkDirectory() : null;
    String dir;
    if (workDirURL == null)
    {
      dir = Ide.getWorkDirectory();
      workDirURL = URLFactory.newDirURL(dir);
    }

    // Create an unused unique filename for the workspace
    String wspName = ModelArb.getString(ModelArb.DEFAULT_WORKSPACE_NAME);
    int ctr = 1;
    URL wspDirURL;
    // For example, if name1 and name2 already exist, the loop tries 1, 2, then 3 and returns
    // name3; ctr++ moves the counter on every pass.
    do
    {
      wspDirURL = URLFactory.newURL(workDirURL, wspName + Integer.toString(ctr++));
    }
    while (URLFileSystem.exists(wspDirURL));

    return wspDirURL;
  }

  /**
   * The file takes the last name of the directory URL plus .jws, so a directory name3 gives
   * name3.jws.
   */
  public static String getDefaultWorkspaceFileName(URL workspaceDirURL)
  {
    return URLFileSystem.getName(workspaceDirURL) + ".jws";
  }

  /**
   * Runs the same unused-name search as getDefaultWorkspaceDirURL but under the given directory,
   * with a null argument meaning the IDE work directory. Unlike that method, it writes the result
   * straight into the file panel.
   */
  public void defaultWorkspaceDirToURL(URL workspaceDirURL)
  {
    String dir;
    if (workspaceDirURL == null)
    {
      dir = Ide.getWorkDirectory();
      workspaceDirURL = URLFactory.newDirURL(dir);
    }

    String wspName = ModelArb.getString(ModelArb.DEFAULT_WORKSPACE_NAME);
    int ctr = 1;
    URL wspDirURL;
    do
    {
      wspDirURL =
          URLFactory.newURL(workspaceDirURL, wspName + Integer.toString(ctr++));
    }
    while (URLFileSystem.exists(wspDirURL));

    String wspFileName = getDefaultWorkspaceFileName(wspDirURL);
    _filePanel.setDirectoryURL(wspDirURL);
    _filePanel.setFileName(wspFileName);
  }


  /**
   * Runs this as a modal dialog with the default properties.
   *
   * @return true if OK was pressed, otherwise false.
   */
  public boolean runDialog()
  {
    return runDialog(IdeArb.getString(IdeArb.NEW_WSP_TITLE));
  }

  /**
   * Runs this as a modal dialog with a provided title
   *
   * @param title a client-supplied title
   * @return true if OK was pressed, otherwise false;
   */
  public boolean runDialog(String title)
  {
    // Register topic to enable context sensitive help integration.
    HelpSystem.getHelpSystem().registerTopic(this, HELP_TOPIC);

    // Initial focus goes to the file panel's default component, so the user can type the name at
    // once.
    _dlg =
        OnePageWizardDialogFactory.createJEWTDialog(this,
                                                    _filePanel.getDefaultFocusComponent(),
                                                    title);
    _dlg.setDefaultButton(1);
    // Without this listener, the dialog could close with an invalid file name.
    _dlg.addVetoableChangeListener(this);
    return WizardLauncher.runDialog(_dlg);
  }

  /**
   * Reports a bad entry to the user through the exception's own message dialog and returns false.
   * Returns true only when the file panel yields a URL.
   */
  public boolean validatePanel()
  {
    URL url = null;
    try
    {
      url = _filePanel.getFileURL();
    }
    catch (TraversalException ex)
    {
      ex.showMessageDialog(this);
    }
    return url != null;
  }

  /**
   * Only valid when the panel was built with showAddProject true, because the check box is created
   * only then.
   */
  public boolean isAddProject()
  {
    return _addProjectCheckBox.isSelected();
  }
  
  public void setAddProject(boolean addProject)
  {
    _addProjectCheckBox.setSelected(addProject);
  }

  /**
   * Only valid when the panel was built with showOpenNavigator true, because the check box is
   * created only then.
   */
  public boolean isOpenNavigator()
  {
    return _openNavigatorCheckBox.isSelected();
  }
  
  public void setOpenNavigator(boolean openNavigator)
  {
    _openNavigatorCheckBox.setSelected(openNavigator);
  }

  /**
   * Unlike validatePanel, this shows no message and returns null when the entry is invalid.
   */
  public URL getFileURL()
  {
    URL url = null;
    try
    {
      url = _filePanel.getFileURL();
    }
    catch (TraversalException ex)
    {
    }
    return url;
  }

  public void setDirectoryPrompt(String directoryPrompt)
  {
    _filePanel.setDirectoryPrompt(directoryPrompt);
  }

  public void setFilePrompt(String filePrompt)
  {
    _filePanel.setFilePrompt(filePrompt);
  }

  public NewFilePanel getNewFilePanel()
  {
    return _filePanel;
  }

  // -----------------------------------------------------------------------
  // implements VetoableChangeListener
  // -----------------------------------------------------------------------
  public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
  {
    if (JEWTDialog.isDialogClosingEvent(evt))
    {
      if (!validatePanel())
      {
        // The veto keeps the dialog open, so a closing event with an invalid entry leaves the user
        // on the panel.
        throw new PropertyVetoException("no", evt);
      }
    }
  }

  // ---------------------------------------------------------------------------
  // Data
  // ---------------------------------------------------------------------------
  private NewFilePanel _filePanel;
  /**
   * Stays null unless the constructor received showAddProject true; the same holds for the
   * navigator box and showOpenNavigator.
   */
  private JCheckBox _addProjectCheckBox;
  private JCheckBox _openNavigatorCheckBox;
  private JEWTDialog _dlg;
}
