/*
 * Edits a Lite database connection in one of two modes, chosen with a combo box: host, port and
 * SID fields, or a DSN with extra parameters. Picking a combo item fires itemStateChanged, which
 * builds the matching inner panel on first use and swaps it into grid row 5. onEntry picks the
 * mode by whether the descriptor holds a DSN, fills that panel, and binds the shared driver editor
 * to a registered Lite driver entry, creating one if needed. onExit writes back only the chosen
 * mode's keys, strips the other mode's keys, then sets the JDBC driver class. onEntry must run
 * before onExit, which needs a combo selection and a built panel.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.URLPathField;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.cm.dt.config.DriverEditPanel;
import oracle.jdevimpl.cm.dt.config.DriverOptions;
import oracle.jdevimpl.cm.dt.config.OtherJdbcDriverEntry;

class LitePanel extends ConnectionPanel implements ItemListener
{
  // Options shown in m_cmbType
  private static final String TYPE_4 = ConnectionArb.getString(ConnectionArb.LITE_TYPE_4);
  /**
   * Both strings are compared with equals() in itemStateChanged and onExit, so they must differ or
   * those checks cannot tell the two modes apart.
   */
  private static final String TYPE_2 = ConnectionArb.getString(ConnectionArb.LITE_TYPE_2);
  private JLabel m_lblType;
  private JComboBox<String> m_cmbType;
  private HostPortSidPanel m_pnlType4;
  private DSNPanel m_pnlType1;
  /**
   * Holds whichever sub panel is currently added to this container; it is null until the first
   * SELECTED event.
   */
  private JPanel m_selectedPanel = null;
  private GridBagConstraints m_pnlGbc;
  /**
   * Set in onEntry, either to the entry already registered for the Lite driver class or to a new
   * entry registered there.
   */
  private OtherJdbcDriverEntry m_liteDriver;
  private DriverEditPanel m_driverPanel;
  private void initFields() {
    m_lblType = new JLabel();
    m_cmbType = new JComboBox<String>();
    // One constraints object is shared by both sub panels: column 0, row 5, two columns wide, with
    // weights of 1.0 so the sub panel takes the extra space. Reusing it is fine because
    // GridBagLayout copies constraints when a component is added.
    m_pnlGbc = new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.BOTH,
                                      new Insets(0, 5, 15, 5), 0, 0);
    // Created once and reused on every entry; onEntry points it at the Lite driver entry and
    // onExit clears it.
    m_driverPanel = new DriverEditPanel();
  }
  /**
   * This constructor lays out all the components of the dialog with a combo
   * box at the top designed to toggle between two sets of fields.
   */
  LitePanel() {
    super();
    initFields();
    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.LITE_HINT_TEXT));
    MultiLineLabel drvHintText = new MultiLineLabel();
    drvHintText.setTextWrapper(WordWrapper.getTextWrapper());
    drvHintText.setText(ConnectionArb.getString(ConnectionArb.LITE_DRIVER_HINT_TEXT));
    ResourceUtils.resLabel(m_lblType, m_cmbType,
                           ConnectionArb.getString(ConnectionArb.OTP_SELDRIVER));
    m_cmbType.addItem(TYPE_4);
    m_cmbType.addItem(TYPE_2);
    // Adding the first item makes the default combo model select it while no listener is attached
    // yet. Clearing the selection here means onEntry's setSelectedItem always fires SELECTED,
    // which builds the sub panel. Without it, choosing TYPE_4 would fire nothing, m_pnlType4 would
    // stay null and setHost would fail.
    m_cmbType.setSelectedItem(null);
    // Capture when the user changes the value in the combo box
    m_cmbType.addItemListener(this);
    setLayout(new GridBagLayout());
    // Rows used are 0 for the hint, 1 for the selector, 5 for the sub panel, 9 for the driver hint
    // and 10 for the driver panel. GridBagLayout gives empty rows no height, so the gaps add no
    // space.
    add(hintText, gbc(0, 0, 2, 1, 0.0, 0.0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(5, 5, 15, 5)));
    add(m_lblType, gbc(0, 1, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       new Insets(0, 5, 15, 5)));
    add(m_cmbType, gbc(1, 1, 1, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       new Insets(0, 5, 15, 5)));
    // The type-specific sub panel is inserted at row 5 (m_pnlGbc), between
    // the type selector and the driver rows below. See itemStateChanged().
    add(drvHintText, gbc(0, 9, 2, 1, 0.0, 0.0,
                         GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL,
                         new Insets(0, 5, 15, 5)));
    // Weightx 1.0 with weighty 0.0 lets the driver panel widen but not grow taller, so extra
    // height goes to the sub panel row.
    add(m_driverPanel, gbc(0, 10, 2, 1, 1.0, 0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL,
                           new Insets(0, 5, 5, 5)));
    setHelpID("f1_idewcxnconnection_html");
  }
  @Override
  public void onEntry(TraversableContext tc) {
    Component defFocus = null;
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    // Since the DSN is not normally in the string, we must determine if
    // it can be found inside the connection descriptor. If it can, then
    // we are in the DSN editing mode - otherwise we are in db-name mode
    String dsn = desc.getProperty("DSN");
    if (ModelUtil.hasLength(dsn)) {
      // Item events fire synchronously, so itemStateChanged has already created and added
      // m_pnlType1 before the next line uses it.
      m_cmbType.setSelectedItem(TYPE_2);
      m_pnlType1.setDSN(dsn);
      m_pnlType1.setExtra(
        desc.getProperty("EXTRA_PARAMS"));
      // Reading the private field of the inner panel is allowed because it is nested in this
      // class.
      defFocus = m_pnlType1.m_fldDSN;
    } else {
      // No DSN: use the host/port/SID fields
      m_cmbType.setSelectedItem(TYPE_4);
      String host = desc.getHostname();
      // A null host keeps the field's current text, which is "localhost" on a new panel.
      if (host != null) {
        m_pnlType4.setHost(host);
      }
      String port = desc.getJdbcPort();
      // An empty or missing port keeps the field's current number, initially 100; any non-empty
      // value must parse as a decimal integer in setPort.
      if (ModelUtil.hasLength(port)) {
        m_pnlType4.setPort(port);
      }
      String sid = desc.getSid();
      if (sid != null) {
        m_pnlType4.setSid(sid);
      }
      defFocus = m_pnlType4.m_fldHost;
    }
    DriverOptions opts = DriverOptions.getDriverOptions();
    // The lookup is by driver class name, so every Lite connection shares one registered entry.
    m_liteDriver = opts.findDriverEntry(
      "oracle.lite.poljdbc.POLJDBCDriver");
    if (m_liteDriver == null) {
      // First time use: register the default Lite driver entry
      m_liteDriver = new OtherJdbcDriverEntry();
      m_liteDriver.setDriverClass("oracle.lite.poljdbc.POLJDBCDriver");
      opts.addDriverEntry(m_liteDriver);
    }
    try {
      // A failure here is only printed, and entry continues with the panel in whatever state it
      // was left.
      m_driverPanel.setDriverEntry(m_liteDriver);
    } catch (TraversalException te) {
      Assert.printStackTrace(te);
    }
    // The driver class is fixed to the Lite class, so only the other entry settings can be
    // changed.
    m_driverPanel.enableClassEdit(false);
    entryInit(tc, Boolean.TRUE, defFocus);
  }
  @Override
  public void onExit(TraversableContext tc) throws TraversalException {
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    // Depending on which type is asked for, remove the opposite information
    String type = (String)m_cmbType.getSelectedItem();
    if (type.equals(TYPE_4)) {
      // Removing DSN makes the next onEntry find no DSN and reopen in host, port and SID mode.
      desc.remove("DSN");
      desc.remove("EXTRA_PARAMS");
      desc.remove("URL");
      String host = m_pnlType4.getHost();
      String port = m_pnlType4.getPort();
      String sid = m_pnlType4.getSid();
      desc.setProperty("JDBC_PORT", port);
      desc.setProperty("HOSTNAME", host);
      desc.setProperty("SID", sid);
    } else {
      String dsn = m_pnlType1.getDSN();
      if (dsn != null) {
        // The mode on re-entry depends on this value being non-empty. For example, an empty DSN
        // field stores "" here, ModelUtil.hasLength("") is false, and the next onEntry opens in
        // host mode.
        desc.put("DSN", dsn);
      }
      String xtra = m_pnlType1.getExtra();
      if (xtra != null) {
        desc.put("EXTRA_PARAMS", xtra);
      }
      desc.remove("JDBC_PORT");
      desc.remove("HOSTNAME");
      desc.remove("SID");
      // ServiceName is cleared too, though the host branch never writes it, so no host-style key
      // is left over in DSN mode.
      desc.remove("ServiceName");
      desc.remove("URL");
    }
    // Let the driver panel cleanup after itself
    m_driverPanel.setDriverEntry(null);
    // The driver class is written in both modes, so it does not depend on the selected type.
    desc.put("JdbcDriver",
             "oracle.lite.poljdbc.POLJDBCDriver");
  }
  /**
   * This method is fired after one of the options in the combo box
   * is selected. This will change the sub panel
   *
   * @param e an ItemEvent object that we will use for info
   */
  public void itemStateChanged(ItemEvent e) {
    // A change of selection fires DESELECTED for the old item and SELECTED for the new one; only
    // the latter swaps panels.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      String type = (String)m_cmbType.getSelectedItem();
      // On the first event both m_selectedPanel and m_pnlType1 are null, so the first test is
      // false and the null check lets the swap happen. Later, choosing the type already shown does
      // nothing.
      if (type.equals(TYPE_2) &&
          (m_selectedPanel != m_pnlType1 || m_selectedPanel == null)) {
        // The panels are only created on demand
        if (m_pnlType1 == null) {
          m_pnlType1 = new DSNPanel();
        }
        // Swap out the other panel
        if (m_pnlType4 != null) {
          // Container.remove does nothing when the component is not a child, so this is harmless
          // when the other panel was never shown.
          remove(m_pnlType4);
        }
        add(m_pnlType1, m_pnlGbc);
        m_selectedPanel = m_pnlType1;
        // Force a layout
        super.validate();
        // Re-paint this object so that we'll see the result of the layout
        m_pnlType1.repaint();
      } else if (type.equals(TYPE_4) &&
                 (m_selectedPanel != m_pnlType4 || m_selectedPanel == null)) {
        // Mirrors the DSN branch: build on first use, drop the other panel, add this one at row 5
        // and refresh the layout.
        if (m_pnlType4 == null) {
          m_pnlType4 = new HostPortSidPanel();
        }
        if (m_pnlType1 != null) {
          remove(m_pnlType1);
        }
        add(m_pnlType4, m_pnlGbc);
        m_selectedPanel = m_pnlType4;
        super.validate();
        m_pnlType4.repaint();
      }
    }
  }
  /**
   * inner class HostPortSidPanel
   * A panel definition to handle the Host, Port, and SID layout.
   */
  private class HostPortSidPanel extends JPanel
  {
    private JTextField m_fldHost;
    private WholeNumberField m_fldPort;
    private JTextField m_fldSid;
    private JLabel m_lblHost;
    private JLabel m_lblPort;
    private JLabel m_lblSid;
    private void initFields() {
      // The host starts as "localhost", and onEntry keeps it when the descriptor has no host name.
      m_fldHost = new JTextField("localhost");
      m_fldPort = new WholeNumberField(4);
      m_fldSid = new JTextField();
      m_lblHost = new JLabel();
      m_lblPort = new JLabel();
      m_lblSid = new JLabel();
    }
    private HostPortSidPanel() {
      super();
      initFields();
      ResourceUtils.resLabel(m_lblHost, m_fldHost,
                             ConnectionArb.getString(ConnectionArb.OTP_HOSTNAME));
      ResourceUtils.resLabel(m_lblPort, m_fldPort,
                             ConnectionArb.getString(ConnectionArb.OTP_JDBCPORT));
      ResourceUtils.resLabel(m_lblSid, m_fldSid,
                             ConnectionArb.getString(ConnectionArb.OTP_SID));
      // The initial port of 100 stays in place when the descriptor has no JDBC port.
      m_fldPort.setNumber(new Integer(100));
      setLayout(new GridBagLayout());
      Insets in5050 = new Insets(5, 0, 5, 0);
      Insets in5055 = new Insets(5, 0, 5, 5);
      // Labels go in column 0 and fields in column 2 with weightx 1.0, so only the fields widen.
      add(m_lblHost, gbc(0, 2, 1, 1, 0, 0,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE, in5055));
      add(m_fldHost, gbc(2, 2, 1, 1, 1.0, 0,
                         GridBagConstraints.CENTER,
                         GridBagConstraints.HORIZONTAL, in5050));
      add(m_lblPort, gbc(0, 3, 1, 1, 0, 0,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE, in5055));
      add(m_fldPort, gbc(2, 3, 1, 1, 1.0, 0,
                         GridBagConstraints.CENTER,
                         GridBagConstraints.HORIZONTAL, in5050));
      add(m_lblSid, gbc(0, 4, 1, 1, 0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, in5055));
      add(m_fldSid, gbc(2, 4, 1, 1, 1.0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, in5050));
      // Glue with weighty 1.0 at row 10 takes the leftover height and keeps the three rows at the
      // top.
      add(Box.createVerticalGlue(), gbc(0, 10, 1, 1, 0.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, in5050));
    }
    private String getHost() {
      return m_fldHost.getText();
    }
    private void setHost(String host) {
      m_fldHost.setText(host);
    }
    private String getPort() {
      // Returns the raw field text, which onExit stores unchanged as the JDBC port.
      return m_fldPort.getText();
    }
    private void setPort(String port) {
      // The port string must parse as a decimal integer; onEntry calls this only for a non-empty
      // port.
      m_fldPort.setNumber(new Integer(port));
    }
    private String getSid() {
      return m_fldSid.getText();
    }
    private void setSid(String sid) {
      m_fldSid.setText(sid);
    }
  }
  /** inner class DSNPanel
   * A panel definition to handle the ODBC DSN layout.
   */
  private class DSNPanel extends JPanel
  {
      /**
       * onEntry reads this field directly to give it the default focus in DSN mode.
       */
      private JTextField m_fldDSN;
      private JTextField m_fldExtra;
      private URLPathField m_fldNative;
    private void initFields() {
      m_fldDSN = new JTextField();
      m_fldExtra = new JTextField();
      m_fldNative = new URLPathField();
    }
    private DSNPanel() {
      super();
      initFields();
      JLabel lblDSN = new JLabel();
      ResourceUtils.resLabel(lblDSN, m_fldDSN,
                             ConnectionArb.getString(ConnectionArb.ODBC_DSN));
      JLabel lblExtra = new JLabel();
      ResourceUtils.resLabel(lblExtra, m_fldExtra,
                             ConnectionArb.getString(ConnectionArb.ODBC_EXTRA));
      JLabel lblNative = new JLabel();
      ResourceUtils.resLabel(lblNative, m_fldNative,
                             ConnectionArb.getString(ConnectionArb.LITE_NATIVE));
      setLayout(new GridBagLayout());
      // The counter advances after each field, putting DSN on row 0, extra parameters on row 1 and
      // the glue on row 2.
      int y = 0;
      add(lblDSN, gbc(0, y, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(0, 0, 15, 5)));
      add(m_fldDSN, gbc(1, y++, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 15, 0)));
      add(lblExtra, gbc(0, y, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5)));
      add(m_fldExtra, gbc(1, y++, 1, 1, 1.0, 0.0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 0, 0)));
      // Takes the spare height so the two field rows stay at the top.
      add(Box.createVerticalGlue(),
          gbc(0, y++, 1, 1, 0.0, 1.0,
              GridBagConstraints.WEST,
              GridBagConstraints.VERTICAL,
              new Insets(0, 0, 0, 0)));
    }
    private String getDSN() {
      return m_fldDSN.getText();
    }
    private void setDSN(String dsn) {
      m_fldDSN.setText(dsn);
    }
    private String getExtra() {
      return m_fldExtra.getText();
    }
    private void setExtra(String extra) {
      m_fldExtra.setText(extra);
    }
  }
}
