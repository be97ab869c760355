/*
 * Wizard page that collects an ORMI client URL, user name and password for a connection. onEntry
 * picks a hint that depends on the connection type, then fills the fields from descriptor
 * properties, supplying defaults where a property is missing. onExit writes the three values back
 * as descriptor properties, passing empty entries through the same empty-to-null handling.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class IasEjbClientPanel extends ConnectionPanel
{
  private JTextField tfUrl = new JTextField();
  private JTextField tfUsername = new JTextField();
  private JPasswordField tfPassword = new JPasswordField();
  /**
   * Created with one hint text, but onEntry replaces it each time according to the connection
   * type.
   */
  private JWrappedLabel hintText = new JWrappedLabel(ConnectionArb.getString(ConnectionArb.IAS_EJB_HINT_LABEL));

  IasEjbClientPanel()
  {
    setHelpID("f1_dcmejbclientcxn_html");

    // Labels
    JLabel lblUrl = new JLabel();
    ResourceUtils.resLabel(lblUrl, tfUrl, ConnectionArb.getString(ConnectionArb.IAS_EJB_URL_LABEL));

    JLabel lblUsername = new JLabel();
    ResourceUtils.resLabel(lblUsername, tfUsername, ConnectionArb.getString(ConnectionArb.IAS_EJB_USERNAME_LABEL));

    JLabel lblPassword = new JLabel();
    ResourceUtils.resLabel(lblPassword, tfPassword, ConnectionArb.getString(ConnectionArb.IAS_EJB_PASSWORD_LABEL));

    // Prevent text fields from consuming the full width of the editor
    shrinkPreferredWidth(tfUrl);
    shrinkPreferredWidth(tfUsername);
    shrinkPreferredWidth(tfPassword);

    setLayout(new GridBagLayout());

    Insets in5555 = new Insets(5,5,5,5);

    add(hintText,      gbc(0,0,  1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblUrl,        gbc(0,1, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    add(tfUrl,         gbc(0,2, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblUsername,   gbc(0,3, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    add(tfUsername,    gbc(0,4, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
    add(lblPassword,   gbc(0,5, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));
    // Only the last row has weight, so extra space collects below the password field and the form
    // stays at the top left.
    add(tfPassword,    gbc(0,6, 1,1, 1.0,1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));
  }

  public void onEntry(TraversableContext ctx)
  {
    entryInit(ctx, Boolean.TRUE, tfUrl);

    ConnectionDescriptor desc = getConnectionDescriptor(ctx);

    // Set the description text label
    String lblText;
    // Only the exact type name "IAS_via_REMOTE_DCM" gets the first hint; any other type, null
    // included, gets the alternate one.
    if ("IAS_via_REMOTE_DCM".equals(desc.getConnectionType()))
    {
      lblText = ConnectionArb.getString(ConnectionArb.IAS_EJB_HINT_LABEL);
    }
    else
    {
      lblText = ConnectionArb.getString(ConnectionArb.IAS_EJB_HINT_LABEL_10g);
    }
    hintText.setText(lblText);

    String ormiClientURL = desc.getProperty("ormi-client-url");
    if (ormiClientURL == null)
    {
      String hostname = desc.getHostname();
      ormiClientURL = "ormi://" + hostname + ":23791";
    }
    tfUrl.setText(ormiClientURL);

    String username = desc.getProperty("ormi-username");
    if (username == null)
    {
      // With no stored user name, the field is pre-filled with "admin".
      username = "admin";
    }
    tfUsername.setText(username);

    tfPassword.setText(desc.getProperty("ormi-password"));
  }

  public void onExit(TraversableContext ctx) throws TraversalException
  {
    exitInit(ctx);

    ConnectionDescriptor desc = getConnectionDescriptor(ctx);

    // The URL and user name go through ModelUtil.nullifyIfEmpty before being stored.
    String ormiClientURL = ModelUtil.nullifyIfEmpty(tfUrl.getText());
    desc.setProperty("ormi-client-url", ormiClientURL);

    String username = ModelUtil.nullifyIfEmpty(tfUsername.getText());
    desc.setProperty("ormi-username", username);

    char[] pwChars = tfPassword.getPassword();
    // An empty password array is stored as null rather than an empty string.
    String password = (pwChars != null && pwChars.length > 0) ? new String(pwChars) : null;
    desc.setProperty("ormi-password", password);
  }

}
