/*
 * Oracle connection editor that stacks a role combo above three card subpanels (basic, TNS,
 * advanced), with radio buttons choosing which card is shown and which one fills the descriptor.
 * getConnectionDescriptor writes fixed JDBC properties and the role into the descriptor given to
 * setConnectionDescriptor, then lets the selected card add its own fields. updatePrompts works the
 * other way, picking a card and filling it from an existing descriptor. Status text, the
 * connection name and Enter-key handling all go through the dialog, so setDialog must be called
 * before testConnection or updatePrompts.
 */
package oracle.dbtools.raptor.connections;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

public class OracleConnectionPanel extends IConnectionPanel
{
    private static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
    /**
     * TNSPanel prepends this to a typed SQL*Net name to build an OCI URL.
     */
    public static String OCI_URL = "jdbc:oracle:oci8:@";
    private JPanel _panel;
    private BasicPanel _basicPanel;
    private AdvancedPanel _advancedPanel;
    private TNSPanel _tNSPanel;
    private JLabel lblRole = new JLabel();
    /**
     * Index 0 is stored as an empty Role and index 1 is the only value updatePrompts maps back, so
     * keep this order.
     */
    private String[] roles = {"default", "SYSDBA"};
    private JComboBox cbxRole = new JComboBox(roles);
    private JRadioButton _btnBasic;
    private JRadioButton _btnTns;
    private JRadioButton _btnAdv;
    private ButtonGroup _btnGroup;
    private CardLayout _layout;
    
    public OracleConnectionPanel()
    {
      super();
      setLayout(new GridBagLayout());
      _basicPanel = new BasicPanel(this);
      _tNSPanel = new TNSPanel(this);
      _advancedPanel = new AdvancedPanel(this);

      _layout = new CardLayout(0, 0);
      _panel = new JPanel(_layout);
      
      JLabel typeLbl = new JLabel();
      
      // Shared by all three buttons; it fires on any button model change, including rollover and
      // arming, but togglePanels only re-shows the selected card, so repeated calls do no harm.
      ChangeListener l = new ChangeListener()
      {
        public void stateChanged(ChangeEvent event)
        { 
          togglePanels();
        }
      };
      
      _btnBasic = new JRadioButton();
      _btnBasic.setText("Basic");
      // Selected before the listener is attached, so no toggle runs here; Basic is still the
      // visible card because CardLayout first shows the card added first.
      _btnBasic.setSelected(true);
      _btnBasic.getModel().addChangeListener(l);
      ResourceUtils.resLabel(typeLbl, _btnBasic, ConnectionDialogArb.getString(34));
      
      _btnTns = new JRadioButton();
      _btnTns.getModel().addChangeListener(l);
      _btnTns.setText("TNS");
      
      _btnAdv = new JRadioButton();
      _btnAdv.getModel().addChangeListener(l);
      _btnAdv.setText("Advanced");
      
      _btnGroup = new ButtonGroup();
      _btnGroup.add(_btnBasic);
      _btnGroup.add(_btnTns);
      _btnGroup.add(_btnAdv);
      
      // Each card is keyed by its button's text, and togglePanels shows cards by that same text,
      // so a label change stays consistent on both sides.
      _panel.add(_basicPanel, _btnBasic.getText());
      _panel.add(_tNSPanel, _btnTns.getText());
      _panel.add(_advancedPanel, _btnAdv.getText());
      
      ResourceUtils.resLabel(lblRole,cbxRole, ConnectionDialogArb.getString(12));
      
      add(lblRole, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));      
      add(cbxRole, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(typeLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(_btnBasic, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(_btnTns,  new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(_btnAdv,  new GridBagConstraints(3, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      // The card area spans all columns and takes most of the extra vertical space (weighty 4.0
      // against 1.0 for the button row).
      add(_panel,  new GridBagConstraints(0, 2, 8, 1, 1.0, 4.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
      
    }

    /**
     * Only called by the button listener; with no button selected the current card stays.
     */
    private void togglePanels()
    {
      // Show the card named after the selected radio button.
      if (_btnBasic.isSelected())
      {
        _layout.show(_panel, _btnBasic.getText());
      }
      else if (_btnTns.isSelected())
      {
        _layout.show(_panel, _btnTns.getText());
      }
      else if (_btnAdv.isSelected())
      {
        _layout.show(_panel, _btnAdv.getText());
      }
    }

  /**
   * Collects input from this panel.
   */
  private ConnectionDescriptor getInput(ConnectionDescriptor cd)
  {
    // Access connection descriptor properties
    cd.put("ConnectionType", "JDBC");
    // The thin driver type is always written, whichever card is selected.
    cd.put("JdbcDriver", DRIVER_CLASS_NAME );
    cd.put("ORACLE_JDBC_TYPE", "thin");
    cd.put(NAVIGATOR_CONNECTION_TYPE, "Oracle");
    
    // The default role is stored as an empty value
    String role = (String)cbxRole.getSelectedItem();
    // "default" becomes an empty Role, and "SYSDBA" is stored as is.
    if(role.equals(roles[0]))
    {
        cd.put("Role", "");
    }
    else
    	cd.put("Role", role);

    // The card writes its own fields, such as the URL, into the same descriptor after the common
    // properties.
    CDComponentView cdv = getPanel();
    cdv.populateComponent(cd);
    
  return cd;
  }
  
  /**
   * Get selected panel
   */
  private CDComponentView getPanel()
  {
    // The button group keeps one button selected once Basic starts selected, so the null fallback
    // is reached only if that selection were cleared.
    if (_btnBasic.isSelected())
    {
      return _basicPanel;
    }
    else if (_btnTns.isSelected())
    {
      return _tNSPanel;
    }
    else if (_btnAdv.isSelected())
    {
      return _advancedPanel;
    }
    return null;
  }
  
  /**
   * Test connection using values from this panel
   * @return true on success, otherwise false
   */
  public boolean testConnection(String connectionName, String password)
  {
    // The descriptor is built from the current inputs before resource text 26 is shown, and that
    // text stays up while the connection runs.
    setStatus("");
    ConnectionDescriptor cd = getConnectionDescriptor();
    setStatus(ConnectionDialogArb.getString(26));
    
    try
    {
      // connect & get presentations
      testConnection(cd);
      // An interrupted thread gets no success text, but the method still reports true.
      if (!Thread.currentThread().isInterrupted()) {
        setStatus(ConnectionDialogArb.getString(27));
      }
      return true;
    }
    catch (CMException cme)
    { 
      // The failure text is resource 28 followed directly by the exception message.
      setErrorStatus(ConnectionDialogArb.getString(28) + cme.getMessage());
      return false;
    }
  }
  
  /**
   * Wrapper method around ConnectionManager to test a connection
   * 
   * @param desc
   *          ConnectionDescrepter to use.
   */
  protected void testConnection(ConnectionDescriptor desc) throws CMException
  {
    ConnectionWrapper wrapper = null;
    try
    {
      ConnectionManager cm = ConnectionManager.getInstance();
      // Any URL not starting with "jdbc" (indexOf is -1 or greater) is treated as a TNS alias and
      // resolved to a JDBC URL. The resolved URL is written back into the descriptor, so later
      // users see it too. An OCI URL such as "jdbc:oracle:oci8:@mydb" passes through unchanged.
      if (desc.getURL().indexOf("jdbc") != 0) // presume TNS
      {
        String url = Connections.getInstance().resovleTNS2JDBCURL(desc.getURL());
        desc.put("URL", url);
      }      
      wrapper = cm.getConnection(desc);
      // Each presentation is tested in turn, and the first failure throws and ends the loop.
      Iterator iter = wrapper.getPresentationIterator();
      
      while (iter.hasNext())
      {
        wrapper.testPresentation((String)iter.next());
      }
      wrapper.closeConnection();
      // Cleared after a normal close so the finally block does not close it a second time.
      wrapper = null;
    }
    catch (CMException exc)
    {
      throw exc;
    }
    catch (RuntimeException exc)
    {
      throw new CMException(exc); 
    }
    catch (ThreadDeath td)
    {
      // ThreadDeath is a subclass of Error, so it must be caught before the Error clause to be
      // rethrown unwrapped.
      throw td; 
    }
    catch (Error err)
    {
      // Other errors keep only their localized message in the CMException.
      throw new CMException(err.getLocalizedMessage()); 
    }
    finally
    {
      // Runs only when an exception left the connection open; close failures are ignored so the
      // original exception propagates.
      if (wrapper != null)
      {
        try
        {
          wrapper.closeConnection();
        }
        catch (Exception exc)
        {
          // no op
        }
      }

    }
  }

  /**
   * Clear all fields on this panel
   */
  public void clear()
  {
    // All three cards are cleared whichever one is shown; the role combo keeps its value.
    _basicPanel.clear();
    _tNSPanel.clear();
    _advancedPanel.clear();
  }

  /**
   * Update fields base on cd
   */
  public void updatePrompts(ConnectionDescriptor cd)
  {
    String hostname = cd.getHostname();
    String role = cd.getRole();
    // Only the exact value "SYSDBA" selects index 1, and anything else, including null, selects
    // "default".
    if(role != null && role.equals("SYSDBA"))
    	cbxRole.setSelectedIndex(1);
    else
    	cbxRole.setSelectedIndex(0);
    // A hostname means the Basic card; otherwise the URL is read as a TNS or SQL*Net name.
    if (hostname != null)
    {
      _btnBasic.setSelected(true);
      _basicPanel.tfdHost.setText(hostname);
      
      String port = cd.getJdbcPort();
      // A missing port shows 1521.
      _basicPanel.tfdPort.setText(port != null ? port : "1521");
      _basicPanel.tfdSid.setText(cd.getSid());
      _basicPanel.tfdService.setText(cd.getProperty("ServiceName"));
      // A non-empty SID selects the SID button, and an empty or null SID falls back to the service
      // name.
      if (cd.getSid() != null && cd.getSid().length() > 0)
      {
        _basicPanel.btnSid.setSelected(true);
        _basicPanel.btnService.setSelected(false);
      }
      else
      {
        // it is assumed service may be present. In zero-length anyway
        _basicPanel.btnService.setSelected(true);
        _basicPanel.btnSid.setSelected(false);
      }
    }
    else
    {
      // Check if exists in the TNS naming if it does don't use the sql.net.
      // Use naming radio button.
      _btnTns.setSelected(true);
      String url = cd.getURL();
      // Keeps the text after the last '@', so "jdbc:oracle:oci8:@mydb" gives "mydb". When there is
      // no '@', lastIndexOf returns -1, and the +1 keeps the whole URL, such as a bare alias.
      String sid = url.substring(url.lastIndexOf('@') + 1);
      _tNSPanel.cbxTnsName.setSelectedItem(sid);
      // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so this
      // equality check tells whether the name is a known TNS entry. An unknown name goes into the
      // SQL*Net field instead.
      if ( _tNSPanel.cbxTnsName.getSelectedItem() != null && _tNSPanel.cbxTnsName.getSelectedItem().equals(sid))
      {
        _tNSPanel.btnTns.setSelected(true);
      }
      else
      {
        _tNSPanel.tfdSqlNetName.setText(sid);
        _tNSPanel.btnSqlNet.setSelected(true);        
      }

    }
    // get connection name
    cd.put("ConnectionName", getConnectionName());
  }

  public ConnectionDescriptor getConnectionDescriptor()
  {
    // Fills and returns the descriptor passed to setConnectionDescriptor, so that call must come
    // first.
    return getInput(_connDescr);
  }
  
  public String getDriver()
  {
    return DRIVER_CLASS_NAME;
  }


 
  /*
   * (non-Javadoc)
   * @see
   * oracle.dbtools.raptor.connections.IConnectionPanel#setDialog(oracle.dbtools.raptor.connections.ConnectionDialog)
   */
  public void setDialog(ConnectionDialog dialog)
  {
    // The dialog is stored first so that getDialog returns it for the Enter-key attachments on
    // each card.
    super.setDialog(dialog);
    getDialog().attachEnterKey(_basicPanel);
    getDialog().attachEnterKey(_advancedPanel);
    getDialog().attachEnterKey(_tNSPanel);
  }
}
