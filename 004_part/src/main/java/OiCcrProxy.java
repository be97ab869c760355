import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.NumberTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedImagePainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiif.oiifm.OiifmImage;
import oracle.sysman.oii.oiix.OiixOraparam;

/**
* This class displays a dialog that asks for proxy connection information
*
* having the following name,
*     cs_dialogProxy, cs_proxyDescription, cs_proxyTest, cs_continue, cs_cancel,
*     cs_proxyServerPrompt, cs_proxyPortPrompt, cs_proxyUserPrompt,
*     cs_proxyPasswordPrompt
*
*/

public class OiCcrProxy extends BufferedDialog implements ActionListener, WindowListener {

  /**
   * Modal dialog that reads proxy settings from the given Properties and tests them through
   * ocmValidation. doModal returns the same Properties object, updated when continue succeeds.
   */
  private static String BACKGROUND_IMAGE="bg.jpg";
  private boolean isTested = false;
  private static final String DEFAULT_TITLE = "Proxy";

  private static final String DIALOG_NAME    = "OiCcrProxy";

  private GridBagLayout gridBag = new GridBagLayout();
  private GridBagConstraints gbc = new GridBagConstraints();

  private MultiLineLabel cs_dialogProxy = OiCustLibUtils.mkMllLabel("Oracle Configuration Manager Connection Settings");
  private boolean b_noConnClicked = false;

  private MultiLineLabel cs_proxyDescription = OiCustLibUtils.mkMllLabel("The following inputs enable Oracle Configuration Manager to communicate with Central Service via Internet.");

  private LWTextField s_proxyServer      = new LWTextField();
  private LWTextField s_proxyPort        = new NumberTextField();
  private LWTextField s_proxyUser        = new LWTextField();
  /**
   * This field blocks copy and cut, so the password cannot be moved to the clipboard.
   */
  private LWTextField s_proxyPassword    = new MyLWPasswordText();

  private LWLabel proxyServerLbl       = OiCustLibUtils.mkLabel("Proxy Ser&ver:",s_proxyServer);
  private LWLabel proxyPortLbl         = OiCustLibUtils.mkLabel("P&ort:",s_proxyPort);
  private LWLabel proxyUserLbl         = OiCustLibUtils.mkLabel("Proxy Use&rname:",s_proxyUser);
  private LWLabel proxyPswdLbl          = OiCustLibUtils.mkLabel("Pass&word:",s_proxyPassword);

  private PushButton proxyTest = OiCustLibUtils.mkButton("&Test ");

  private Frame m_frame;
  private Dimension m_prefSize;

  Properties fieldProperties ;

  /**
   * getValues passes the cs_continue and cs_cancel properties to these buttons through
   * OiCustLibUtils.setText.
   */
  private PushButton continueButton = OiCustLibUtils.mkButton("O");
  private PushButton cancelButton  = OiCustLibUtils.mkButton("C");

  private static String errorTitle = "Connectivity Error";
  /**
   * These are static, so a title or message set by one dialog stays in effect for every later
   * dialog.
   */
  private static String cs_failureMsg = "";



  // Declaring the Object for the OCM Validation
   OcmDialogValidation  ocmValidation = null;

  /**
  * Returns the label used for Proxy Prompt.
  *
  * @return java.awt.String
  */

  public String getcs_dialogProxy() {
      return cs_dialogProxy.getText();
  }

    /** Sets the label used for Proxy Prompt.  */

  public void setcs_dialogProxy(String s) {
    // A null or blank value keeps the current text. The title font is applied in either case.
    if (s!=null && s.trim().length()>0) {
      cs_dialogProxy.setText(s);
    }
    cs_dialogProxy.setFont(OiCustLibUtils.font_title);
  }

  /**
   * This function gets the flag for No proxy checkbox
   * has been pressed
   */
  public boolean getb_noConnClicked() {
    return b_noConnClicked;
  }
   /**
   * This function sets the flag if the No Connectivity
   * button is clicked.
   */

  public void setb_noConnClicked(boolean noConnClicked) {
     b_noConnClicked = noConnClicked;
  }


  /**
  * Returns the label used for Proxy description message.
  *
  * @return java.awt.String
  */
  public String getcs_proxyDescription() {
      return cs_proxyDescription.getText();
  }

  /** Sets the label used for Proxy description message.  */
  public void setcs_proxyDescription(String s) {
    if (s!=null && s.trim().length()>0) { cs_proxyDescription.setText(s); }
  }

  /** Sets initial value of Proxy Server name.   */
  public void sets_proxyServer(String s) {
      // As with the other initial-value setters, a null or blank value leaves the field unchanged,
      // so a missing property keeps its earlier content.
      if (s!=null && s.trim().length()>0) { s_proxyServer.setText(s); }
  }

  /**
  * Returns Proxy Server name.  This is either the initial value passed in
  * via sets_proxyServer or the value entered by the user.
  *
  * @return java.awt.String
  */
  public String gets_proxyServer() {
      return s_proxyServer.getText();
  }

  /** Sets initial value of Proxy Port number.   */
  public void sets_proxyPort(String s) {
     if (s!=null && s.trim().length()>0) {s_proxyPort.setText(s);}
  }

  /**  Returns Proxy Port number.
  * This is either the initial value passed in via sets_proxyPort
  * or the value entered by the user.
  *
  * @return java.awt.String
  */

   public String gets_proxyPort() {
      return s_proxyPort.getText();
  }

  /** Sets initial value of Proxy user name.   */
  public void sets_proxyUser(String s) {
       if (s!=null && s.trim().length()>0){ s_proxyUser.setText(s);};
  }

  /**
  * Returns Proxy user name.
  * This is either the initial value passed in via sets_proxyUser
  * or the value entered by the user.
  *
  * @return java.awt.String
  */
  public String gets_proxyUser() {
      return s_proxyUser.getText();
  }

  /** Sets initial value of Proxy user password.   */
  public void sets_proxyPassword(String s) {
     if (s!=null && s.trim().length()>0) {s_proxyPassword.setText(s); }
  }

  /**  Returns Proxy user password.
  * This is either the initial password passed in via sets_proxyPassword
  * or the value entered by the user.
  *
  * @return java.awt.String
  */
  public String gets_proxyPassword() {
      return s_proxyPassword.getText();
  }

  // Proxy Server methods
    /**  Sets the label used for Proxy Server Name.  */

  public void setcs_proxyServerPrompt(String s) {
     OiCustLibUtils.setText(proxyServerLbl,s);
  }
   /**  Returns the label used for  Proxy Server Name.    */
  public String getcs_proxyServerPrompt() {
      return proxyServerLbl.getText();
  }

  // Proxy port methods
    /**  Sets the label used for Proxy port number.  */

  public void setcs_proxyPortPrompt(String s) {
     OiCustLibUtils.setText(proxyPortLbl,s);
  }
   /**  Returns the label used for  Proxy port number.    */
  public String getcs_proxyPortPrompt() {
      return proxyPortLbl.getText();
  }

  // Proxy User  methods
    /**  Sets the label used for Proxy user name.  */

  public void setcs_proxyUserPrompt(String s) {
     OiCustLibUtils.setText(proxyUserLbl,s);
  }
   /**  Returns the label used for  Proxy user name.    */
  public String getcs_proxyUserPrompt() {
      return proxyUserLbl.getText();
  }

  // Password methods
    /**  Sets the label used for Proxy password name.  */

  public void setcs_proxyPasswordPrompt(String s) {
     OiCustLibUtils.setText(proxyPswdLbl,s);
  }
   /**  Returns the label used for  Proxy password name.    */
  public String getcs_proxyPasswordPrompt() {
      return proxyPswdLbl.getText();
  }

  // Proxy Testing methods
    /**  Sets the label used for Test button.  */
  public void setcs_proxyTest(String s) {
     OiCustLibUtils.setText(proxyTest,s);
  }
   /**  Returns the label used for  Proxy Test button.    */
  public String getcs_proxyTest() {
      return proxyTest.getLabel();
  }

  // Continue methods
    /**  Sets the label used for Continue button.  */
  public void setcs_continue(String s) {
          OiCustLibUtils.setText(continueButton,s);
  }
   /**  Returns the label used for  Continue button.    */
  public String getcs_continue() {
      return continueButton.getLabel();
  }

  // Cancel methods
  /**  Sets the label used for Cancel button.  */
   public void setcs_cancel(String s) {
          OiCustLibUtils.setText(cancelButton,s);
  }
   /**  Returns the label used for  Cancel button.    */
  public String getcs_cancel() {
      return cancelButton.getLabel();
  }

  /**
  * Returns a string representing the error title
  */
  public String getcs_errorTitle()
  {
    return this.errorTitle;
  }
  /**
  * method used to set the error title
  *
  * @params String error title
  */
  public void setcs_errorTitle ( String m )
  {
    if(m != null && m.trim().length()>0) {
      this.errorTitle = m;
    }
  }
  /**
  * Returns a string representing the error message
  * when wrong Proxy server,port, user name and password is entered
  */
  public String getcs_failureMsg()
  {
    return this.cs_failureMsg;
  }
  /**
  * method used to set the dialog error message
  *
  * @params String error message
  */
  public void setcs_failureMsg( String m )
  {
    if(m != null && m.trim().length()>0) {
      this.cs_failureMsg = m;
    }
  }

  /** Construct Proxy Dialog.    */
  public OiCcrProxy(Frame dialog,
                     Properties fieldProperties,OcmDialogValidation ocmValidation )
  {

    // fieldProperties must be non-null, because the title is read from it first. The dialog is
    // modal.
    super(dialog, fieldProperties.getProperty("cs_dialogProxy"), true);


    this.fieldProperties = fieldProperties;

    this.ocmValidation = ocmValidation;

    // Field initializers have already run at this point, so getValues can fill the labels and
    // fields before createProxyPanel places them.
    getValues(fieldProperties);
    setLayout(new BorderLayout());
    LWContainer outerp = createProxyPanel();
    this.m_frame = dialog;
    // The fixed size of 500x350 is returned by all three size getters, so pack keeps it.
    m_prefSize = new Dimension(500, 350);

    setBackground(Color.lightGray);

    // Create a background image.
    final String component_name="Oiir";
    final String table_name="1501";
    OiifmImage oiificm = new OiifmImage(this, component_name);
    String background_image = OiixOraparam.getBackgroundImage();
    // A null or empty background image parameter falls back to bg.jpg.
    if (background_image==null || background_image.length()==0) {
      background_image = BACKGROUND_IMAGE;
    }
    Image background = oiificm.getImageFromAbsolutePath(background_image, false);
    Image bg = oiificm.getImage(table_name);

    FixedImagePainter background_paint = new FixedImagePainter(background, 0);

    // The image is always loaded but painted only when the system property
    // oracle.installer.background is exactly "true", with case mattering.
    if("true".equals(System.getProperty("oracle.installer.background"))) {
      setFill(background_paint);
    }

    LWContainer content = new LWContainer();
    content.setLayout(new BorderLayout());
    add(content, BorderLayout.CENTER);

    LWContainer dpane = new LWContainer();
    dpane.setLayout(new BorderLayout());

    dpane.add(cs_dialogProxy, BorderLayout.NORTH);
    dpane.add(outerp, BorderLayout.CENTER);

    content.add(dpane, BorderLayout.CENTER);

    // Only the test and continue buttons are listened to. Closing the window hides the dialog
    // through windowClosing.
    proxyTest.addActionListener(this);
    continueButton.addActionListener(this);
    addWindowListener(this);

  }

  /**
   * Lays every row out on one grid. The description is on row 0 across all columns. Rows 1 to 4
   * hold a label in column 1 and its field in columns 2 and 3. Row 5 holds the buttons.
   */
  private LWContainer createProxyPanel()
  {
      LWLabel dummy  = new LWLabel("      ");
      LWContainer outerpanel = new LWContainer(gridBag);
       LWContainer panel = new LWContainer(gridBag);

      OiCustLibUtils.addComponent(cs_proxyDescription,panel, gridBag, gbc,
        java.awt.GridBagConstraints.BOTH,
        java.awt.GridBagConstraints.EAST, 0, 0, java.awt.GridBagConstraints.REMAINDER, 1,
        1.0, 1.0,new java.awt.Insets(10,10,5,5));

        // Proxy server name

   
      OiCustLibUtils.addComponent(proxyServerLbl,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 1,1,1,1,
        1.0,0.5,new java.awt.Insets(0,30,0,0));
      OiCustLibUtils.addComponent(s_proxyServer,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.WEST, 2, 1,2,1,
        2.0, 0.5,new java.awt.Insets(0,0,0,30));

        // proxy port name

      OiCustLibUtils.addComponent(proxyPortLbl,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 1,2,1,1,
        1.0,0.5,new java.awt.Insets(0,30,0,0));
       OiCustLibUtils.addComponent(s_proxyPort,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.WEST, 2, 2,2,1,
        2.0, 0.5,new java.awt.Insets(0,0,0,30));

        // Proxy User name

      OiCustLibUtils.addComponent(proxyUserLbl,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 1,3,1,1,
        1.0,0.5,new java.awt.Insets(0,30,0,0));
      OiCustLibUtils.addComponent(s_proxyUser,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 2,3,2,1,
        2.0,0.5,new java.awt.Insets(0,0,0,30));

        // Password

      OiCustLibUtils.addComponent(proxyPswdLbl,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 1, 4,1,1,
        1.0,0.5,new java.awt.Insets(0,30,0,0));

      OiCustLibUtils.addComponent(s_proxyPassword,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 2, 4,2,1,
        2.0,0.5,new java.awt.Insets(0,0,0,30));

      // Buttons

     LWContainer buttonsPanel = new LWContainer();

     OiCustLibUtils.addComponent(proxyTest,panel, gridBag, gbc,
        java.awt.GridBagConstraints.HORIZONTAL,
        java.awt.GridBagConstraints.EAST, 2, 5,1,1,
        1.0,0.5,new java.awt.Insets(0,0,0,0));

     OiCustLibUtils.addComponent(continueButton,panel, gridBag, gbc,
      java.awt.GridBagConstraints.HORIZONTAL,
      java.awt.GridBagConstraints.WEST, 3, 5,1,1,
      1.0,0.5,new java.awt.Insets(0,0,0,30));

     // An empty container fills columns 4 and 5 of the button row and carries the outer padding.
     OiCustLibUtils.addComponent(buttonsPanel,panel, gridBag, gbc,
      java.awt.GridBagConstraints.NONE,
      java.awt.GridBagConstraints.WEST,4,5,2,1,
      2.0,0.5,new java.awt.Insets(0,30,0,30));

    return panel;
  }

  /**
  *
  *  Handles the buttons: the test button chooses no proxy,
  *  the continue button tests and stores the proxy settings,
  *  anything else hides the dialog.
  */
  public void actionPerformed(ActionEvent e) {

    Object src = e.getSource();

    // Selecting no proxy runs no connection test. setProperties is not called, so the returned
    // properties keep their earlier values.
    if (src == proxyTest) {
       ocmValidation.setNoProxy();
       setb_noConnClicked(true);
       setVisible(false);
    }  else if (src == continueButton ) {
       // The dialog closes only after a successful test. On failure an error is shown and the
       // dialog stays open for correction.
       if(testProxy()) {
         setProperties();
         setVisible(false);
       }
    } else {
      setVisible(false);
    }
  }


  /**
   *  This function will test  Proxy setting
   *  This function checks for all the conditions and shows the error
   *  dialog for each validation failure.
   *
   */

  private boolean testProxy()
  {

    String val;
    // if proxy server or proxy port is empty then show an error message
    if(gets_proxyServer().length() == 0 || gets_proxyPort().length() ==0) {
      OiCustLibUtils.
        showErrorMessage(getcs_errorTitle(),OiCustLibUtils.getMessage(getcs_failureMsg()));
      return false;
    }
    else  if (gets_proxyServer().length() == 0 &&
        (gets_proxyPort().length() == 0 ||
            gets_proxyUser().length() > 0    ||
            gets_proxyPassword().length() > 0))
    {
       OiCustLibUtils.
        showErrorMessage(getcs_errorTitle(),OiCustLibUtils.getMessage(getcs_failureMsg()));
      return false;

    }

    if( gets_proxyPort().length() == 0) {
      sets_proxyPort("80");
    }
     // The port text is parsed by new Integer; text that is not a decimal int, such as
     // 99999999999, shows the failure message. Text fields never return null, so even empty
     // credentials are set.
     try {
     val = ocmValidation.TestInstallProxyConnection(gets_proxyServer(),new Integer (gets_proxyPort()).
                                                             intValue(), gets_proxyUser(),gets_proxyPassword(), false);
     } catch (NumberFormatException nfe) {
       OiCustLibUtils.
         showErrorMessage(getcs_errorTitle(),OiCustLibUtils.getMessage(getcs_failureMsg()));
       return false;
     }


        // Success is the string "0". Any other result is shown as the error message.
        if(!val.equals(OcmDialogValidation.PROXY_SUCCESSFUL + "")) {
          OiCustLibUtils.
              showErrorMessage(getcs_errorTitle(),OiCustLibUtils.getMessage(val));
           return false;
        }
        else
        {
            return true;
        }
  }

  /**
  *
  * The following function is used to get all the user properties
  * that can be set.
  *
  * @params : Properties
  */
  private void getValues(Properties fieldProperties) {
    this.setcs_continue(fieldProperties.getProperty("cs_continue"));
    this.setcs_cancel(fieldProperties.getProperty("cs_cancel"));
    this.setcs_proxyTest(fieldProperties.getProperty("cs_proxyTest"));
    this.setcs_dialogProxy(fieldProperties.getProperty("cs_dialogProxy"));
    this.setcs_proxyPortPrompt(fieldProperties.getProperty("cs_proxyPortPrompt"));
    this.sets_proxyUser(fieldProperties.getProperty("proxyUser"));
    this.setcs_proxyUserPrompt(fieldProperties.getProperty("cs_proxyUserPrompt"));
    this.setcs_proxyPasswordPrompt(fieldProperties.getProperty("cs_proxyPasswordPrompt"));
    this.setcs_proxyServerPrompt(fieldProperties.getProperty("cs_proxyServerPrompt"));
    this.setcs_failureMsg( fieldProperties.getProperty("cs_proxyFailureMsg") );
    this.sets_proxyServer(fieldProperties.getProperty("proxyHost"));
    this.sets_proxyPassword(fieldProperties.getProperty("proxyPassword"));
    this.setcs_proxyDescription(fieldProperties.getProperty("proxyDescription"));
    this.sets_proxyPort(fieldProperties.getProperty("proxyPort"));
    this.setb_noConnClicked(Boolean.valueOf(fieldProperties.getProperty("b_noConnClicked")).booleanValue());
  }

 /**
 *  Stores the proxy settings in the field properties
 *
 *  @params : none
 */
 private void setProperties() {

  // Only the continue path calls this. b_noConnClicked is written back only in this branch. The
  // other branch blanks all four proxy values.
  if(!getb_noConnClicked()) {
    fieldProperties.setProperty("proxyHost",gets_proxyServer());
    fieldProperties.setProperty("proxyPort",gets_proxyPort());
    fieldProperties.setProperty("proxyUser",gets_proxyUser());
    fieldProperties.setProperty("proxyPassword",gets_proxyPassword());
    fieldProperties.setProperty("b_noConnClicked",getb_noConnClicked() + "");
  }
  else {
    fieldProperties.setProperty("proxyHost","");
    fieldProperties.setProperty("proxyPort","");
    fieldProperties.setProperty("proxyUser","");
    fieldProperties.setProperty("proxyPassword","");
  }
 }

  /**
  *
  *  This function does the following
  * 1. Calculates the location of dialog
  * 2. Sets the focus
  * 3. make beep
  * 4. show the dialog on screen.
  *
  * @return: Properties
  */
  public Properties doModal() {
    // The dialog is modal, so setVisible(true) returns only after it is hidden. The returned
    // properties then hold whatever continue stored.
    pack();

    WindowUtils.centerWindow(this, m_frame);

    m_frame.requestFocus();
    // display the dialog
    java.awt.Toolkit.getDefaultToolkit().beep();
    setVisible(true);
    return fieldProperties;
  }

  public Dimension getPreferredSize() { return m_prefSize; }
  public Dimension getMaximumSize() { return m_prefSize; }
  public Dimension getMinimumSize() { return m_prefSize; }

  public void windowActivated(WindowEvent event) {
  }


  public void windowClosed(WindowEvent event) {
  }


  /**
   * Closing the window hides the dialog without storing anything, so the properties keep their
   * incoming values.
   */
  public  void windowClosing(WindowEvent event) {
    setVisible(false);
  }


  public  void windowDeactivated(WindowEvent event) {
  }


  public  void windowDeiconified(WindowEvent event) {
  }


  public  void windowIconified(WindowEvent event) {
  }


  public  void windowOpened(WindowEvent event) {
  }

  /** Main routine for testing purposes only    */
  public static void main(String arg[]) {
    Frame frame = new BufferedFrame();
    OiCcrProxy ccrc = new OiCcrProxy(frame,null,null);
    frame.add(ccrc);

    frame.setSize(600,400);
    frame.show();

    // Exit right away when only the resources are to be made.
    for( int i=0; i<arg.length; ++i ) {
      if( arg[i].equalsIgnoreCase("makeResources") ) {
        System.exit( 0 );
      }
    }
 }
}
