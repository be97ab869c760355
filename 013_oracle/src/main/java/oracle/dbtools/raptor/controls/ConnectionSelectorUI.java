/*
 * Shows a panel for choosing a named connection from a combo box, with a details area that shows
 * the chosen connection's user, driver and connect string, and New and Edit buttons that open the
 * connection editor. The combo box and the current name both come from one DBConnectionComboBox.
 * Each combo change calls itemStateChanged, which reloads the details from the ConnectionManager
 * descriptor. The static getConnection method wraps the panel in a one-page dialog and returns the
 * chosen name. It can also open the connection and, if that fails, show the error and ask again.
 * loadSettings and saveSettings keep the last chosen name under CONN_PANEL_SETTINGS_KEY in IDE
 * settings.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.GridBagConstraints2;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.DynamicPropertySet;
import oracle.javatools.util.DynamicPropertySetImpl;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionEditor;

public class ConnectionSelectorUI extends JPanel implements ActionListener, ItemListener
{
  private Logger logger = Logger.getLogger(ConnectionSelectorUI.class.getName());
  /**
   * Set to true when getConnection starts and back to false just before it returns a result, so
   * other code can tell that the selector dialog is running.
   */
  public static boolean SELECTOR_ACTIVE = false;

  /**
   * Connection type names that are passed to the connection editor by actionPerformed; null when
   * no types were given or the lookup failed.
   */
  private String[] _types;
  private boolean  _oracleOnly;
  
  private BorderLayout         mainLayout      = new BorderLayout();
  private JPanel               subPanel        = new JPanel();
  private GridBagLayout        subLayout       = new GridBagLayout();  
  private JWrappedLabel        connectionPrompt = new JWrappedLabel();
  private JLabel               connectionLabel   = new JLabel();
  protected JComboBox          connectionsCombo = null;
  protected JButton            newButton        = new JButton();
  private JButton              editButton       = new JButton();
  
  private GridBagLayout        detailsLayout   = new GridBagLayout();  
  private JPanel               detailsPanel    = new JPanel();
  private JLabel               usernameLabel    = new JLabel();
  private JLabel               usernameField    = new JLabel();

  private JLabel               driverLabel      = new JLabel();
  private JLabel               driverField      = new JLabel();
  private JLabel               urlLabel         = new JLabel();
  private JLabel               urlField         = new JLabel();

  /**
   * Supplies connectionsCombo and is the source of the current connection name for
   * getConnectionName and setConnectionName.
   */
  private DBConnectionComboBox _dbConn         = new DBConnectionComboBox(); 
  
  public static final String CONN_PANEL_SETTINGS_KEY = "ConnectionPanelSettings";
  public static final String LAST_CONNECTION_KEY = "lastConnection";

  /**
   * jbInit exceptions are only logged, so a panel built here may be only partly laid out.
   */
  protected ConnectionSelectorUI()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, "", e);
    }
  }
  
  public ConnectionSelectorUI(String type, boolean oracleOnly)
  {
    this();
    // A null type with oracleOnly gives {"JDBC"}, and a null type without it gives the four
    // JDBC-like types; any other value, for example "X", gives {"X"} and oracleOnly changes
    // nothing.
    String[] types = type == null ?
                     oracleOnly ? new String [] { "JDBC" } :
                                  new String [] { "JDBC", "OTHER_JDBC", "JDBC_ODBC", "ORACLE_LITE" }:
                     new String [] { type };
    setConnectionInfo(types, oracleOnly);
  }

  public ConnectionSelectorUI(String connClassName)
  {
    this();
    String[] connTypes = null;
    try
    {
      // If the lookup fails, connTypes stays null, so the driver row keeps its current visibility
      // and the editor gets null types.
      connTypes = ConnectionManager.getInstance().getConnectionTypeNamesForClass(connClassName);
    }
    catch (Exception e)
    {
      // leave connTypes null
    }
    setConnectionInfo(connTypes, false);
  }

  public ConnectionSelectorUI(String[] types)
  {
    this();
    setConnectionInfo(types, false);
  }

  /**
   * Focus goes to New when the list is empty, because then there is nothing to select.
   */
  public Component getDefaultFocusComponent()
  {
    if(connectionsCombo.getItemCount() < 1)
      return newButton;
    else
      return connectionsCombo;
  }
  public JComboBox getConnCombo()
  {
	  return connectionsCombo;
  }

  private void setConnectionInfo (String[] types, boolean oracleOnly)
  {
    _types      = types;
    _oracleOnly = oracleOnly;

    // With null types the driver row visibility is left as it is.
    if(_types != null)
    {
      boolean isDB = false;
      
      ConnectionManager mgr = ConnectionManager.getInstance();
      
      for(int i = 0; i < types.length; i++)
      {
        ConnectionType type = mgr.getConnectionType(types[i]);
        // The driver row is shown if any requested type belongs to the CLASS_DATABASE connection
        // class; for example, types {"JDBC", "OTHER"} where only OTHER is database-class still
        // show it.
        if("CLASS_DATABASE".equals(type.getConnectionClassName()))
        {
          isDB = true;
          break;
        }
      }
      
      driverLabel.setVisible(isDB);
      driverField.setVisible(isDB);
    }
  }
  
  public static String getConnection(String title, String prompt,
                                     String connName, String connClassName,
                                     boolean oracleOnly)
  {
    return getConnection(title, prompt, connName, connClassName, oracleOnly, false);
  }

  public static String getConnection(final String title, String prompt,
                                     String connName, String connClassName,
                                     boolean oracleOnly, boolean openConnection)
  {
    SELECTOR_ACTIVE = true;
    // The no-argument constructor is used here, so types and visibility are set later by
    // setConnectionInfo.
    final ConnectionSelectorUI panel = new ConnectionSelectorUI();
    HelpSystem.getHelpSystem().registerTopic(panel, "f1_sql_view_connect_html");
    final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.getDefaultFocusComponent(),title);
    
    // OK is enabled only while an item is selected, and Edit only while the list has entries; this
    // listener runs as well as the panel's own itemStateChanged.
    panel.connectionsCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        boolean sel = panel.connectionsCombo.getSelectedIndex() != -1;
        dlg.setOKButtonEnabled(sel);
        panel.editButton.setEnabled(panel.connectionsCombo.getModel().getSize() > 0);
      }
    });
    // The same from the start: the box starts with no connection chosen unless one is given.
    dlg.setOKButtonEnabled(panel.connectionsCombo.getSelectedIndex() != -1);
    panel.editButton.setEnabled(panel.connectionsCombo.getModel().getSize() > 0);
    panel.setConnectionPrompt(prompt);

    String[] connTypes = null;
    try
    {
      connTypes = ConnectionManager.getInstance().getConnectionTypeNamesForClass(connClassName);
    }
    catch (Exception e)
    {
      // leave connTypes null
    }
    panel.setConnectionInfo(connTypes, oracleOnly);
    // A given name is preselected, which fires the listener above and so enables OK.
    if(connName != null)
      panel.setConnectionName(connName);
    String ret = null;
    // runDialog returns true only when the user accepts the dialog.
    boolean ok = WizardLauncher.runDialog(dlg);
    if(ok)
    {
    	ret = panel.getConnectionName();
	    if(openConnection && ret != null)
	    {
	      try
	      {
	        // The chosen connection is opened by name; isClosed is called to force the connection
	        // to be set up, so that failures show here.
	        Connection conn = Connections.getInstance().getConnection(ret);
	        // ensure the connection is initialized
	        
	        conn.isClosed();
	        
	        if(conn !=null)
	          conn.clearWarnings();
	      }
	      catch(Exception e)
	      {
          Exception e2 = e;
          // CMException wrappers are peeled off until a non-wrapper or a non-CMException remains,
          // so the handler reports the innermost cause.
          while(e2 instanceof CMException)
          {
            CMException cme = (CMException) e2;
            if(!cme.isWrapper())
              break;
            e2 = cme.unwrap();
          }
	        ExceptionHandler.handleException(e2);
	        // After the error is shown, the dialog is opened again with the original arguments
	        // (connName, not the failed choice). This repeats until the open succeeds or the user
	        // cancels, and the inner call resets SELECTOR_ACTIVE itself.
	        return getConnection(title, prompt, connName, connClassName, oracleOnly, openConnection);
	      }
	    }
    }
    SELECTOR_ACTIVE = false;
    return ret;
  }
  
  private void jbInit() throws Exception
  {
    // This must run first: the label and the layout below refer to the combo box that _dbConn
    // provides.
    connectionsCombo = _dbConn.getJComboBox();
    
    connectionPrompt.setText(ControlsArb.getString(ControlsArb.MESSAGE_CONNECTION_PROMPT));
    connectionPrompt.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));

    // Ties connectionLabel to the combo box, using the resource text for the label.
    ResourceUtils.resLabel(connectionLabel, connectionsCombo,
                           ControlsArb.getString(ControlsArb.LABEL_CONNECTION));
    ResourceUtils.resButton(newButton,
                            ControlsArb.getString(ControlsArb.BUTTON_NEW));
    ResourceUtils.resButton(editButton,
                            ControlsArb.getString(ControlsArb.BUTTON_EDIT));
    // _enableButtons near the end of this method turns it back on when there are connections.
    editButton.setEnabled(false);

    usernameLabel.setText(ControlsArb.getString(ControlsArb.LABEL_USERNAME));
    // The detail labels start disabled; itemStateChanged enables them once a descriptor is found.
    usernameLabel.setEnabled(false);
    driverLabel.setText(ControlsArb.getString(ControlsArb.LABEL_DRIVER));
    driverLabel.setEnabled(false);
    urlLabel.setText(ControlsArb.getString(ControlsArb.LABEL_URL));
    urlLabel.setEnabled(false);

    detailsPanel.setBorder(BorderFactory.createEtchedBorder());
    detailsPanel.setLayout(detailsLayout);
    // In the details grid, column 0 holds labels with no extra width and column 1 holds values
    // with weightx 1, so the values take any spare width.
    detailsPanel.add(usernameLabel, new GridBagConstraints2(0, 0, 1, 1, 0, 0,
                                                            GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(5, 5, 5, 5), 0, 0));
    detailsPanel.add(usernameField, new GridBagConstraints2(1, 0, 1, 1, 1, 0,
                                                            GridBagConstraints.EAST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(5, 5, 5, 5), 0, 0));

    detailsPanel.add(driverLabel, new GridBagConstraints2(0, 1, 1, 1, 0, 0, 
                                                          GridBagConstraints.WEST, 
                                                          GridBagConstraints.HORIZONTAL, 
                                                          new Insets(5, 5, 5, 5), 0, 0));
    detailsPanel.add(driverField, new GridBagConstraints2(1, 1, 1, 1, 1, 0, 
                                                          GridBagConstraints.EAST, 
                                                          GridBagConstraints.HORIZONTAL, 
                                                          new Insets(5, 5, 5, 5), 0, 0));

    detailsPanel.add(urlLabel, new GridBagConstraints2(0, 2, 1, 1, 0, 0, 
                                                       GridBagConstraints.WEST, 
                                                       GridBagConstraints.HORIZONTAL, 
                                                       new Insets(5, 5, 5, 5), 0, 0));
    detailsPanel.add(urlField, new GridBagConstraints2(1, 2, 1, 1, 1, 0, 
                                                       GridBagConstraints.EAST, 
                                                       GridBagConstraints.HORIZONTAL, 
                                                       new Insets(5, 5, 5, 5), 0, 0));

    subPanel.setLayout(subLayout);
    subPanel.add(connectionLabel, new GridBagConstraints2(0, 0, 1, 1, 0, 0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                                                          0, 0));
    subPanel.add(connectionsCombo, new GridBagConstraints2(1, 0, 1, 1, 1, 0,
                                                           GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL,
                                                           new Insets(5, 5, 5, 5), 0, 0));
    subPanel.add(newButton, new GridBagConstraints2(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                                                    0, 0));

    // The details panel spans columns 0–1 and rows 1–2 with both weights set to 1.0, so it takes
    // the spare space, and Edit sits beside it in column 2.
    subPanel.add(detailsPanel, new GridBagConstraints2(0, 1, 2, 2, 1.0, 1.0,
                                                       GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                                                       new Insets(5, 5, 5, 5), 0, 0));
    subPanel.add(editButton, new GridBagConstraints2(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                                                     0, 0));

    
    this.setLayout(mainLayout);
    this.add(connectionPrompt, BorderLayout.NORTH);
    this.add(subPanel, BorderLayout.CENTER);

    // Listeners are added only after all components exist, because itemStateChanged touches every
    // field.
    addListeners();

    // enables the new and edit buttons
    _enableButtons();

    // itemStateChanged does not read its event, so this made-up event only causes the details to
    // be filled for the current name.
    ItemEvent dummy = new ItemEvent(connectionsCombo, ItemEvent.ITEM_STATE_CHANGED, new Integer(0), ItemEvent.SELECTED);

    // fill in the details for the current connection
    this.itemStateChanged(dummy);
    
    // Makes the combo show the name _dbConn treats as current; this can fire itemStateChanged
    // again.
    connectionsCombo.setSelectedItem(_dbConn.getCurrentConnectionName());
  }
  
  private void addListeners()
  {
    connectionsCombo.addItemListener(this);
    newButton.addActionListener(this);
    editButton.addActionListener(this);
  }
  
  private void removeListeners() 
  {
    connectionsCombo.removeItemListener(this);
    newButton.removeActionListener(this);
    editButton.removeActionListener(this);
  }
  
  public String getConnectionName()
  {
    return _dbConn.getCurrentConnectionName();
  }
  
  public void setConnectionName(String name)
  {
    _dbConn.setCurrentConnection(name);
  }
  
  /**
   * The event argument is ignored (actionPerformed passes null). The state is read from _dbConn,
   * and when the name is null the details keep their previous text.
   */
  public void itemStateChanged(ItemEvent e)  
  {
    try
    {
      ConnectionManager mgr = ConnectionManager.getInstance();
      
      String name = _dbConn.getCurrentConnectionName();
      
      if(name != null)
      {
        ConnectionDescriptor desc = mgr.getConnectionDescriptor(name);
        
        // If a name has no descriptor, the fields are cleared and Edit is disabled, but the name
        // stays selected.
        boolean validDesc = desc != null;
        editButton.setEnabled(validDesc);
        usernameLabel.setEnabled(validDesc);
        usernameField.setText(validDesc ? desc.getProperty("user") : null);
        driverLabel.setEnabled(validDesc);
        driverField.setText(validDesc ? desc.getProperty("JdbcDriver") : null);
        urlLabel.setEnabled(validDesc);
        // The connect string is always built as a JDBC URL from the descriptor.
        urlField.setText(validDesc ? CMUtils.getUrl("JDBC", desc)  
                                     : null);
        
      }
    }
    catch (Exception ex)
    {
      // On any lookup failure the details are cleared and Edit is disabled, so stale data never
      // stays next to the selection.
      logger.log(Level.SEVERE, "itemStateChanged", ex);
      usernameLabel.setEnabled(false);
      usernameField.setText(null);
      driverLabel.setEnabled(false);
      driverField.setText(null);
      urlLabel.setEnabled(false);
      urlField.setText(null);
      editButton.setEnabled(false);
    }
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Any source other than editButton, such as newButton, is handled as New.
    boolean isEdit = e.getSource() == editButton;

    // 2 edits the selected connection, 1 creates a new one
    int action = isEdit ? 
                 2 : 
                 1;
    // Both buttons stay disabled while the editor runs, so it cannot be started a second time;
    // _enableButtons restores them on every path.
    editButton.setEnabled(false);
    newButton.setEnabled(false);
    ConnectionEditor dlg = new ConnectionEditor();
    if(dlg == null)
    {
      _enableButtons();
      return;
    }
    // The editor receives the current name, the action code and _types; it returns true when the
    // user accepts.
    if(dlg.runConnectionEditor(getConnectionName(), action, _types))
    {
      ConnectionDescriptor cd = dlg.getConnectionDescriptor();
      String name = cd != null ? cd.getConnectionName() : null;
      if(name != null)
      {
        // The saved connection becomes the selection, and the details are refreshed directly
        // because the name may not have changed.
        setConnectionName(name);
        itemStateChanged(null);
      }
    }
    _enableButtons();    
  }
  
  public void setConnectionPrompt(String prompt)
  {
    // A null prompt removes the prompt label. Otherwise the label is added again at NORTH,
    // replacing what is there, and validate lays the panel out again.
    if(prompt == null)
      remove(connectionPrompt);
    else
    {
      connectionPrompt.setText(prompt);
      add(connectionPrompt, BorderLayout.NORTH);
    }
    validate();
  }

  public void enableActiveComponents(boolean enable)
  {
    usernameLabel.setEnabled(enable);
    usernameField.setEnabled(enable);
    driverLabel.setEnabled(enable);
    driverField.setEnabled(enable);
    urlLabel.setEnabled(enable);
    urlField.setEnabled(enable);
    connectionLabel.setEnabled(enable);
    // Details, label and combo follow the flag directly; the buttons are handled apart from them.
    connectionsCombo.setEnabled(enable);
    // Enabling turns the buttons on through _enableButtons; Edit stays off when the list is empty.
    if(enable)
      this._enableButtons();
    else
    {
      newButton.setEnabled(false);
      editButton.setEnabled(false);
    }
  }
  
  /**
   * Protected so subclasses can override it; here New is always enabled and Edit only while the
   * list has at least one entry.
   */
  protected void _enableButtons()
  {
    newButton.setEnabled(true);
    editButton.setEnabled(connectionsCombo.getItemCount() > 0);
  }

  public void loadSettings()
  {
    String prevConn = null;
    IdeSettings settings = Ide.getSettings();
    // Nothing is selected if no settings object has been stored under the key.
    DynamicPropertySet connectionPanelSettings = (DynamicPropertySet)settings.getData(CONN_PANEL_SETTINGS_KEY);
    if (connectionPanelSettings != null)
    {
      prevConn = (String)connectionPanelSettings.getProperty(LAST_CONNECTION_KEY);
      connectionsCombo.setSelectedItem(prevConn);
    }
  }

  public void saveSettings()
  {
    String newConn = (String)connectionsCombo.getSelectedItem();
    // Null or empty selections are not saved, so an earlier saved name is kept.
    if (ModelUtil.hasLength(newConn))
    {
      IdeSettings settings = Ide.getSettings();
      DynamicPropertySet connectionPanelSettings = (DynamicPropertySet)settings.getData(CONN_PANEL_SETTINGS_KEY);
      if (connectionPanelSettings == null)
      {
        connectionPanelSettings = new DynamicPropertySetImpl();
        // A new property set is registered under the same key before the name is written into it.
        ClientSetting.findOrCreate("oracle.onlinedb").putData(CONN_PANEL_SETTINGS_KEY, (Copyable)connectionPanelSettings);
      }
      connectionPanelSettings.setProperty(LAST_CONNECTION_KEY, newConn);
    }
  }
}
