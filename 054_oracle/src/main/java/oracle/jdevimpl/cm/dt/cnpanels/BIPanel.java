/*
 * Wizard page that collects the host and port of a BI server and writes a JDBC driver name, host,
 * port and URL into the connection descriptor. The driver field is read-only and shows the name
 * returned by findDriver. Edits to the host or port fields fire a shared document listener, which
 * enables or disables the wizard's buttons through the callbacks saved in onEntry. onEntry loads
 * host and port from the descriptor, with localhost and 9703 as defaults. validatePanel rejects an
 * empty host or an empty or zero port, and onExit stores the values and builds the URL.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Wizard panel used to collect database connection information for 
 * BI connections.
 */
final class BIPanel  extends ConnectionPanel implements ActionListener  
{
  private JTextField        cmbDriver;
  private JTextField        fldHost;
  private WholeNumberField  fldPort;
  /**
   * Set in onEntry and null until then, so document events fired while the constructor sets its
   * defaults leave the wizard buttons alone.
   */
  private WizardCallbacks _callbacks;

  /**
   * One listener is shared by the host and port documents; every insert, removal or attribute
   * change re-checks the buttons.
   */
  private DocumentListener documentListener;

  private void initFields()
  {
    cmbDriver      = new JTextField();
    fldHost        = new JTextField();
    fldPort        = new WholeNumberField(4);
    documentListener = 
      new DocumentListener()
      {
        public void insertUpdate(DocumentEvent evt)
        {
          _updateButtons();
        }    
        public void removeUpdate(DocumentEvent evt)
        {
          _updateButtons();
        }    
        public void changedUpdate(DocumentEvent evt)
        {
          _updateButtons();
        }    
      };
  }

  BIPanel() 
  {
    initFields();
    
    JLabel lblDriver      = new JLabel();
    JLabel lblHost        = new JLabel();
    JLabel lblJdbcPort    = new JLabel();

    ResourceUtils.resLabel(lblDriver,cmbDriver,ConnectionArb.getString(ConnectionArb.OTP_SELDRIVER));               
    ResourceUtils.resLabel(lblHost,fldHost,ConnectionArb.getString(ConnectionArb.BI_SERVER_HOST));               
    ResourceUtils.resLabel(lblJdbcPort,fldPort, ConnectionArb.getString(ConnectionArb.BI_SERVER_PORT));               
    fldHost.getDocument().addDocumentListener(documentListener);
    fldPort.getDocument().addDocumentListener(documentListener);
    fldHost.setText("localhost");
    fldPort.setNumber(new Integer(9703));        

    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper( WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.OTP_HINT_TEXT));
    hintText.setPreferredAspectRatio(0.0f);

    // The driver name is shown but disabled, since onExit writes findDriver's value and never this
    // field's text.
    cmbDriver.setText(findDriver());
    cmbDriver.setEnabled(false);

    setLayout(new GridBagLayout() );       

    Insets insetsAll        = new Insets( 5, 5, 5, 5);
    Insets insetsFieldPad   = new Insets( 0, 5, 5, 5); 

    add( hintText,            gbc(0,0,3,1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,15,5)) );        
    add( lblDriver,           gbc(0,1,2,1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       insetsAll ));            
    add( cmbDriver,           gbc(2,1,1,1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insetsAll ));           
    add( lblHost,             gbc(0,2,2,1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       insetsAll ));            
    add( fldHost,             gbc(2,2,1,1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insetsAll ));           
    add( lblJdbcPort,         gbc(0,3,2,1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       insetsAll ));            
    add( fldPort,             gbc(2,3,1,1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insetsAll ));           
    
    // This empty label has weight 1.0 in both directions and takes the spare space, keeping the
    // rows packed at the top left.
    add(new JLabel(),         gbc(0,4,1,1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insetsFieldPad));
    setHelpID("f1_idewcxnconnection_html");
  }

  public void onEntry(TraversableContext tc)
  {
      entryInit( tc, Boolean.TRUE, fldHost);
      _callbacks = tc.getWizardCallbacks();
      ConnectionDescriptor desc = getConnectionDescriptor(tc);

      // A null stored host falls back to localhost. A stored port is parsed with new Integer, so
      // non-numeric text throws NumberFormatException, and a null port falls back to 9703.
      String host = desc.getHostname();
      if (host == null)
          host = "localhost";
      
      String jdbcPort       = desc.getJdbcPort();

      fldHost.setText(host);
      if (jdbcPort != null)
          fldPort.setNumber( new Integer(jdbcPort) );
      else
          fldPort.setNumber( new Integer(9703) );

      enableControls();
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
      exitInit(tc);
      ConnectionDescriptor desc = getConnectionDescriptor(tc);

      String  driver  = findDriver();
      // The driver is computed again here rather than read from the disabled field.
      desc.put("JdbcDriver",  driver);
    
      String host = fldHost.getText();
      Number portNum = fldPort.getNumber();
      // An empty port field gives a null number, which is stored as a null JDBC_PORT.
      String port = (portNum != null)?portNum.toString():null;
      
      desc.put("HOSTNAME", host);
      desc.put("JDBC_PORT"  , port);
      desc.put("URL", "jdbc:oraclebi://"+desc.getHostname()+":"+desc.getJdbcPort()+"/");
  }

  protected void  validatePanel(TraversableContext tc) throws ConnectionPanelException

  {
    String host =  fldHost.getText();
    Number portNum = fldPort.getNumber();
    String port = (portNum != null)?portNum.toString():null;
  
    // The host is checked first, so when both fields are invalid only the host message is raised.
    // The port fails when the field holds no number or the number 0.
    if (!ModelUtil.hasLength(host))
    {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_HOSTNAME));
    }
    else if (!ModelUtil.hasLength(port) || port.equals("0"))
    {
       throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTP_ERROR_PORT)); 
    }
    //else The fields for host and port are OK.
  }

  public void actionPerformed(ActionEvent e)  
  {
    // On any action event this re-enables both fields and refreshes the button state.
    enableControls();  
  }

  private void  enableControls() 
  { 
    fldHost.setEnabled(true);
    fldPort.setEnabled(true);
    _updateButtons();
  }

  private void _updateButtons()  
  {
    if (_callbacks != null) 
    {
      String host =  fldHost.getText();
      Number port = fldPort.getNumber();
      // The buttons are enabled only when the host is non-empty and the port is a number above 0,
      // so a blank host or a port of 0 gives false. The same flag goes to the second and third
      // wizardEnableButtons arguments, with null as the first.
      Boolean enabled = (ModelUtil.hasLength(host) &&  (port == null? false : ( port.intValue() > 0)));
      _callbacks.wizardEnableButtons(null, enabled, enabled);
    }
  }

  /**
   * Returns the BI JDBC driver class name. Class.forName only tries to load the class and any
   * exception is caught, so the same name comes back whether or not the class can be loaded.
   */
  private String findDriver()
  {
      String driver = null;
      try
      {
          driver = "oracle.bi.jdbc.AnaJdbcDriver";
          Class.forName(driver);
      } 
      catch (Exception ex) 
      {
          driver = "oracle.bi.jdbc.AnaJdbcDriver";
      }
      return driver;
  }
}
