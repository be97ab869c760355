package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Wizard page for a connection that deploys by copying into a JBoss deploy directory.
 */
class JbossPanel extends ConnectionPanel
{
  //------------------------class JbossPanel::initFields------------------------
  private void initFields()
  {
    tfDeployDir = new URLTextField();
    btnBrowse = new JButton();
  }

  //---------------------------class JbossPanel::JbossPanel---------------------
  /**
   * Construct a connection wizard page UI for JBoss (special directory copy
   * deployment)
   */
  JbossPanel()
  {
    initFields();
    JWrappedLabel hintText = new JWrappedLabel(ConnectionArb.getString(ConnectionArb.JBOSS_HINT_LABEL));
    JLabel lblDeployDir = new JLabel();
    ResourceUtils.resLabel(lblDeployDir, tfDeployDir, ConnectionArb.getString(ConnectionArb.JBOSS_DEPLOY_LABEL));
    ResourceUtils.resButton(btnBrowse, ConnectionArb.getString(ConnectionArb.JBOSS_BROWSE_LABEL));
    // The URL text field is registered as the browse button's listener.
    btnBrowse.addActionListener(tfDeployDir);
    shrinkPreferredWidth(tfDeployDir);
    setLayout(new GridBagLayout());
    Insets in5555 = new Insets(5, 5, 5, 5);
    add(hintText, gbc(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblDeployDir, gbc(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    add(tfDeployDir, gbc(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    add(btnBrowse, gbc(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(new JLabel(), gbc(0, 3, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    setHelpID("f1_idewcxnjbossdir_html");
  }

  //---------------------------class JbossPanel::onEntry-------------------------
  /**
   * During onEntry, the tfDeployDir field is populated with:
   * <ul>
   * <li> the <code>JBoss_deploy_dir</code> property of the connection
   *      descriptor. </li>
   * <li> otherwise, the absolute path of the default deploy directory
   *      for the connection type. </li>
   * </ul>
   *
   * @param dataContext the dataContext
   */
  @Override
  public void onEntry(TraversableContext dataContext)
  {
    entryInit(dataContext, Boolean.TRUE, tfDeployDir);
    ConnectionDescriptor desc = getConnectionDescriptor(dataContext);
    _deployDirOnEntry = desc.getProperty("JBoss_deploy_dir");
    // Only a missing property falls back to the default, and a stored value is shown as is.
    String deployDir = _deployDirOnEntry != null ?
                       _deployDirOnEntry :
                       getAbsolutePath(getDefaultJbossDeployDir(desc.getConnectionType()));
    tfDeployDir.setText(deployDir);
  }

  //-----------------------class JbossPanel::onExit-----------------------------
  /**
   * During onExit, the tfDeployDir field text is stored in the connection
   * descriptor.
   * @param dataContext the dataContext
   */
  @Override
  public void onExit(TraversableContext dataContext) throws TraversalException
  {
    exitInit(dataContext);
    ConnectionDescriptor desc = getConnectionDescriptor(dataContext);
    // Empty text is stored as null rather than as an empty string.
    String deployDir = ModelUtil.nullifyIfEmpty(tfDeployDir.getText());
    desc.setProperty("JBoss_deploy_dir", deployDir);
  }

  //---------------------class JbossPanel::validatePanel----------------------
  /**
   * Validates contents of the panel. Throws a TraversalException if validation
   * fails.
   *
   * @param tc TraversableContext
   * @throws TraversalException
   */
  @Override
  protected void validatePanel(TraversableContext tc) throws TraversalException
  {
    String deployDir = ModelUtil.nullifyIfEmpty(tfDeployDir.getText());
    if (deployDir == null)
      throw new TraversalException(ConnectionArb.getString(ConnectionArb.JBOSS_MISSING_DIR_ERROR));
    // Existence is only checked when the directory differs from the one stored on entry, so an
    // unchanged setting is not questioned again.
    if (ModelUtil.areDifferent(_deployDirOnEntry, deployDir))
    {
      File deployDirFile = new File(deployDir);
      if (!deployDirFile.exists())
      {
        // A directory that does not exist is accepted once the user confirms. Declining throws a
        // TraversalException with no message text.
        boolean confirmed = MessageDialog.confirm(
          this, ConnectionArb.getString(ConnectionArb.JBOSS_DIR_NOT_EXIST_CONFIRM), ConnectionArb.getString(ConnectionArb.JBOSS_DIR_NOT_EXIST_TITLE), null);
        if (!confirmed)
          throw new TraversalException(null);
      }
    }
  }

  /**
   * Returns the default path to <code>JBoss_deploy_dir</code> for the given
   * connection type. Subclasses may override this.
   * @param connType is the connection type
   * @return the default deployment directory path.
   */
  protected String getDefaultJbossDeployDir(String connType)
  {
    // Relative default, which onEntry passes through getAbsolutePath before showing it.
    return "/jboss-4.0.2/server/default/deploy";
  }

  private URLTextField tfDeployDir;
  private JButton btnBrowse;
  // Keep the deploy dir value onEntry, used later by validatePanel
  private transient String _deployDirOnEntry;
}
