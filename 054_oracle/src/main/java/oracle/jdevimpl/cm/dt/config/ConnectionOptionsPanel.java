/*
 * Preference page showing a date-time validation checkbox above an embedded driver registry panel.
 * On entry it loads the checkbox from the ConnectionOptions object found in the traversal context,
 * then lets the driver panel load. On exit it writes the checkbox back first, then lets the driver
 * panel run its exit. ConnectionOptions forwards this flag to GlobalSettings, so committing
 * changes the global setting directly.
 */
package oracle.jdevimpl.cm.dt.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public final class ConnectionOptionsPanel extends DefaultTraversablePanel {

  /**
   * The widgets and layouts must exist before jbInit adds them, so the constructor calls this
   * first.
   */
  private void initFields() {
    this._chkValidateDateTime = new JCheckBox();
    this.pnlDrivers = new DriverRegistryPanel();
    this.layMain = new GridBagLayout();
    this.pnlOptions = new JPanel();
    this.layOracleOptions = new GridBagLayout();
  }

  public ConnectionOptionsPanel() {
    initFields();

    // Any exception from the layout code is printed and not rethrown. The help ID is then not set,
    // because it comes after jbInit.
    try {
      jbInit();
      setHelpID("f1_cdbdprefdatabaseconnections_html");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onEntry(TraversableContext tc) {
    // The context must hold a ConnectionOptions under this key, the same string as
    // ConnectionOptions.KEY_SETTINGS.
    ConnectionOptions options =
      (ConnectionOptions) tc.find("ConnectionOptions");
    load(options);
    this.pnlDrivers.onEntry(tc);
  }

  @Override
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    ConnectionOptions options =
      (ConnectionOptions) tc.find("ConnectionOptions");
    commit(options);
    this.pnlDrivers.onExit(tc);
  }

  private void jbInit()
    throws Exception
  {
    ResourceUtils.resButton(this._chkValidateDateTime, ConnectionArb.getString(ConnectionArb.CONFIG_PANEL_VALIDATE_DATE_TIME));

    setLayout(this.layMain);
    this.pnlOptions.setLayout(this.layOracleOptions);
    // y is post-incremented, so further option rows would stack below the checkbox.
    int y = 0;
    this.pnlOptions.add(
      this._chkValidateDateTime, new GridBagConstraints(0, y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    add(this.pnlOptions, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The drivers panel takes all extra space, 15 pixels below the options.
    add(this.pnlDrivers, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), 0, 0));
  }

  private void load(ConnectionOptions options)
  {
    this._chkValidateDateTime.setSelected(options.isValidateDateTime());
  }

  /**
   * Only the date-time flag is written. The PL/SQL debug flag has no control on this page.
   */
  private void commit(ConnectionOptions options)
  {
    boolean dt = this._chkValidateDateTime.isSelected();
    options.setValidateDateTime(dt);
  }

  private JCheckBox _chkValidateDateTime;
  private DriverRegistryPanel pnlDrivers;
  private GridBagLayout layMain;
  private JPanel pnlOptions;
  private GridBagLayout layOracleOptions;
}
