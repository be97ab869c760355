/*
 * Wizard page that collects four connection settings: a host name, an HTTP port, a remote Oracle
 * home and an OC4J instance name. The constructor lays out a single column of label/field pairs.
 * onEntry fills the fields from the ConnectionDescriptor, falling back to the local host name and
 * to a default port chosen by connection type. validatePanel rejects an empty host, a missing or
 * out-of-range port and an empty Oracle home, and onExit writes the field values back into the
 * descriptor. Host and port are read through getHostname and getPort but written under the
 * HOSTNAME and IIOP_PORT properties.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class IasRemoteDcmPanel extends ConnectionPanel
{
  /**
   * Fallback ports used by onEntry when the stored port does not parse: 1156 for the connection
   * type "Oracle_AS_10g_UNIX", and the next constant, 18100, for "Oracle_AS_10g".
   */
  private static final int DEFAULT_EM_PORT_10G_UNIX = 1156;
  private static final int DEFAULT_EM_PORT_10G_WIN32 = 18100;

  //--------------------class IasRemoteDcmPanel::initFields----------------------
  private void initFields()
  {
    // The fields are created here because the constructor hands these references to resLabel, so
    // initFields must run before any label is bound.
    tfDcmServletHostName = new JTextField();
    tfDcmServletHttpPort = new WholeNumberField(5);
    tfRemoteOracleHome = new JTextField();
    tfOc4jInstanceName = new JTextField();
  }

  //--------------------class IasRemoteDcmPanel::IasRemoteDcmPanel----------------
  /**
   * Constructs the panel.
   */
  IasRemoteDcmPanel()
  {
    // This must come before the resLabel calls below, which receive the field references it
    // creates.
    initFields();
    JWrappedLabel lblPrompt = new JWrappedLabel(ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_PROMPT_TEXT));
    JLabel lblDcmServletHostName = new JLabel();
    ResourceUtils.resLabel(lblDcmServletHostName, tfDcmServletHostName, ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_HOST_NAME));
    JLabel lblDcmServletHttpPort = new JLabel();
    ResourceUtils.resLabel(lblDcmServletHttpPort, tfDcmServletHttpPort, ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_HTTP_PORT));
    JLabel lblRemoteOracleHome = new JLabel();
    ResourceUtils.resLabel(lblRemoteOracleHome, tfRemoteOracleHome, ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_REMOTE_ORACLE_HOME));
    JLabel lblOc4jInstanceName = new JLabel();
    ResourceUtils.resLabel(lblOc4jInstanceName, tfOc4jInstanceName, ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_OC4J_INSTANCE_NAME));

    shrinkPreferredWidth(tfDcmServletHostName);
    shrinkPreferredWidth(tfDcmServletHttpPort);
    shrinkPreferredWidth(tfRemoteOracleHome);
    shrinkPreferredWidth(tfOc4jInstanceName);

    setLayout(new GridBagLayout());
    Insets in5555 = new Insets(5, 5, 5, 5);
    // This inset has no top gap, so each field sits directly under its label, which keeps the
    // 5-pixel top inset.
    Insets in0555 = new Insets(0, 5, 5, 5);
    add(lblPrompt, gbc(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    // Each add moves y down one row, so labels and fields alternate in one column: the host label
    // is at row 1, the host field at row 2, and so on to the OC4J field at row 8, leaving y at 9.
    int y = 1;
    add(lblDcmServletHostName, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(tfDcmServletHostName, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    add(lblDcmServletHttpPort, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(tfDcmServletHttpPort, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    add(lblRemoteOracleHome, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(tfRemoteOracleHome, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    add(lblOc4jInstanceName, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, in5555));
    add(tfOc4jInstanceName, gbc(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in0555));
    // This empty filler at row 9 has weighty 1.0, so it takes all spare height and keeps the rows
    // packed at the top.
    add(new JLabel(), gbc(0, y, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    setHelpID("f1_dcmremotecxn_html");
  }

  //------------------class IasRemoteDcmPanel::onEntry--------------------------
  @Override
  public void onEntry(TraversableContext tc)
  {
    entryInit(tc, Boolean.FALSE, tfDcmServletHostName);
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    // A null stored host is replaced by this machine's name, or by "localhost" when the local host
    // cannot be resolved. An empty string is kept as it is.
    String dcmServletHostName = desc.getHostname();
    if (dcmServletHostName == null)
    {
      try
      {
        dcmServletHostName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        dcmServletHostName = "localhost";
      }
    }
    tfDcmServletHostName.setText(dcmServletHostName);
    String dcmServletHttpPort = desc.getPort();
    // Integer.parseInt throws NumberFormatException for null as well as for text such as "abc", so
    // a missing port and a malformed one both reach the catch.
    try
    {
      tfDcmServletHttpPort.setValue(Integer.parseInt(dcmServletHttpPort));
    }
    catch (NumberFormatException e)
    {
      // Only the two named connection types get a default. For any other type the port field keeps
      // whatever value it held before.
      String connectionType = desc.getConnectionType();
      if ("Oracle_AS_10g".equals(connectionType))
        tfDcmServletHttpPort.setValue(DEFAULT_EM_PORT_10G_WIN32);
      else if ("Oracle_AS_10g_UNIX".equals(connectionType))
        tfDcmServletHttpPort.setValue(DEFAULT_EM_PORT_10G_UNIX);
    }

    // Both values are copied without a fallback, so a null property reaches setText unchanged.
    tfRemoteOracleHome.setText(desc.getProperty("remote-oracle-home"));
    tfOc4jInstanceName.setText(desc.getProperty("oc4j-instance-name"));
  }

  //-----------------class IasRemoteDcmPanel::onExit---------------------------
  @Override
  public void onExit(TraversableContext tc) throws TraversalException
  {
    exitInit(tc);
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    String dcmServletHostName = tfDcmServletHostName.getText();
    Number portNum = tfDcmServletHttpPort.getNumber();
    String remoteOracleHome = tfRemoteOracleHome.getText();

    desc.setProperty("HOSTNAME", dcmServletHostName);
    // The port is stored as its decimal text; for example, 1156 becomes "1156".
    desc.setProperty("IIOP_PORT", portNum.toString());
    desc.setProperty("remote-oracle-home", remoteOracleHome);
    // The instance name is never validated, so an empty value is stored as it is.
    desc.setProperty("oc4j-instance-name", tfOc4jInstanceName.getText());
  }

  //---------------class IasRemoteDcmPanel::validatePanel----------------------
  /**
   * Validates contents of the panel.
   *
   * @param tc the TraversableContext
   * @throws ConnectionPanelException when validation fails
   */
  @Override
  protected void validatePanel(TraversableContext tc) throws ConnectionPanelException
  {
    String dcmServletHostName = tfDcmServletHostName.getText();
    // The checks run in field order and stop at the first failure, so an empty host is reported
    // before the port is looked at.
    if (!ModelUtil.hasLength(dcmServletHostName))
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_NO_HOST_NAME_ERROR));

    Number portNum = tfDcmServletHttpPort.getNumber();
    // getNumber yields null when the field holds no number, and that case is reported separately
    // from an out-of-range port.
    if (portNum == null)
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_NO_HTTP_PORT_ERROR));

    int port = portNum.intValue();
    // Valid ports are 1 through 65535, so 0 and 65536 fail and 65535 passes. The message includes
    // the rejected value.
    if (port <= 0 || port >= 65536)
      throw new ConnectionPanelException(ConnectionArb.format(ConnectionArb.IAS_REMOTE_DCM_INVALID_PORT_ERROR, Integer.toString(port)));

    String remoteOracleHome = tfRemoteOracleHome.getText();
    // Only one error is ever raised per call; a valid host and port still fail here if the Oracle
    // home is empty.
    if (!ModelUtil.hasLength(remoteOracleHome))
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.IAS_REMOTE_DCM_NO_REMOTE_ORACLE_HOME_ERROR));
  }

  private JTextField tfDcmServletHostName;
  private WholeNumberField tfDcmServletHttpPort;
  private JTextField tfRemoteOracleHome;
  private JTextField tfOc4jInstanceName;
}
