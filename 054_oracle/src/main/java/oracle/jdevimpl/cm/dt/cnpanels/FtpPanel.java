/*
 * Wizard page that edits a connection's host and port. onEntry loads both fields from the shared
 * ConnectionDescriptor, and onExit writes the text back under the HOSTNAME and JDBC_PORT keys
 * without checking it.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class FtpPanel extends ConnectionPanel
{
  private JTextField  fldHost          = new JTextField();
  private JTextField  fldPort          = new JTextField();

  FtpPanel()
  {
    JLabel lblHost = new JLabel();
    ResourceUtils.resLabel(lblHost, fldHost,
                           ConnectionArb.getString(ConnectionArb.FTP_HOST));

    // A one-space label leaves a gap between the host pair and the port pair in the vertical flow.
    JLabel lblSpacer = new JLabel();
    lblSpacer.setText(" ");

    JLabel lblPort = new JLabel();
    ResourceUtils.resLabel(lblPort, fldPort,
                           ConnectionArb.getString(ConnectionArb.FTP_PORT));

    setLayout(new VerticalFlowLayout());

    add(lblHost, null);
    add(fldHost, null);
    add(lblSpacer, null);
    add(lblPort, null);
    add(fldPort, null);
  }

  public void onEntry(TraversableContext tc)
  {
    entryInit(tc, Boolean.TRUE, fldHost);

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    fldHost.setText(desc.getHostname());
    fldPort.setText(desc.getJdbcPort());
  }

  public void onExit(TraversableContext tc)
  {
    // Values are stored exactly as typed, including empty strings.
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    desc.put("HOSTNAME", fldHost.getText());
    desc.put("JDBC_PORT", fldPort.getText());
  }
}
