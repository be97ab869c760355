/*
 * Collects a project file name and a directory, with a browse button for the directory. setContext
 * fills in defaults: a folder of its own beside the workspace file, or in the user's home
 * directory, with a project name not already taken there. getFileURL checks the fields and turns
 * them into a file URL. getProjectURL shows the panel in an OK/Cancel dialog that will not close
 * on OK while that check fails. It checks the fields again after the dialog closes and runs the
 * callback only when a valid URL results.
 */
package oracle.jdevimpl.wizard.project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.resource.WizardsArb;

/**
 * Asks for the file name and directory of a new project; the directory of the context's
 * workspace and a project name not taken there are offered first.
 */
public class NewProjectPanel extends JPanel
{
  private final JTextField _fileName = new JTextField(28);
  private final JTextField _directory = new JTextField(28);
  private final JButton _browse = new JButton();

  public NewProjectPanel()
  {
    super(new GridBagLayout());
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    JLabel fileLabel = new JLabel();
    ResourceUtils.resLabel(fileLabel, _fileName,
                           WizardsArb.getString(WizardsArb.PROJECT_LABEL_FILE));
    JLabel dirLabel = new JLabel();
    ResourceUtils.resLabel(dirLabel, _directory,
                           WizardsArb.getString(WizardsArb.PROJECT_LABEL_DIRECTORY));
    ResourceUtils.resButton(_browse, WizardsArb.getString(WizardsArb.PROJECT_LABEL_BROWSE));
    // One constraints object is reused for every cell, so each row resets the span, fill and
    // weight set for the row before it.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, 0, 6, 6);
    add(fileLabel, c);
    c.gridx = 1;
    // The name field spans columns 1 and 2, so it is as wide as the directory field and browse
    // button together.
    c.gridwidth = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    add(_fileName, c);
    c.gridy = 1;
    c.gridx = 0;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    add(dirLabel, c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    add(_directory, c);
    c.gridx = 2;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    add(_browse, c);
    _browse.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        browse();
      }
    });
  }

  /**
   * Offers the workspace's directory and the first free name "ProjectN.jpr" in it.
   */
  public void setContext(Context context)
  {
    // A null context, a missing workspace, or a workspace without a URL all lead to the fallback
    // to user.home below.
    Workspace workspace = context != null ? context.getWorkspace() : null;
    File dir = null;
    if (workspace != null && workspace.getURL() != null)
    {
      dir = new File(URLFileSystem.getPlatformPathName(URLFileSystem.getParent(workspace.getURL())));
    }
    if (dir == null)
    {
      dir = new File(System.getProperty("user.home"));
    }
    // Counts up from 1 until dir/ProjectN/ProjectN plus Project.EXT does not exist. For example,
    // if Project1's file exists but Project2's does not, Project2 is offered. Only the project
    // file is tested, not the folder.
    int n = 1;
    while (new File(new File(dir, "Project" + n), "Project" + n + Project.EXT).exists())
    {
      n++;
    }
    // The directory field gets the project's own subfolder, not the workspace directory itself.
    _directory.setText(new File(dir, "Project" + n).getPath());
    _fileName.setText("Project" + n + Project.EXT);
  }

  /**
   * The URL of the project file named in the panel.
   * @param mayExist false if a file that exists there is refused
   * @throws TraversalException when the name is empty or the file cannot be created
   */
  public URL getFileURL(boolean mayExist) throws TraversalException
  {
    String name = _fileName.getText().trim();
    String dir = _directory.getText().trim();
    // The extension is added only to a non-empty name, so "App" becomes "App" plus Project.EXT and
    // an empty name stays empty for the check below.
    if (name.length() > 0 && !name.endsWith(Project.EXT))
    {
      name = name + Project.EXT;
    }
    File file = new File(dir, name);
    // The name or directory is refused when empty. An existing file is refused unless mayExist is
    // true, and so is a parent path that exists but is not a directory. A parent that does not
    // exist yet is accepted.
    if (name.length() == 0 || dir.length() == 0 || (!mayExist && file.exists()) ||
        (file.getParentFile().exists() && !file.getParentFile().isDirectory()))
    {
      throw new TraversalException(
        WizardsArb.format(WizardsArb.PROJECT_MSG_CANNOT_CREATE_FILE, file.getPath()),
        WizardsArb.getString(WizardsArb.PROJECT_TITLE_DIALOG));
    }
    // A relative directory is resolved against the process's working directory by getAbsolutePath.
    return URLFactory.newFileURL(file.getAbsolutePath());
  }

  /**
   * Shows the panel in a dialog; when the user accepts a valid name, runs onOK (which creates
   * the project) and returns the project's URL. Null when the dialog is cancelled.
   */
  public URL getProjectURL(Runnable onOK)
  {
    final JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(),
      WizardsArb.getString(WizardsArb.PROJECT_TITLE_DIALOG),
      JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
    dialog.setContent(this);
    // Throwing PropertyVetoException from a closing event keeps the dialog open, after the error
    // message has been shown, until the fields are valid.
    dialog.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
      {
        if (!JEWTDialog.isDialogClosingEvent(evt))
        {
          return;
        }
        try
        {
          getFileURL(false);
        }
        catch (TraversalException e)
        {
          e.showMessageDialog(NewProjectPanel.this);
          // String.valueOf turns a null message into "null" instead of failing.
          throw new PropertyVetoException(String.valueOf(e.getMessage()), evt);
        }
      }
    });
    dialog.pack();
    boolean ok = WizardLauncher.runDialog(dialog);
    dialog.dispose();
    if (!ok)
    {
      return null;
    }
    try
    {
      // The fields are checked again after the dialog closes. onOK runs only once a URL is
      // obtained, so a failure shows the message and returns null without running it.
      URL url = getFileURL(false);
      if (onOK != null)
      {
        onOK.run();
      }
      return url;
    }
    catch (TraversalException e)
    {
      e.showMessageDialog(this);
      return null;
    }
  }

  private void browse()
  {
    // The chooser opens at the directory currently typed and allows only directories. If it is
    // cancelled, the field is left as it was.
    JFileChooser chooser = new JFileChooser(_directory.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      _directory.setText(chooser.getSelectedFile().getPath());
    }
  }
}
