package oracle.jdevimpl.runner;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserInit;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * <code>DefaultRunnablePanel</code> is a panel for specifying a default run target.
 */
public class DefaultRunnablePanel extends JPanel
{
  private final URLTextField targetTextField;
  private final JCheckBox runActiveFileCheckBox;
  private Context context;
  private URL urlSourcePath;
  private JEWTDialog dlg;

  /**
   * Shows the run-active-file check box and uses the DEFAULT_RUN_TARGET_LABEL prompt.
   */
  public DefaultRunnablePanel()
  {
    this(true,RunMgrArb.getString(RunMgrArb.DEFAULT_RUN_TARGET_LABEL));
  }

  /**
   * Create the Default Run Runnable panel with the given target prompt,
   * optionally showing the run-active-file check box.
   */
  public DefaultRunnablePanel(boolean displayActiveFileCheckbox, String default_target)
  {
    // First create all of the components
    JLabel textFieldLabel = new JLabel();
    this.targetTextField = new URLTextField(null, false, true);
    JButton browseButton = new JButton();
    this.runActiveFileCheckBox = new JCheckBox();

    ResourceUtils.resLabel(textFieldLabel, this.targetTextField, default_target);
    ResourceUtils.resButton(browseButton, RunMgrArb.getString(RunMgrArb.TARGET_BROWSE_BUTTON));
    this.targetTextField.setDialogTitle(RunMgrArb.getString(RunMgrArb.TARGET_DIALOG_TITLE));
    this.targetTextField.setChooserInit(
       new URLChooserInit()
       {
         public void initURLChooser(URLChooser urlChooser)
         {
           // context and urlSourcePath are read each time the chooser opens, so they reflect the
           // last loadFrom.
           if (context != null)
             DialogUtil.addShortcutButtons(urlChooser, context);
           // Starts at the project source path only when the field is empty, so a URL the user
           // entered is not replaced.
           if (urlSourcePath != null && targetTextField.getURL() == null)
             urlChooser.setSelectedURL(urlSourcePath);
         }
       });

    browseButton.addActionListener(targetTextField);

    ResourceUtils.resButton(this.runActiveFileCheckBox,
                            RunMgrArb.getString(RunMgrArb.TARGET_ACTIVE_FILE_CHECKBOX));

    // whenever text is changed, we could possibly enable the OK btn
    this.targetTextField.getDocument().addDocumentListener(
      new DocumentListener()
      {
        public void changedUpdate(DocumentEvent e)
        { DefaultRunnablePanel.this.enableOk(); }

        public void insertUpdate(DocumentEvent e)
        { DefaultRunnablePanel.this.enableOk(); }

        public void removeUpdate(DocumentEvent e)
        { DefaultRunnablePanel.this.enableOk(); }
      });

    // Now layout all of the components
    this.setLayout(new GridBagLayout());

    // Row counter: label on row 0, field and button on row 1, check box on row 2.
    int i = 0;

    // gridwidth 0 is GridBagConstraints.REMAINDER, so the label spans the rest of its row.
    this.add(textFieldLabel,
             new GridBagConstraints(0, i++, 0, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0,0,2,0), 0, 0));

    // text field get all of the expandable space
    this.add(this.targetTextField,
             new GridBagConstraints(0, i, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0,0,0,0), 0, 0));

    this.add(browseButton,
             new GridBagConstraints(1, i++, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0,8,0,0), 0, 0));

    // When hidden, the check box still exists, and loadFrom and commitTo still read and write it.
    if (displayActiveFileCheckbox)
    {
      this.add(this.runActiveFileCheckBox,
               new GridBagConstraints(0, i, 0, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(4,0,0,0), 0, 0));
    }
  }

  /**
   *  Returns the component which should get the initial focus.
   */
  Component getInitialFocus()
  {
    return this.targetTextField;
  }


  /**
   * Validates the default run target by asking the run process for a starter
   * for it, which can be expensive. If it cannot be run, the user is warned
   * and asked whether to continue.
   */
  public boolean validateDefaultRunTarget(JRunProcess runProcess)
  {
    if (runProcess != null)
    {
      URL url = this.targetTextField.getURL();
      if (url != null)
      {
        WaitCursor wc = Ide.getWaitCursor();
        wc.show();

        boolean failure = false;
        List errors = new ArrayList();
        Node node = getNode(url);
        if (node != null)
        {
          // ask run configuration if it can provide
          // a default starter for this runnable node
          String starterFactoryName =
            runProcess.canGetStarterForTarget(node, null, errors);
          if (starterFactoryName == null)
            failure = true;
        }
        else
        {
          errors.add(RunMgrArb.format(RunMgrArb.STARTER_ERROR_NOT_EXIST,
                                      URLFileSystem.getFileName(url)));
          failure = true;
        }
        // The wait cursor is hidden before any dialog is shown.
        wc.hide();

        if (failure)
        {
          // display a warning dialog
          // Default run target
          String s;
          if (node != null)
            s = node.getShortLabel();
          else if (URLFileSystem.isDirectoryPath(url))
            s = URLFileSystem.getPlatformPathName(url);
          else
          {
            String fn = URLFileSystem.getFileName(url);
            String ffn = URLFileSystem.getPlatformPathName(url);
            s = RunMgrArb.format(RunMgrArb.RUN_TARGET_LABEL_FORMAT, fn,ffn);
          }

          // Message layout: heading, blank line, the collected errors, blank line, closing
          // question. Indexes 0 and 1 go ahead of the errors already in the list.
          errors.add(0, RunMgrArb.format(RunMgrArb.TARGET_VALIDATE_FAILURE,s));
          errors.add(1, ""); // to add a blank line in the message
          // then append:
          errors.add("");
          errors.add(RunMgrArb.format(RunMgrArb.TARGET_VALIDATE_CONFIRM,s));

          // join the lines with LF
          StringBuffer msg = new StringBuffer();
          // Lines are joined with no trailing newline.
          for (int i=0; i<errors.size(); i++)
          {
            msg.append(errors.get(i));
            if (i < errors.size()-1)
              msg.append("\n");
          }

          return MessageDialog.optionalConfirm(
                                             "jdeveloper.runner.defaultRunnableMessage",
                                             this,
                                             msg.toString(),
                                             RunMgrArb.getString(RunMgrArb.TARGET_VALIDATE_TITLE),
                                             null);
        } // end of msg dialog
      }
    }

    return true; // continue
  }


  /**
   * Does nothing until setJEWTDialog has been called.
   */
  private void enableOk()
  {
    if(dlg != null) {
      dlg.setOKButtonEnabled(canOk());
    }
  }


  public void setJEWTDialog(JEWTDialog dlg)
  {
      this.dlg = dlg;
  }


  /**
   * Only checks that the field holds a URL, not that the target can run.
   */
  public boolean canOk()
  {
      return targetTextField.getURL() != null;
  }

  /**
   * Load the contents of the specified run configuration.
   */
  public void loadFrom(RunConfiguration configuration, Object context)
  {
    this.targetTextField.setURL(configuration.getTargetURL());
    this.runActiveFileCheckBox.setSelected(configuration.isRunActiveFile());

    // Reset first so that a context that is not a Project clears state left by a previous load.
    this.context = null;
    this.urlSourcePath = null;
    if (context instanceof Project)
    {
      Project project = (Project) context;
      this.context = Context.newIdeContext(project);
      this.context.setWorkspace(Ide.getActiveWorkspace());
      this.urlSourcePath = PathsConfiguration.getInstance(project).getProjectSourcePath().getFirstEntry();
    }

  }


  /**
   * Commit the contents of the panel to the specified run configuration.
   */
  public void commitTo(RunConfiguration configuration)
  {
    configuration.setTargetURL(this.targetTextField.getURL());
    configuration.setRunActiveFile(this.runActiveFileCheckBox.isSelected());
  }

  /*-----------------------------------------------------------------------------
  getNode
  -----------------------------------------------------------------------------*/
  /**
   *
   * getNode first searches the NodeFactory's map to see if node exists.
   * If not, a node is created, but only when the URL exists.
   */
  static Node getNode(URL url)
  {
    // Returns null on any exception. A node already known to NodeFactory is returned even if its
    // URL no longer exists. A new node is created only for an existing URL.
    try
    {
      Node node;

      node = NodeFactory.find(url);
      if (node == null && URLFileSystem.exists(url))
        node = NodeFactory.findOrCreate(url);

      return node;
    }
    catch(Exception ent)
    { return null; }
  }

} /* DefaultRunnablePanel */
