/*
 * Wizard page that asks for the Oracle home directory used by a local DCM connection. onEntry
 * shows the stored ORACLE_HOME property, or the IDE's own Oracle home when none is stored. The
 * Browse button opens a directory chooser that writes its pick back into the field. validatePanel
 * requires a non-blank path to an existing directory that contains dcm/bin, and onExit stores the
 * field as the ORACLE_HOME property.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class IasLocalDcmPanel
  extends ConnectionPanel
{
  private JTextField tfOracleHome = new JTextField();
  private JButton btnBrowse = new JButton();

  IasLocalDcmPanel()
  {
    JWrappedLabel lblPrompt = new JWrappedLabel(ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_PROMPT_TEXT));

    // Label texts come from resource strings
    JLabel lblOracleHome                = new JLabel();
    ResourceUtils.resLabel(lblOracleHome, tfOracleHome, ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_ORACLE_HOME_TEXT_FIELD));
    ResourceUtils.resButton(btnBrowse, ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_BROWSE_BUTTON));

    btnBrowse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        browseOracleHome();
      }
    });

    // Prevent field from consuming all of width of editor
    shrinkPreferredWidth(tfOracleHome);

    setLayout(new GridBagLayout());

    Insets in5555 = new Insets(5,5,5,5);

    // The prompt spans both columns; the field takes all spare width in column 1, with the Browse
    // button right-aligned beneath it.
    add(lblPrompt, gbc(0,0, 2,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblOracleHome, gbc(0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(tfOracleHome, gbc(1,1, 1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in5555));
    add(btnBrowse, gbc(1,2, 1,1, 0.0,0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, in5555));
    // An empty label in a far row with vertical weight pushes the form to the top of the page.
    add(new JLabel(), gbc(0,10, 1,1, 0.0,1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));

    setHelpID("f1_dcmdeploy29iasconnect_html");
  }

  public void onEntry(TraversableContext ctx)
  {
    entryInit(ctx, Boolean.TRUE, tfOracleHome);

    ConnectionDescriptor desc = getConnectionDescriptor(ctx);

    // Set the ORACLE_HOME
    String oracleHome = desc.getProperty("ORACLE_HOME");
    if (oracleHome == null)
    {
      // Used only when the descriptor has no stored ORACLE_HOME.
      oracleHome = Ide.getOracleHomeDirectory();
    }
    tfOracleHome.setText(oracleHome);
  }

  public void onExit(TraversableContext ctx) throws TraversalException
  {
    exitInit(ctx);

    ConnectionDescriptor desc = getConnectionDescriptor(ctx);

    // Passed through ModelUtil.nullifyIfEmpty before it is stored as ORACLE_HOME.
    String oracleHome = ModelUtil.nullifyIfEmpty(tfOracleHome.getText());
    desc.setProperty("ORACLE_HOME", oracleHome);
  }

  protected void validatePanel(TraversableContext ctx) throws ConnectionPanelException
  {
    // Checks run in order and stop at the first failure: blank path, missing directory, then
    // missing dcm/bin. For example, an existing directory without dcm/bin gets the third error.
    String oracleHome = ModelUtil.nullifyIfEmpty(tfOracleHome.getText());
    if (oracleHome == null)
    {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_EXCEPTION_NO_ORACLE_HOME));
    }

    File oracleHomeDir = new File(oracleHome);
    if (!oracleHomeDir.exists())
    {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_EXCEPTION_ORACLE_HOME_DOES_NOT_EXIST));
    }

    // dcm/bin is resolved relative to the entered home, so a path like /opt/home is checked for
    // /opt/home/dcm/bin.
    File dcmHome = new File(oracleHomeDir, "dcm/bin");
    if (!dcmHome.exists())
    {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_EXCEPTION_ORACLE_HOME_MISSING_DCM));
    }
 }

  private void browseOracleHome()
  {
    String oracleHome = tfOracleHome.getText();
    // The chooser opens at whatever path is currently typed in the field.
    URL oracleHomeURL = URLFactory.newDirURL(oracleHome);

    URLChooser urlChooser = DialogUtil.newURLChooser(oracleHomeURL);
    urlChooser.setSelectionScope(1);
    urlChooser.setSelectionMode(0);
    urlChooser.setShowJarsAsDirs(false);
    urlChooser.showOpenDialog(this, ConnectionArb.getString(ConnectionArb.IAS_LOCAL_DCM_CHOOSE_ORACLE_HOME_TITLE));

    URL selectedURL = urlChooser.getSelectedURL();
    // A null selection leaves the field unchanged; otherwise the field gets the absolute path of
    // the chosen URL's path.
    if (selectedURL != null)
    {
      File selectedDir = new File(selectedURL.getPath());
      tfOracleHome.setText(selectedDir.getAbsolutePath());
    }
  }
}
