/*
 * Builds the wizard page for an Oracle database connection. The user picks a thin or oci8 driver
 * and enters a host, a JDBC port and either a SID or a service name, or, in advanced mode, types a
 * full URL instead. A JServer connection type shows an IIOP port in place of the advanced URL
 * area. onEntry copies the ConnectionDescriptor's values into the fields, filling in defaults, and
 * onExit writes them back. Text edits and button clicks run through enableControls and
 * _updateButtons, which grey out fields that do not apply and enable the wizard buttons only when
 * the required fields hold values.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

final class OraclePanel extends ConnectionPanel implements ActionListener
{
  private JComboBox cmbDriver;
  private JTextField fldHost;
  private WholeNumberField fldPort;
  private JTextField fldSid;
  private NumberTextField fldIiopPort;
  private JLabel lblIIOPport;
  private JTextField fldServiceName;
  private JRadioButton rdbSidSelector;
  private JRadioButton rdbServiceNameSelector;
  private ButtonGroup rbgSelectorGroup;
  /**
   * onExit and validatePanel map the combo's selected index back into this array, so the combo
   * must hold exactly these entries in this order.
   */
  private final String[] ORA_DRIVER_TYPES = new String[]{"thin", "oci8" };
  private static final String ORACLE_URL_PREFIX = "jdbc:oracle:";
    //Advanced UI
  private JCheckBox chkAdv;
  private JTextArea taURL;
  private JScrollPane spURL;
  private static final int POS_LABEL = 0;
  private static final int POS_FIELD = 1;
  
  /**
   * Creates every component before the constructor wires them; the listeners and layout below
   * assume none of these is null.
   */
  private void initFields() {
      cmbDriver         = new JComboBox();
      fldHost           = new JTextField();
      fldPort           = new WholeNumberField(4);
      fldSid            = new JTextField();
      fldIiopPort       = new NumberTextField();
      lblIIOPport       = new JLabel();
      fldServiceName    = new JTextField();
      rdbSidSelector         = new JRadioButton();
      rdbServiceNameSelector = new JRadioButton();
      rbgSelectorGroup  = new ButtonGroup();
      chkAdv = new JCheckBox();
      taURL = new JTextArea();
      spURL = new JScrollPane();
  }
  
  OraclePanel() {
    super();
    initFields();
    
    JLabel lblDriver = new JLabel();
    ResourceUtils.resLabel(lblDriver, cmbDriver,
                                  ConnectionArb.getString(ConnectionArb.OTP_SELDRIVER));
    JLabel lblHost = new JLabel();
    ResourceUtils.resLabel(lblHost, fldHost,
                                  ConnectionArb.getString(ConnectionArb.OTP_HOSTNAME));
    JLabel lblJdbcPort = new JLabel();
    ResourceUtils.resLabel(lblJdbcPort, fldPort,
                                  ConnectionArb.getString(ConnectionArb.OTP_JDBCPORT));
    JLabel lblSid = new JLabel();
    ResourceUtils.resLabel(lblSid, fldSid,
                                  ConnectionArb.getString(ConnectionArb.OTP_SID_VALUE));
    // The SID and service-name labels are built for their fields but kept hidden; they share a
    // cell with those fields, and the radio buttons in column 0 act as the visible captions.
    lblSid.setVisible(false);
    JLabel lblServiceName = new JLabel();
    ResourceUtils.resLabel(lblServiceName, fldServiceName,
                                  ConnectionArb.getString(ConnectionArb.OTP_SERVICENAME_VALUE));
    lblServiceName.setVisible(false);

    ResourceUtils.resLabel(lblIIOPport, fldIiopPort,
                                  ConnectionArb.getString(ConnectionArb.OTP_IIOPPORT));

    ResourceUtils.resButton(chkAdv,
                                  ConnectionArb.getString(ConnectionArb.OTP_ADV_CHK));
    
    // add listeners
    fldHost.getDocument().addDocumentListener(DL);
    fldPort.getDocument().addDocumentListener(DL);
    fldSid.getDocument().addDocumentListener(DL);
    fldServiceName.getDocument().addDocumentListener(DL);

    // Constructor defaults; onEntry overwrites each of them from the descriptor.
    fldHost.setText("localhost");
    fldPort.setNumber(new Integer(1521));
    fldSid.setText("ORCL");
    fldServiceName.setText("ORCL");
    
    rdbSidSelector.addActionListener(this);
    ResourceUtils.resButton(rdbSidSelector,
                                  ConnectionArb.getString(ConnectionArb.OTP_SID));
    // SID mode is the initial choice; the ButtonGroup below keeps the two radio buttons mutually
    // exclusive.
    rdbSidSelector.setSelected(true);
    ResourceUtils.resButton(rdbServiceNameSelector,
                                  ConnectionArb.getString(ConnectionArb.OTP_SERVICENAME));
    rdbServiceNameSelector.addActionListener(this);
    rbgSelectorGroup.add(rdbSidSelector);
    rbgSelectorGroup.add(rdbServiceNameSelector);
    
    fldIiopPort.setDataType(Integer.class);
    fldIiopPort.setDecimal(false, 5);
    fldIiopPort.setNumber(new Integer(2481));
    
    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.OTP_HINT_TEXT));
    hintText.setPreferredAspectRatio(0.0f);

    chkAdv.addActionListener(this);

    taURL.setLineWrap(true);
    taURL.setText("");
    taURL.setRows(3);
    spURL.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spURL.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    spURL.getViewport().add(taURL);

    DefaultComboBoxModel driverModel = new DefaultComboBoxModel();
    // Both entries are added in array order, which keeps combo index i equal to ORA_DRIVER_TYPES
    // index i.
    driverModel.addElement(ORA_DRIVER_TYPES[0]);
    driverModel.addElement(ORA_DRIVER_TYPES[1]);
    cmbDriver.setModel(driverModel);
    
    setLayout(new GridBagLayout());    
    Insets insets = new Insets(5, 5, 5, 5);
    
    add(hintText, gbc(0, 0, 3, 1, 1.0, 0.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                  new Insets(5, 5, 15, 5)));
    
    add(lblDriver, gbc(0, 1, 2, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(cmbDriver, gbc(2, 1, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(lblHost, gbc(0, 2, 2, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(fldHost, gbc(2, 2, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(lblJdbcPort, gbc(0, 3, 2, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(fldPort, gbc(2, 3, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(rdbSidSelector, gbc(0, 4, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(lblSid, gbc(2, 4, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(fldSid, gbc(2, 4, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(rdbServiceNameSelector, gbc(0, 5, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(lblServiceName, gbc(2, 5, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(fldServiceName, gbc(2, 5, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    add(lblIIOPport, gbc(0, 6, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));
    add(fldIiopPort, gbc(1, 6, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  insets));
    
    add(chkAdv, gbc(0, 7, 3, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(10, 5, 0, 5)));
    add(spURL, gbc(0, 8, 3, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  insets));
                  
    this.setHelpID("f1_idewcxnconnection_html");                  
  }
  
  /**
   * Set by onEntry from the connection type; while it is true, enableControls leaves every control
   * as it is.
   */
  private boolean _isJServer = false;
  
  public void onEntry(TraversableContext tc){
    entryInit(tc, Boolean.TRUE, fldHost);
    
    // Stored so that _updateButtons, called from field edits and from radio and checkbox clicks,
    // can enable or disable the wizard's buttons for this page.
    _callbacks = tc.getWizardCallbacks();
    
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    String url = desc.getProperty("URL");
    // For ORACLE_JSERVER the IIOP port row is shown and the advanced URL controls are hidden; any
    // other type does the reverse.
    if (desc.getConnectionType().equals("ORACLE_JSERVER")) {
      _isJServer = true;
      fldIiopPort.setVisible(true);
      lblIIOPport.setVisible(true);
      chkAdv.setVisible(false);
      spURL.setVisible(false);
    } else {
      _isJServer = false;
      fldIiopPort.setVisible(false);
      lblIIOPport.setVisible(false);
      chkAdv.setVisible(true);
      spURL.setVisible(true);
      // A stored URL switches the page to advanced mode; an absent or empty URL leaves the
      // checkbox and the text area as they were.
      if (url != null && url.length() > 0) {
        chkAdv.setSelected(true);
        taURL.setText(url);
      }
    }
    String host = desc.getHostname();
    if (host == null) host = "localhost";

    String jdbc_port = desc.getJdbcPort();
    String iiop_port   = desc.getIiopPort();
    String sid = desc.getSid();
    String dt  = desc.getOracleJdbcType();
    String serviceName = desc.getProperty("ServiceName");
    
    fldHost.setText(host);
    // new Integer throws NumberFormatException if a stored port is not a decimal integer; absent
    // ports fall back to 1521 for JDBC and 2481 for IIOP.
    if (jdbc_port != null) fldPort.setNumber(new Integer(jdbc_port));
    else fldPort.setNumber(new Integer(1521));
    if (iiop_port != null) fldIiopPort.setNumber(new Integer(iiop_port));
    else fldIiopPort.setNumber(new Integer(2481));
    
    // Service-name mode is chosen only when a service name is stored and no SID is. For example,
    // SID "A" with service name "B" selects SID mode, and so does having neither stored.
    if (serviceName != null && sid == null)
      rdbServiceNameSelector.setSelected(true);
    else
      rdbSidSelector.setSelected(true);
    // Only when both are missing do both fields get ORCL; if just one is stored, the other field
    // is set from null, which clears its text.
    if (sid == null && serviceName == null) {
      sid = "ORCL";
      serviceName = "ORCL";
    }
    fldSid.setText(sid);
    fldServiceName.setText(serviceName);
    if (dt != null)
      cmbDriver.setSelectedItem(dt);
    else
      cmbDriver.setSelectedItem(ORA_DRIVER_TYPES[0]);

    // Applies the enabled states for the loaded values and, outside JServer mode, refreshes the
    // wizard buttons.
    enableControls();
  }
  public void onExit(TraversableContext tc) throws TraversalException{
    exitInit(tc);
    
    ConnectionDescriptor desc = getConnectionDescriptor(tc);

    //find driver
    String driver = findDriver();
    desc.put("JdbcDriver", driver); 
    int driverIndex = cmbDriver.getSelectedIndex();
    // With no selection the index is -1; falling back to 0 stores thin instead of indexing outside
    // the array.
    if (driverIndex < 0) driverIndex = 0;
    String dt = ORA_DRIVER_TYPES[driverIndex];

    String host = fldHost.getText();
    Number portNum = fldPort.getNumber();
    // An empty port field gives a null number, and so a null JDBC_PORT value.
    String port = portNum != null ? portNum.toString() : null;
    String sid = fldSid.getText();    
    String serviceName = fldServiceName.getText();
    
    desc.put("HOSTNAME", host);
    if (desc.getConnectionType().equals("ORACLE_JSERVER")) {
      // An empty IIOP field removes IIOP_PORT, so the next entry shows the default port.
      Number iiopNum = fldIiopPort.getNumber();
      if (iiopNum != null)
        desc.put("IIOP_PORT", iiopNum.toString());
      else
        desc.remove("IIOP_PORT");
    }
    desc.put("JDBC_PORT", port);
    desc.put("ORACLE_JDBC_TYPE", dt);

    // Only the selected identifier is kept, and writing one removes the other. onEntry's rule,
    // service name only when no SID is stored, then restores the same radio choice on the next
    // entry.
    if (rdbSidSelector.isSelected()) {
      desc.put("SID", sid);
      desc.remove("ServiceName");
    } else {
      desc.put("ServiceName", serviceName);
      desc.remove("SID");
    }
    
    // The URL is kept only in advanced mode. For JServer the checkbox is hidden, so any stored URL
    // is removed even if the box is ticked.
    if (chkAdv.isVisible() && chkAdv.isSelected())
      desc.put("URL", taURL.getText());
    else
      desc.remove("URL");
  }
  
  /**
   * Reads the same values as onExit and throws on the first failing check, in this order: host,
   * then port, then the identifier whose radio button is selected.
   */
  protected void validatePanel(TraversableContext tc) throws ConnectionPanelException {
    int driverIndex = cmbDriver.getSelectedIndex();
    if (driverIndex < 0) driverIndex = 0;
    String dt = ORA_DRIVER_TYPES[driverIndex];

    String host = fldHost.getText();
    Number portNum = fldPort.getNumber();
    String port = portNum != null ? portNum.toString() : null;
    String sid = fldSid.getText();    
    String serviceName = fldServiceName.getText();
    
    if (!ModelUtil.hasLength(host))
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_HOSTNAME));
    // A port of 0 also fails: a field holding 0 yields portNum 0, whose toString is "0", so the
    // port error is thrown.
    if ((!ModelUtil.hasLength(port)) || (port.equals("0")))
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_PORT));
    // The value is trimmed here, so a SID of only spaces is rejected even though _updateButtons,
    // which does not trim, enables the buttons for it.
    if (rdbSidSelector.isSelected() && !ModelUtil.hasLength(sid.trim()))
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_SID));
    if (rdbServiceNameSelector.isSelected() &&
        !ModelUtil.hasLength(serviceName.trim())) {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_SERVICENAME));
    }

  }
  /**
   * Both radio buttons and the advanced checkbox send their clicks here, since each can change
   * which fields apply.
   */
  public void actionPerformed(ActionEvent e){
    enableControls();
  }
  
  private void enableControls() {
    // JServer pages skip this method entirely, so no fields are disabled and the wizard buttons
    // are not refreshed from here.
    if (_isJServer) return;
    // In advanced mode the typed URL replaces host, port and identifier, so those inputs are
    // disabled and the text area gets the normal window background.
    if (chkAdv.isSelected()) {
      fldHost.setEnabled(false);
      fldPort.setEnabled(false);
      fldSid.setEnabled(false);
      fldServiceName.setEnabled(false);
      rdbSidSelector.setEnabled(false);
      rdbServiceNameSelector.setEnabled(false);
      taURL.setEnabled(true);
      taURL.setBackground(SystemColor.window);
    } else {
      fldHost.setEnabled(true);
      fldPort.setEnabled(true);
      rdbSidSelector.setEnabled(true);
      rdbServiceNameSelector.setEnabled(true);
      taURL.setEnabled(false);
      taURL.setBackground(SystemColor.control);
      // Only the field that matches the selected radio button is editable.
      if (rdbSidSelector.isSelected()) {
        fldSid.setEnabled(true);
        fldServiceName.setEnabled(false);
      } else {
        fldSid.setEnabled(false);
        fldServiceName.setEnabled(true);
      }
    }
    _updateButtons();
  }
  
  /**
   * Null until onEntry runs; until then _updateButtons does nothing.
   */
  private WizardCallbacks _callbacks;
  /**
   * Enables the buttons when the host is non-empty, the selected identifier field is non-empty and
   * the port is positive. For example, host "db", SID selected with "ORCL" and port 1521 give
   * true; clearing the port makes getNumber null and gives false. The same flag is passed as both
   * the second and third arguments. These checks read the host and port fields even in advanced
   * mode.
   */
  private void _updateButtons() {
    if (_callbacks != null) {
        String host = fldHost.getText();
        String sid = fldSid.getText();
        Number port = fldPort.getNumber();
        String serviceName = fldServiceName.getText();
        
        Boolean enabled = (ModelUtil.hasLength(host) &&
          (
           (rdbSidSelector.isSelected() && ModelUtil.hasLength(sid)) ||
           (rdbServiceNameSelector.isSelected() && ModelUtil.hasLength(serviceName))
          ) &&
          port != null && port.intValue() > 0);

      _callbacks.wizardEnableButtons(null, enabled, enabled);
    }
  }
  
  // re-evaluates the wizard buttons whenever a field's text changes
  private DocumentListener DL = new DocumentListener(){
    public void	insertUpdate(DocumentEvent evt){
      _updateButtons();
    }
    public void	removeUpdate(DocumentEvent evt){
      _updateButtons();
    }
    public void	changedUpdate(DocumentEvent evt){
      _updateButtons();
    }
  };
  
  /**
   * Tries to load oracle.jdbc.OracleDriver; if Class.forName throws, it returns the older
   * oracle.jdbc.driver.OracleDriver name without trying to load that class.
   */
  private String findDriver() {
    String driver; 
    try {
        driver = "oracle.jdbc.OracleDriver";
        Class.forName(driver);
    } catch(Exception ex) {
        driver = "oracle.jdbc.driver.OracleDriver";
    } 
    return driver;
  }
}
