/*
 * Lets the user pick a named connection from a sorted combo box built from the connection types it
 * was given, and shows that connection's user, driver and URL in a details panel. Constructors
 * build the widgets through initFields and jbInit, then setConnectionInfo stores the types, fills
 * the list through resetConnections, selects the first entry and refreshes the details through
 * itemStateChanged. The New and Edit buttons run the connection editor and reload the list
 * afterwards. The static getConnection method wraps the panel in a one-page dialog and returns the
 * chosen name. loadSettings and saveSettings remember the last selection in the IDE settings.
 */
package oracle.jdeveloper.cm.dt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.GridBagConstraints2;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.DynamicPropertySet;
import oracle.javatools.util.DynamicPropertySetImpl;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditor;

/**
 * This component handles the UI for choosing a particular database connection.
 * It displays a combobox of connection names to choose from, and has "new" and
 * "edit" buttons that bring up the connection editor.
 * <p>Use getConnectionName() to figure out the name of the selected connection.
 */
public class ConnectionPanelUI extends JPanel implements ItemListener, ActionListener {

  /**
   * Shows the details panel but lists nothing, because _types stays null until setConnectionInfo
   * is called.
   */
  protected ConnectionPanelUI() {
      this(true);
  }

 /*************************************************************************
  *  Creates a new connection panel
  * @param showDetails whether the connection info is shown in a separate panel
  **************************************************************************/    
  protected ConnectionPanelUI(boolean showDetails) {
      initFields();
      // Must come after initFields, which resets the flag to true, and before jbInit, which reads
      // it to decide where the Edit button goes.
      m_showDetails = showDetails;
      try {
          jbInit();
      }
      catch (Exception ex) {
          // A failure while building is only logged, so the caller still gets a panel that may be
          // partly laid out.
          Assert.printStackTrace(ex);
      }
  }
  
  public ConnectionPanelUI(String type, boolean oracleOnly){
      this(type, oracleOnly, true);
  }
  
  public ConnectionPanelUI(String type, boolean oracleOnly, boolean showDetails){
      this(showDetails);
      String types[] = null;
      // With no explicit type, oracleOnly picks between the single "JDBC" type and the four
      // JDBC-style types; an explicit type is used alone.
      if(type == null){
          if(oracleOnly){
              types = new String[] {"JDBC"};
          }else{
              types = new String[] {"JDBC",
                                    "OTHER_JDBC",
                                    "JDBC_ODBC",
                                    "ORACLE_LITE"};
          }
      }else{
          types = new String[] {type};
      }
      setConnectionInfo(types, oracleOnly);
  }
  
  public ConnectionPanelUI(String connClassName){
      this();
      String[] connTypes = null;
      try{
          // If the lookup throws, connTypes stays null and the list is left empty rather than the
          // constructor failing.
          connTypes = ConnectionManager.getInstance()
                                       .getConnectionTypeNamesForClass(connClassName);
      }catch (Exception e){}
      setConnectionInfo(connTypes, false);
  }
  
  public ConnectionPanelUI(String[] types){
      this();

      setConnectionInfo(types, false);
  }

  public void setCanAddNull(boolean canAddNull){
    // The model class records the current mode: only a NonNullableComboBoxModel counts as
    // non-nullable.
    boolean currentlyNullable = !(connectionsModel instanceof NonNullableComboBoxModel);
    DefaultComboBoxModel newModel = null;
    if(canAddNull && !currentlyNullable){
      newModel = new DefaultComboBoxModel();
    }else if(!canAddNull && currentlyNullable){
      newModel = new NonNullableComboBoxModel();
    }
    
    // Nothing changes when the requested mode is already in effect, so repeated calls are cheap.
    if(newModel==null)
      return;
    
    DefaultComboBoxModel oldModel = (DefaultComboBoxModel)connectionsCombo.getModel();

    int i;
    // Entries are copied in order; for a plain DefaultComboBoxModel the first added entry becomes
    // selected, so the previous selection is not carried over.
    for(i=0; i<oldModel.getSize(); i++){
      newModel.addElement(oldModel.getElementAt(i));
    }
    
    connectionsModel = newModel;
    connectionsCombo.setModel(newModel);
    
    // Edit is re-evaluated because the new model's selection may differ from the old one.
    _enableButtons();
  }
  
  public Component getDefaultFocusComponent(){
      // When the list is empty the New button takes focus, since there is nothing to choose.
      if(connectionsCombo.getItemCount()<1){
          return newButton;
      }else {
          return connectionsCombo;
      }
  }
  
  public JComboBox getConnCombo(){
      return connectionsCombo;
  }
    
  /**
   * The stored types and oracleOnly flag are reused by every later resetConnections call and
   * passed to the connection editor.
   */
  private void setConnectionInfo(String[] types, boolean oracleOnly){
      ConnectionType type;
      boolean isDB;
      
      _types = types;
      _oracleOnly = oracleOnly;
      
      if(types != null){
          isDB = false;
          ConnectionManager mgr = ConnectionManager.getInstance();
          for(int i = 0; i<types.length; i++){
              type = mgr.getConnectionType(types[i]);
              // Comparing from the constant side keeps a null class name from throwing; the first
              // database type found ends the loop.
              if("CLASS_DATABASE".equals(type.getConnectionClassName())){
                  isDB = true;
                  break;
              }
          }
          // The driver row is shown only when at least one type is a database class; with null
          // types its visibility is left as it was.
          this.driverLabel.setVisible(isDB);
          this.driverField.setVisible(isDB);
      }
      
      // After a reload the first entry is already selected by the model, so selecting index 0
      // again fires no item event; the details would stay stale without the manual call below.
      if(resetConnections()>0){
          connectionsCombo.setSelectedIndex(0);
          // call that manually, because the selection didn't change
          ItemEvent dummy = new ItemEvent(connectionsCombo, 
                                          ItemEvent.ITEM_STATE_CHANGED,
                                          new Integer(0),
                                          ItemEvent.SELECTED);
          itemStateChanged(dummy);
      }
  }
  
  /**
   * Rebuilds the list from the stored types and returns how many names were added. For example,
   * types {"JDBC","OTHER_JDBC"} with names {"b","a"} and {"c"} give three sorted entries a, b, c;
   * a name listed under two types appears twice.
   */
  public int resetConnections(){
      int i;
      String[] connections = null;
      String[] currConns;
      int currLen;

      if(connectionsModel.getSize()>0){
          // The panel's own listeners are detached while the list is cleared so no detail refresh
          // runs against a half-emptied model; listeners added with addComboListener stay attached
          // and still see these events.
          removeListeners();
          connectionsModel.removeAllElements();
          connectionsCombo.setSelectedIndex(-1);
          addListeners();
      }
      
      // Starting from an empty array lets the sort and fill loop run unchanged when there are no
      // types or none of them has connections.
      connections = new String[0];
      int connectionsLen = connections.length;
      if(_types != null){
          ConnectionManager cm = ConnectionManager.getInstance();
          try {
              String[] prevConns;
              for(i = 0; i<_types.length; i++){
                  currConns = cm.getConnectionNames(_types[i], _oracleOnly);
                  // A null result from the manager is treated as zero names for that type.
                  currLen = currConns==null?0:currConns.length;
                  if(currLen>0){
                      // copy previous connection list into scratch space
                      prevConns = connections;
                      // expand connections list
                      connections=new String[connectionsLen+currLen];
                      // copy prev conns back into the connections list
                      if(connectionsLen>0){
                          // Growing the array for each type keeps earlier names at the front
                          // before the new ones are appended after them.
                          System.arraycopy(prevConns, 0, connections, 0, connectionsLen);
                      }
                      // and add the new conns
                      System.arraycopy(currConns, 0, connections, connectionsLen, currLen);
                      // If the manager throws for a later type, the names gathered so far are kept
                      // and the remaining types are skipped.
                      connectionsLen = connections.length;
                  }
              }
          }catch (Exception e){}
      }
      // Sorting uses natural String order, so names are ordered case-sensitively.
      Arrays.sort(connections);
      for(i=0; i<connectionsLen; i++){
          connectionsModel.addElement(connections[i]);
      }
      return connections.length;
  }
  

    
  /**
   * Displays a connection dialog for the user to choose a connection from.
   * @param title The title of the dialog
   * @param prompt The prompt shown above the controls, or null for none
   * @param connName The connection to select initially, or null
   * @param connClassName A ConnectionType.getConnectionClassName() to limit
   * the selection.
   * @param oracleOnly Should only Oracle connections be included in the list?
   * @return null if the user cancels the dialog, otherwise the name of the
   * connection selected in the combobox.
   */
    public static String getConnection(String title, 
                                     String prompt, 
                                     String connName,
                                     String connClassName,
                                     boolean oracleOnly){
        // The panel starts with no types, so its list is empty until setConnectionInfo below.
        final ConnectionPanelUI panel = new ConnectionPanelUI();
        final JEWTDialog dlg;
        boolean doRun;
        String connStr;
        HelpSystem.getHelpSystem().registerTopic(panel, "f1_sql_view_connect_html");
        
        // The default focus is decided here, before the list is filled, so the New button is
        // always the one chosen.
        dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, 
                                 panel.getDefaultFocusComponent(), title);
        
        // Keeps OK tied to the combo: any item event enables it only while some index is selected.
        panel.connectionsCombo.addItemListener(new ItemListener(){
          public void itemStateChanged(ItemEvent e){
            boolean sel = panel.connectionsCombo.getSelectedIndex()!=-1;
            dlg.setOKButtonEnabled(sel);
          }
        });
        // OK starts disabled so an empty dialog cannot be confirmed.
        dlg.setOKButtonEnabled(false);
        
        panel.setConnectionPrompt(prompt);
        
        String[] connTypes = null;
        try {
            connTypes = ConnectionManager.getInstance()
                                         .getConnectionTypeNamesForClass(connClassName);
        }catch (Exception e){}
        
        // Filling the list makes the combo report a selection, which enables OK through the
        // listener above.
        panel.setConnectionInfo(connTypes, oracleOnly);
        if(connName != null){
            // A name not in the filtered list is ignored and the first entry stays selected.
            panel.setConnectionName(connName);
        }
        
        // Only a confirmed dialog yields a name; cancelling returns null.
        doRun = WizardLauncher.runDialog(dlg);
        if(doRun){
            connStr = panel.getConnectionName();
        }else{
            connStr = null;
        }
        
        return connStr;
    }

 /*************************************************************************
  * Initialize instance fields
  **************************************************************************/
  private void initFields(){
      // The constructor that takes showDetails overrides this default right after the call.
      m_showDetails = true;
      mainLayout = new BorderLayout();
      subPanel = new JPanel();
      subLayout = new GridBagLayout();
      connectionPrompt = new JWrappedLabel();
      connectionLabel = new JLabel();
      connectionsCombo = new JComboBox();
      // The combo starts in non-nullable mode; setCanAddNull can swap the model later.
      connectionsModel = new NonNullableComboBoxModel();
      newButton = new JButton();
      editButton = new JButton();
      detailsLayout = new GridBagLayout();
      detailsPanel = new JPanel();
      usernameLabel = new JLabel();
      usernameField = new JLabel();
      driverLabel = new JLabel();
      driverField = new JLabel();
      urlLabel = new JLabel();
      urlField = new JLabel();

  }
  
  /**
   * Row 0 holds the label, combo and New button; Edit goes under New beside the details panel, or
   * at the end of row 0 in controls-only mode, and is not added at all when details are off.
   */
  private void jbInit()
    throws Exception {
      // initialize m_showControlsOnly variable
      m_showControlsOnly = getShowControlsOnly();

      // set up connection prompt, if present
      if(!m_showControlsOnly) {
          connectionPrompt.setText (ConnectionArb.getString (112));
          connectionPrompt.setBorder (BorderFactory.createEmptyBorder(0, 0, 15, 0));
      }
      
      // set up connection list label and combo box
      ResourceUtils.resLabel (connectionLabel, connectionsCombo, 
                              ConnectionArb.getString (111));

      // the NonNullableComboBoxModel prevents getSelectedItem() from returning
      // a null value
      connectionsCombo.setModel (connectionsModel);
      
      // set up new and edit buttons
      ResourceUtils.resButton (newButton, 
                               ConnectionArb.getString(ConnectionArb.BUTTON_NEW));
      ResourceUtils.resButton (editButton, 
                               ConnectionArb.getString(ConnectionArb.BUTTON_EDIT));
      // Edit stays disabled until a selected name resolves to a connection descriptor.
      editButton.setEnabled (false);
      
      // add the connection details if present
      if(!m_showControlsOnly) {
          usernameLabel.setText (ConnectionArb.getString (109));
          usernameLabel.setEnabled (false);
          
          driverLabel.setText (ConnectionArb.getString (108));
          driverLabel.setEnabled (false);
          
          urlLabel.setText (ConnectionArb.getString (110));
          urlLabel.setEnabled (false);

          detailsPanel.setBorder(BorderFactory.createEtchedBorder());
          detailsPanel.setLayout(detailsLayout);
          
          detailsPanel.add (usernameLabel, 
                            new GridBagConstraints2 (0, 0, 1, 1, 0, 0, GridBagConstraints2.WEST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
          detailsPanel.add (usernameField, 
                            new GridBagConstraints2 (1, 0, 1, 1, 1, 0, GridBagConstraints2.EAST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
          detailsPanel.add (driverLabel, 
                            new GridBagConstraints2 (0, 1, 1, 1, 0, 0, GridBagConstraints2.WEST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
          detailsPanel.add (driverField, 
                            new GridBagConstraints2 (1, 1, 1, 1, 1, 0, GridBagConstraints2.EAST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
          detailsPanel.add (urlLabel, 
                            new GridBagConstraints2 (0, 2, 1, 1, 0, 0, GridBagConstraints2.WEST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
          detailsPanel.add (urlField, 
                            new GridBagConstraints2 (1, 2, 1, 1, 1, 0, GridBagConstraints2.EAST,
                                     GridBagConstraints2.HORIZONTAL, 
                                     new Insets(5, 5, 5, 5), 0, 0));
      }        

      subPanel.setLayout (subLayout);
      subPanel.add (connectionLabel, 
                    new GridBagConstraints2 (0, 0, 1, 1, 0, 0, GridBagConstraints2.WEST,
                                             GridBagConstraints2.NONE, 
                                             new Insets(5, 5, 5, 5), 0, 0));
      subPanel.add (connectionsCombo, 
                    new GridBagConstraints2 (1, 0, 1, 1, 1, 0, GridBagConstraints2.CENTER,
                                             GridBagConstraints2.HORIZONTAL, 
                                             new Insets(5, 5, 5, 5), 0, 0));
      subPanel.add (newButton,
                    new GridBagConstraints2 (2, 0, 1, 1, 0, 0, GridBagConstraints2.EAST,
                                             GridBagConstraints2.HORIZONTAL, 
                                             new Insets(5, 5, 5, 5), 0, 0));                     
            
      this.setLayout (mainLayout);
      if (m_showDetails) {
          if (!m_showControlsOnly) {
              // The details panel spans the first two columns and rows 1 to 2 with vertical
              // weight, so it takes any spare height.
              subPanel.add (detailsPanel,
                            new GridBagConstraints2 (0, 1, 2, 2, 1, 1, GridBagConstraints2.NORTH,
                                                     GridBagConstraints2.HORIZONTAL, 
                                                     new Insets(5, 5, 5, 5), 0, 0));
              subPanel.add (editButton,
                       new GridBagConstraints2 (2, 1, 1, 1, 0, 0, GridBagConstraints2.EAST,
                                                GridBagConstraints2.HORIZONTAL, 
                                                new Insets(5, 5, 5, 5), 0, 0));
          } else {
              subPanel.add (editButton,
                       new GridBagConstraints2 (3, 0, 1, 1, 0, 0, GridBagConstraints2.EAST,
                                                GridBagConstraints2.HORIZONTAL, 
                                                new Insets(5, 5, 5, 5), 0, 0));
          }
      }
      
      if (!m_showControlsOnly) {
          this.add(connectionPrompt, BorderLayout.NORTH);
      }
        
      this.add(subPanel, BorderLayout.CENTER);
        
      // Listeners are attached only after every component exists, so no event reaches a half-built
      // panel.
      addListeners();
  }

    private void addListeners(){
        connectionsCombo.addItemListener(this);
        newButton.addActionListener(this);
        editButton.addActionListener(this);
    }
    
    private void removeListeners(){
        connectionsCombo.removeItemListener(this);
        newButton.removeActionListener(this);
        editButton.removeActionListener(this);
    }
  
  /**
   * returns the currently selected connection name from the combobox
   */
  public String getConnectionName(){
      // In nullable mode an empty list makes this return null.
      return (String)connectionsModel.getSelectedItem();
  }

  public void setConnectionName(String name){
      // Names not present in the current list are ignored, so a stale name never replaces the
      // selection.
      if(connectionsModel.getIndexOf(name)!=-1){
        connectionsModel.setSelectedItem(name);
      }
  }

  /**
   * update the connection details panel as appropriate
   */
  public void itemStateChanged(ItemEvent e){
      // The selection is read from the model rather than from the event, which is why the
      // synthetic event in setConnectionInfo works; both deselect and select events recompute
      // everything.
      try {
          ConnectionManager mgr = ConnectionManager.getInstance();
          ConnectionDescriptor desc = mgr.getConnectionDescriptor((String)connectionsModel
                                                                                     .getSelectedItem());
          // A name with no descriptor disables Edit and clears the detail fields instead of
          // showing old values.
          boolean validDesc = desc != null;
          editButton.setEnabled(validDesc);

          if (!m_showControlsOnly) {
              usernameLabel.setEnabled(validDesc);
              usernameField.setText(validDesc ? desc.getProperty("user") : null);

              driverLabel.setEnabled(validDesc);
              driverField.setText(validDesc ? 
                                  desc.getProperty("JdbcDriver") : 
                                  null);

              urlLabel.setEnabled(validDesc);
              // The URL is always built as a JDBC URL, whatever type the connection was listed
              // under.
              urlField.setText(validDesc ? 
                               CMUtils.getUrl("JDBC", desc) : 
                               null);
          }
      }catch (Exception ex){
          // Any failure while reading the descriptor is logged and the details are blanked.
          Assert.printStackTrace(ex);
          if (!m_showControlsOnly) {
              usernameLabel.setEnabled(false);
              usernameField.setText(null);
              
              driverLabel.setEnabled(false);
              driverField.setText(null);
              
              urlLabel.setEnabled(false);
              urlField.setText(null);

              editButton.setEnabled(false);
          }
      }
  }

  /**
   * Handle the "new" and "edit" button presses, by bringing up the connection editor
   */
  public void actionPerformed(ActionEvent e){
      // The editor gets action 2 for Edit and 1 for New.
      boolean isEdit = e.getSource()==editButton;
      int action = isEdit ? 2 : 
                            1;
      // Both buttons stay disabled while the editor is open so it cannot be launched twice.
      editButton.setEnabled(false);
      newButton.setEnabled(false);
      
      ConnectionEditor dlg = new ConnectionEditor();
      
      if(dlg!=null){
          // The current name tells the editor what to edit, and the stored types limit what it may
          // create.
          if(dlg.runConnectionEditor(getConnectionName(), action, _types)){
              ConnectionDescriptor cd = dlg.getConnectionDescriptor();
              String name = cd!=null?cd.getConnectionName():null;
              if(name!=null){
                  // The list is reloaded so a new or renamed connection appears before it is
                  // selected.
                  if(resetConnections()>0){
                      // need to trigger itemStateChanged() event
                      if(isEdit){
                          // Clearing first makes reselecting the edited name a real change even
                          // when it is already the selected entry.
                          connectionsCombo.setSelectedIndex(-1);
                      }
                      setConnectionName(name);
                  }
              }
          }
      }
      // Buttons are restored whether the editor was confirmed, cancelled or returned no
      // descriptor.
      _enableButtons();
  }

  public void setConnectionPrompt(String prompt){
      // A null prompt removes the label entirely; validate re-lays out the panel in either case.
      if(prompt==null){
          remove(connectionPrompt);
      }else{
          connectionPrompt.setText(prompt);
          add(connectionPrompt, BorderLayout.NORTH);
      }
      validate();
  }

  public void setConnectionLabel(String label){
      // A null label removes it from the row; a non-null label only sets its text and mnemonic.
      if(label==null){
          subPanel.remove(connectionLabel);
      }else{
          ResourceUtils.resLabel(connectionLabel, connectionsCombo, label);
      }
      validate();
  }
  
  public void enableActiveComponents(boolean enable){
      
      if (!m_showControlsOnly) {
          usernameLabel.setEnabled(enable);
          usernameField.setEnabled(enable);
          driverLabel.setEnabled(enable);
          driverField.setEnabled(enable);
          urlLabel.setEnabled(enable);
          urlField.setEnabled(enable);
      }

      connectionLabel.setEnabled(enable);
      connectionsCombo.setEnabled(enable);
      
      // Re-enabling does not force Edit on; it again follows whether a name is selected.
      if(enable){
          _enableButtons();
      }else{
          newButton.setEnabled(false);
          editButton.setEnabled(false);
      }
  }
  
  protected void _enableButtons(){
      newButton.setEnabled(true);
      // Edit is allowed only for a non-empty selected name; an empty string or null leaves it
      // disabled.
      editButton.setEnabled(ModelUtil.hasLength((String)connectionsModel.getSelectedItem()));
  }
    
    /**
     * Call after the list is filled: a saved name is selected only if it is non-empty and still
     * present in the model.
     */
    public void loadSettings(){
        IdeSettings      settings; 
        DynamicPropertySet connectionPanelSettings;
        String prevConn = null;
        
        settings = Ide.getSettings();
        connectionPanelSettings = 
            (DynamicPropertySet)settings.getData(ConnectionPanelUI.CONN_PANEL_SETTINGS_KEY);
        if(connectionPanelSettings != null){
            prevConn = (String)connectionPanelSettings.getProperty(ConnectionPanelUI.LAST_CONNECTION_KEY);
            if(ModelUtil.hasLength(prevConn) &&
               connectionsModel.getIndexOf(prevConn)>=0){
                connectionsCombo.setSelectedItem(prevConn);
            }
        }
    }
    
    public void saveSettings(){
        IdeSettings      settings; 
        DynamicPropertySet connectionPanelSettings;
        String newConn = (String)connectionsCombo.getSelectedItem();
        
        // An empty selection saves nothing, leaving the previously stored name in place.
        if(ModelUtil.hasLength(newConn)){
            settings = Ide.getSettings();
            connectionPanelSettings = 
                (DynamicPropertySet)settings.getData(ConnectionPanelUI.CONN_PANEL_SETTINGS_KEY);
            // The settings set is created on first save and registered under the "oracle.onlinedb"
            // client setting before the name is stored in it.
            if(connectionPanelSettings == null){
                connectionPanelSettings = new DynamicPropertySetImpl();
                ClientSetting.findOrCreate("oracle.onlinedb").putData(ConnectionPanelUI.CONN_PANEL_SETTINGS_KEY,
                                                                      (Copyable)connectionPanelSettings);
            }
            connectionPanelSettings.setProperty(ConnectionPanelUI.LAST_CONNECTION_KEY, newConn);
        }
    }

    /**
     * Subclasses return true to drop the prompt and the details panel, leaving only the label,
     * combo and buttons.
     */
    protected boolean getShowControlsOnly(){
        return false;
    }
    
    /**
     * Listeners added here also receive the events fired while the list is cleared and refilled.
     */
    public void addComboListener(ItemListener itemListener) {
        this.connectionsCombo.addItemListener(itemListener);
    }

    public void removeComboListener(ItemListener itemListener) {
        this.connectionsCombo.removeItemListener(itemListener);
    }

    private BorderLayout mainLayout;
    private JPanel subPanel;
    private GridBagLayout subLayout;
    private JWrappedLabel connectionPrompt;
    private JLabel connectionLabel;
    /**
     * Exposed to subclasses, which can read or change the selection directly.
     */
    protected JComboBox connectionsCombo;
    /**
     * Always the combo's current model; setCanAddNull replaces both together.
     */
    private DefaultComboBoxModel connectionsModel;
    protected JButton newButton;
    private JButton editButton;
    private GridBagLayout detailsLayout;
    private JPanel detailsPanel;
    private JLabel usernameLabel;
    private JLabel usernameField;
    private JLabel driverLabel;
    private JLabel driverField;
    private JLabel urlLabel;
    private JLabel urlField;
    /**
     * Fixed once during construction from getShowControlsOnly; later code uses it to skip the
     * details widgets.
     */
    private boolean m_showControlsOnly;
    /**
     * When false, the Edit button is never added to the layout.
     */
    private boolean m_showDetails;
    /**
     * Null means no connection types, which leaves the list empty.
     */
    private String[] _types;
    private boolean _oracleOnly;
    
    /**
     * Key of the property set in the IDE settings that holds the last chosen connection.
     */
    public static final String CONN_PANEL_SETTINGS_KEY = "ConnectionPanelSettings";
    public static final String LAST_CONNECTION_KEY = "lastConnection";

}
