/*
 * Edits HTTP proxy settings (host, port, exception list and optional proxy user name and
 * password), each held in a Swing control that the constructor builds and lays out. As a
 * traversable options page, onEntry copies the ProxyOptions object found under "proxy-options" in
 * the context into the controls, and onExit writes the controls back into that same object.
 * setProxyOptions and getProxyOptions do the same transfer without a context, the latter into a
 * new object. The "use proxy" checkbox gates the other proxy controls, and the credential fields
 * are enabled only while both checkboxes are selected.
 */
package oracle.ide.webbrowser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ProxySettingsArb;
import oracle.ide.util.ResourceUtils;

/**
 * Provides the UI for setting HTTP proxy settings.
 */
public
final class ProxySettingsPanel extends DefaultTraversablePanel
{
  /**
   * Master switch: its state decides, through the tracker and updateProxyAuthFields, whether the
   * other proxy controls are enabled.
   */
  private JCheckBox checkbox_useProxy;
  private JTextField textfield_proxyHost;
  private WholeNumberField textfield_proxyPort;
  private JTextField textfield_proxyExceptions;
  /**
   * Its selected state alone does not enable the credential fields; updateProxyAuthFields combines
   * it with checkbox_useProxy.
   */
  private JCheckBox checkbox_useProxyAuth;
  /**
   * The credential labels are kept as fields, unlike the host, port and exceptions labels, because
   * updateProxyAuthFields changes their enablement after construction.
   */
  private JLabel label_proxyUserName;
  private JTextField textfield_proxyUserName;
  private JLabel label_proxyPassword;
  private JPasswordField textfield_proxyPassword;

  public ProxySettingsPanel()
  {
    super();
    // Every setter and getter dereferences the controls, so they must be created here before any
    // other method is called.
    initializeComponent();
  }

  private
  void initializeComponent()
  {
    // create the components used in this panel and bind their labels and mnemonics
    String useProxyText = ProxySettingsArb.getString(ProxySettingsArb.USE_PROXY);
    this.checkbox_useProxy = new JCheckBox();
    ResourceUtils.resButton( checkbox_useProxy, useProxyText );

    String proxyHostText = ProxySettingsArb.getString(ProxySettingsArb.PROXY_HOST);
    String proxyPortText = ProxySettingsArb.getString(ProxySettingsArb.PROXY_PORT);
    String proxyExceptionsText = ProxySettingsArb.getString(ProxySettingsArb.PROXY_EXCEPTIONS);
    String exceptionsHintText = ProxySettingsArb.getString( ProxySettingsArb.PROXY_EXCEPTIONS_HINT );
    JLabel label_proxyHost = new JLabel();
    JLabel label_proxyPort = new JLabel();
    JLabel label_proxyExceptions = new JLabel();
    JMultiLineLabel label_exceptionsHint = new JMultiLineLabel(exceptionsHintText);
    // Reserves four rows of height for the wrapped hint text.
    label_exceptionsHint.setMinimumRows( 4 );

    this.textfield_proxyHost = new JTextField();
    this.textfield_proxyPort = new WholeNumberField( 8 );
    this.textfield_proxyExceptions = new JTextField();

    ResourceUtils.resLabel( label_proxyHost, textfield_proxyHost, proxyHostText );
    ResourceUtils.resLabel( label_proxyPort, textfield_proxyPort, proxyPortText );
    ResourceUtils.resLabel( label_proxyExceptions, textfield_proxyExceptions, proxyExceptionsText );

    String useProxyAuthText = ProxySettingsArb.getString(ProxySettingsArb.USE_PROXY_AUTH);
    this.checkbox_useProxyAuth = new JCheckBox();
    ResourceUtils.resButton( checkbox_useProxyAuth, useProxyAuthText );

    String proxyUserNameText = ProxySettingsArb.getString(ProxySettingsArb.PROXY_USERNAME);
    String proxyPasswordText = ProxySettingsArb.getString(ProxySettingsArb.PROXY_PASSWORD);
    this.label_proxyUserName = new JLabel();
    this.label_proxyPassword = new JLabel();
    this.textfield_proxyUserName = new JTextField();
    this.textfield_proxyPassword = new JPasswordField();

    ResourceUtils.resLabel( label_proxyUserName, textfield_proxyUserName, proxyUserNameText );
    ResourceUtils.resLabel( label_proxyPassword, textfield_proxyPassword, proxyPasswordText );

    // plug in the support for dependent components, so that when the "Use proxy" checkbox is
    // not selected, the proxy settings components will be disabled
    Component[] dependents = new Component[] { label_proxyHost, textfield_proxyHost,
                                               label_proxyPort, textfield_proxyPort,
                                               label_proxyExceptions, textfield_proxyExceptions, 
                                               label_exceptionsHint, checkbox_useProxyAuth };
    // The auth checkbox is among the dependents, but the user name and password controls are not,
    // because their enablement depends on two checkboxes and is handled by the listener below.
    new ItemSelectableTracker(checkbox_useProxy, dependents);

    ItemListener listener =
      new ItemListener()
      {
        public final void itemStateChanged(ItemEvent event)
        {
          // Recomputes from both checkboxes, so one listener can serve either of them.
          updateProxyAuthFields();
        }
      };
    // Registered on both checkboxes so that toggling either one recomputes credential enablement;
    // without this first registration, clearing "use proxy" would leave the credential fields
    // enabled.
    this.checkbox_useProxy.addItemListener(listener);
    this.checkbox_useProxyAuth.addItemListener( listener );

    // The enablement of the proxy auth fields depends on the state of both checkboxes
    updateProxyAuthFields();
    
    // assemble the components into the panel
    setLayout(new GridBagLayout());
    
    // The indented insets add 24 pixels of left space (29 versus 5), so the labels in column 0 sit
    // indented below the checkbox row.
    Insets defaultInsets = new Insets(2,5,2,5);
    Insets indentedInsets = new Insets(2,29,2,5);
    // Row 0 spans both columns (gridwidth 2), so the checkbox is not squeezed into the label
    // column.
    GridBagConstraints constraints = new GridBagConstraints(0,0,2,1,1.0,0.0,
                                                            GridBagConstraints.WEST,
                                                            GridBagConstraints.NONE,
                                                            defaultInsets,
                                                            0,0);
    this.add(checkbox_useProxy, constraints);

    // Labels in column 0 have weightx 0, so all extra width goes to the fields in column 1.
    constraints = new GridBagConstraints(0,1,1,1,0.0,0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                indentedInsets,
                                                0,0);
    this.add(label_proxyHost, constraints);
    constraints = new GridBagConstraints(1,1,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         defaultInsets,
                                         0,0);
    this.add(textfield_proxyHost, constraints);

    constraints = new GridBagConstraints(0,2,1,1,0.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         indentedInsets,
                                         0,0);
    this.add(label_proxyPort, constraints);
    // The port field uses fill NONE, so it keeps its preferred width while the host and exceptions
    // fields stretch.
    constraints = new GridBagConstraints(1,2,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         defaultInsets,
                                         0,0);
    this.add(textfield_proxyPort, constraints);

    constraints = new GridBagConstraints(0,3,1,1,0.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         indentedInsets,
                                         0,0);
    this.add(label_proxyExceptions, constraints);
    constraints = new GridBagConstraints(1,3,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         defaultInsets,
                                         0,0);
    this.add(textfield_proxyExceptions, constraints);

    // The hint sits in column 1 only, directly below the exceptions field, leaving column 0 empty
    // in row 4.
    constraints = new GridBagConstraints(1,4,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.BOTH,
                                         defaultInsets,
                                         0,0);
    this.add(label_exceptionsHint, constraints);
    // The 15-pixel top inset separates the authentication checkbox from the hint, and the 29-pixel
    // left inset lines it up with the indented labels above.
    constraints = new GridBagConstraints( 0, 5, 2, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(15,29,2,5),
                                         0, 0 );
    this.add( this.checkbox_useProxyAuth, constraints );

    // The credential controls go in a nested panel with its own grid, so the width of their label
    // column is independent of the outer host and exceptions labels.
    JPanel panel_proxyAuth = new JPanel();
    panel_proxyAuth.setLayout( new GridBagLayout() );
    // Rows start at 1 here; GridBagLayout gives an empty row 0 no height, so the layout is
    // unaffected.
    constraints = new GridBagConstraints(0,1,1,1,0.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         indentedInsets,
                                         0,0);
    panel_proxyAuth.add( this.label_proxyUserName, constraints );
    constraints = new GridBagConstraints(1,1,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         defaultInsets,
                                         0,0);
    panel_proxyAuth.add( this.textfield_proxyUserName, constraints );
    constraints = new GridBagConstraints(0,2,1,1,0.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         indentedInsets,
                                         0,0);
    panel_proxyAuth.add( this.label_proxyPassword, constraints );
    constraints = new GridBagConstraints(1,2,1,1,1.0,0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         defaultInsets,
                                         0,0);
    panel_proxyAuth.add( this.textfield_proxyPassword, constraints );

    // The nested panel's 24-pixel left inset plus the 29-pixel inner label inset indents the
    // credential labels further than the outer labels, and HORIZONTAL fill lets the inner fields
    // stretch with the page.
    constraints = new GridBagConstraints( 0, 6, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets( 0, 24, 0, 0 ),
                                          0, 0 );
    add( panel_proxyAuth, constraints );
  }

  // Setters for various pieces of state maintained in this panel
  public
  void setHost(String host)
  {
    this.textfield_proxyHost.setText(host);
  }

  public
  void setPort(String port)
  {
    this.textfield_proxyPort.setText(port);
  }

  public
  void setExceptions(String exceptions)
  {
    this.textfield_proxyExceptions.setText(exceptions);
  }

  public
  void setUseProxy(boolean useProxy)
  {
    this.checkbox_useProxy.setSelected(useProxy);
  }

  public
  void setUseProxyAuthentication( boolean useProxyAuthentication)
  {
    this.checkbox_useProxyAuth.setSelected( useProxyAuthentication );
  }

  public
  void setUserName( String userName )
  {
    this.textfield_proxyUserName.setText( userName );
  }

  public
  void setPassword( String password )
  {
    this.textfield_proxyPassword.setText( password );
  }

  // Accessor methods for the contents of this panel
  public
  String getHost()
  {
    return this.textfield_proxyHost.getText();
  }

  public
  String getPort()
  {
    // Any RuntimeException from getValue leaves this empty string as the result, so callers see ""
    // instead of an exception; otherwise the result is the decimal text of the value, for example
    // "8080".
    String retValue = "";
    try
    {
      retValue = Integer.toString(this.textfield_proxyPort.getValue());
    }
    // if there's a problem, do nothing, which will return the initialized value
    catch(RuntimeException exception) {}

    return retValue;
  }

  public
  String getExceptions()
  {
    return this.textfield_proxyExceptions.getText();
  }

  public
  boolean getUseProxy()
  {
    return this.checkbox_useProxy.isSelected();
  }

  public 
  boolean getUseProxyAuthentication()
  {
    return this.checkbox_useProxyAuth.isSelected();
  }

  public
  String getUserName()
  {
    return this.textfield_proxyUserName.getText();
  }

  public
  String getPassword()
  {
    // Builds a String from the field's char array, because ProxyOptions takes the password as a
    // String.
    return new String( this.textfield_proxyPassword.getPassword() );
  }
  
  public 
  void setProxyOptions(ProxyOptions proxyOptions)
  {
    // Unlike onEntry, no context is involved here; null flags in the options become false through
    // valueOf.
    setHost(proxyOptions.getProxyHost());
    setPort(proxyOptions.getProxyPort());
    // Setting a checkbox to a new state fires the item listener, so credential enablement follows
    // the loaded values.
    setUseProxy(valueOf(proxyOptions.getUseProxy()));
    setExceptions(proxyOptions.getProxyExceptions());
    setUseProxyAuthentication(valueOf(proxyOptions.getUseProxyAuthentication()));
    setUserName(proxyOptions.getProxyUserName());
    setPassword(new String(proxyOptions.getProxyPassword()));
  }
  
  private static boolean valueOf(Boolean value)
  {
      // Maps a missing (null) flag to false, so unset options show both checkboxes cleared.
      return value == null ? false : value.booleanValue();
  }
  
  public 
  ProxyOptions getProxyOptions()
  {
    // Returns a fresh object built from the controls; neither the object passed to setProxyOptions
    // nor the one held in the context is changed.
    ProxyOptions po = new ProxyOptions();
    po.setProxyHost(getHost());
    po.setProxyPort(getPort());
    po.setProxyExceptions(getExceptions());
    po.setUseProxy(getUseProxy());
    po.setUseProxyAuthentication(getUseProxyAuthentication());
    po.setProxyUserName(getUserName());
    po.setProxyPassword(getPassword());
    return po;
  }

  private
  void updateProxyAuthFields()
  {
    // Example: "use proxy" selected and "use authentication" cleared gives false, which disables
    // both credential labels and fields; they are enabled only when both boxes are selected.
    final boolean enabled = this.checkbox_useProxy.isSelected() && this.checkbox_useProxyAuth.isSelected();
    this.label_proxyUserName.setEnabled( enabled );
    this.label_proxyPassword.setEnabled( enabled );
    this.textfield_proxyUserName.setEnabled( enabled );
    this.textfield_proxyPassword.setEnabled( enabled );
  }
  
  // TraversableContext callback methods
  public
  void onEntry(TraversableContext traversableContext)
  {
    // Null Boolean flags are read as false, the same rule valueOf applies in setProxyOptions.
    ProxyOptions proxyOptions = findProxyOptions(traversableContext);
    Boolean b = proxyOptions.getUseProxy();
    boolean useProxy = (b != null ? b.booleanValue() : false);
    final String proxyHost = proxyOptions.getProxyHost();
    final String proxyPort = proxyOptions.getProxyPort();
    final String proxyExceptions = proxyOptions.getProxyExceptions();
    b = proxyOptions.getUseProxyAuthentication();
    final boolean useProxyAuth = (b != null ? b.booleanValue() : false);
    final String proxyUserName = proxyOptions.getProxyUserName();
    final String proxyPassword = proxyOptions.getProxyPassword();

    setHost( proxyHost );
    setPort( proxyPort );
    setExceptions( proxyExceptions );
    // The checkboxes are set after the text fields; each setSelected that changes state fires the
    // listener, which refreshes credential enablement.
    setUseProxy( useProxy );
    setUseProxyAuthentication( useProxyAuth );
    setUserName( proxyUserName );
    setPassword( proxyPassword );
  }

  public
  void onExit(TraversableContext traversableContext)
      throws TraversalException
  {
    // Writes into the same ProxyOptions instance the context holds, so the edits are visible to
    // anything else that reads "proxy-options" from it.
    ProxyOptions proxyOptions = findProxyOptions(traversableContext);
    final boolean useProxy = getUseProxy();
    final String proxyHost = getHost();
    final String proxyExceptions = getExceptions();
    // The port is stored as text; if the field's value could not be read, getPort yields "" and
    // that empty string is what gets stored.
    final String proxyPort = getPort();
    final boolean useProxyAuth = getUseProxyAuthentication();
    final String proxyUserName = getUserName();
    final String proxyPassword = getPassword();
    
    proxyOptions.setUseProxy(useProxy ? Boolean.TRUE : Boolean.FALSE);
    proxyOptions.setProxyHost(proxyHost);
    proxyOptions.setProxyExceptions(proxyExceptions);
    proxyOptions.setProxyPort(proxyPort);
    proxyOptions.setUseProxyAuthentication(useProxyAuth);
    proxyOptions.setProxyUserName(proxyUserName);
    proxyOptions.setProxyPassword(proxyPassword);
  }

  private
  ProxyOptions findProxyOptions(TraversableContext traversableContext)
  {
    // The value under "proxy-options" (the same key BrowserMigrator moves between setting groups)
    // is cast to ProxyOptions; any other type throws ClassCastException here.
    final ProxyOptions proxyOptions =
      (ProxyOptions)traversableContext.find("proxy-options");
    return proxyOptions;
  }
}
