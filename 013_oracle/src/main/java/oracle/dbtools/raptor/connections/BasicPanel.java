/*
 * Panel that collects host, port and either a SID or a service name for an Oracle thin-driver
 * connection. The two radio buttons share one group, and a change listener on both button models
 * runs toggleTextInputs, so only the chosen identifier field is editable. populateComponent writes
 * the host, the port, the chosen identifier and a URL built from them into a ConnectionDescriptor.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

class BasicPanel extends JPanel implements CDComponentView
{
  /**
   *  Creates BasicPanel.
   * 
   * @param basicPanel
   */
  public BasicPanel(OracleConnectionPanel basicPanel)
  {
    this.basicPanel = basicPanel;
    // An exception from building the components is printed and swallowed, so the panel is still
    // created, possibly without all its components.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private final OracleConnectionPanel basicPanel;

  /**
   * Also wipes the defaults set in jbInit. Reselecting SID makes the change listener set the SID
   * field editable again.
   */
  public void clear()
  {
    tfdHost.setText("");
    tfdPort.setText("");
    tfdSid.setText("");
    tfdService.setText("");
    btnSid.setSelected(true);
  }

  public void populateComponent(ConnectionDescriptor cd)
  {
    cd.put("HOSTNAME", tfdHost.getText());
    cd.put("JDBC_PORT", tfdPort.getText());

    String url = "jdbc:oracle:thin:@" + tfdHost.getText() + ":" + tfdPort.getText();
    // Only the selected identifier is stored, and the other field is left out even if it has text.
    if (btnSid.isSelected())
    {
      cd.put("SID", tfdSid.getText());
      // A SID is joined with a colon, for example jdbc:oracle:thin:@localhost:1521:xe. A service
      // name is joined with a slash, for example jdbc:oracle:thin:@localhost:1521/orcl.
      url = url + ":" + tfdSid.getText();
    }
    else if (btnService.isSelected())
    {
      cd.put("ServiceName", tfdService.getText());
      url = url + "/" + tfdService.getText();
    }
    cd.put("URL", url);
  }

  private JLabel hostLbl = new JLabel();
  protected JTextField tfdHost = new JTextField(15);
  private JLabel portLbl = new JLabel();
  protected JTextField tfdPort = new JTextField(15);
  protected JTextField tfdSid = new JTextField(15);
  protected JTextField tfdService = new JTextField(15);
  protected JRadioButton btnSid = new JRadioButton();
  protected JRadioButton btnService = new JRadioButton();
  protected ButtonGroup group = new ButtonGroup();

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    ResourceUtils.resLabel(hostLbl, tfdHost, ConnectionDialogArb.getString(7));
    ResourceUtils.resLabel(portLbl, tfdPort, ConnectionDialogArb.getString(8));
    ResourceUtils.resButton(btnSid, ConnectionDialogArb.getString(13));
    ResourceUtils.resButton(btnService, ConnectionDialogArb.getString(14));

    group.add(btnSid);
    // SID starts selected, so the panel opens in SID mode.
    btnSid.setSelected(true);
    group.add(btnService);

    this.add(hostLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(10, 5, 0, 0), 0, 0));
    this.add(tfdHost, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    this.add(portLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(10, 5, 0, 0), 0, 0));
    this.add(tfdPort, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    this.add(btnSid, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(10, 5, 0, 0), 0, 0));
    this.add(tfdSid, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
    this.add(btnService, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(10, 5, 0, 0), 0, 0));
    this.add(tfdService, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
    // This glue row has the only vertical weight, so it takes the spare height and keeps the four
    // input rows packed at the top. Fields have horizontal weight 1.0 and labels 0, so only the
    // fields widen.
    this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

    // Add a listener for when the button selection changes.
    ChangeListener btnCh = new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        toggleTextInputs();
      }
    };

    // Listening on the models catches a button being turned off as well as on. Events for rollover
    // or press also arrive here, which does no harm because toggleTextInputs just sets the same
    // states again.
    btnSid.getModel().addChangeListener(btnCh);
    btnService.getModel().addChangeListener(btnCh);

    // Set the text input fields to the appropriate state based on initial selection.
    toggleTextInputs();

    // Set some defaults
    tfdHost.setText("localhost");
    // If the user changes nothing, these defaults give the URL
    // jdbc:oracle:thin:@localhost:1521:xe.
    tfdPort.setText("1521");
    tfdSid.setText("xe");
  }

  /**
   * Makes the selected button's field editable on white and the other read-only on light grey,
   * without clearing its text. With neither button selected, it changes nothing.
   */
  private void toggleTextInputs()
  {
    if (btnSid.isSelected())
    {
      tfdService.setEditable(false);
      tfdService.setBackground(Color.LIGHT_GRAY);
      tfdSid.setEditable(true);
      tfdSid.setBackground(Color.WHITE);
    }
    else if (btnService.isSelected())
    {
      tfdService.setEditable(true);
      tfdService.setBackground(Color.WHITE);
      tfdSid.setEditable(false);
      tfdSid.setBackground(Color.LIGHT_GRAY);
    }
  }

}
