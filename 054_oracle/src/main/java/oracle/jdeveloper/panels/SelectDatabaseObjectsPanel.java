/*
 * Provides the abstract base for a wizard page where the user picks a connection's schema, filters
 * by a name prefix, lists tables, views and synonyms through JDBC DatabaseMetaData, and moves
 * names into a chosen list. On entry, onEntry loads the saved check box states once. It then
 * either fetches metadata at once in openConnection, or starts doSetConnection, whose worker
 * resolves the schema and starts querySchemas; that worker's finish may in turn start queryTables.
 * The three SwingWorker fields, _metaData and _currSchema are shared across these steps, and a
 * newer worker supersedes an older one. Subclasses decide what adding or removing chosen items
 * means and how entity names are saved. onExit exports _chosenTablesSet under CHOSEN_TABLES and
 * writes the check box states back to the IDE settings.
 */
package oracle.jdeveloper.panels;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ItemPicker;
import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.ewt.shuttle.ShuttleEvent;
import oracle.bali.ewt.shuttle.ShuttleListener;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.GridBagConstants;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.UpperCaseTextField;
import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.DynamicPropertySet;
import oracle.javatools.util.DynamicPropertySetImpl;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.JdbcConnectionWrapper;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;
import oracle.jdeveloper.resource.PanelsArb;

/**
 * Serves as its own listener for every control it owns, so actionPerformed, valueChanged and the
 * document and shuttle callbacks must tell events apart by their source.
 */
public abstract class SelectDatabaseObjectsPanel extends DefaultTraversablePanel
    implements FocusListener, ShuttleListener, ListSelectionListener,
               DocumentListener, ActionListener, GridBagConstants
{
  protected JPanel dbObjPanel;

  /**
   * Its text, once trimmed and given a trailing %, becomes the table-name pattern in
   * doQueryTables.
   */
  protected JTextField filterField = new UpperCaseTextField();
  public static final String FILTER_FIELD_NAME = "Filter Field";
  protected JCheckBox autoQueryCheck = new JCheckBox();
  public static final String AUTO_QUERY_CHECK_NAME = "Auto Query Checkbox";
  protected JComboBox schemaCombo = new JComboBox();
  public static final String SCHEMA_COMBO_NAME = "Schema Combo";
  protected JButton queryButton = new JButton();
  public static final String QUERY_BUTTON_NAME = "Query Button";
  protected JCheckBox tablesCheck = new JCheckBox();
  public static final String TABLES_CHECK_NAME = "Tables Checkbox";
  protected JCheckBox viewsCheck = new JCheckBox();
  public static final String VIEWS_CHECK_NAME = "Views Checkbox";
  protected JCheckBox synonymsCheck = new JCheckBox();
  public static final String SYNONYMS_CHECK_NAME = "Synonyms Checkbox";
  protected JCheckBox snapshotsCheck = new JCheckBox();
  public static final String SNAPSHOTS_CHECK_NAME = "Snapshots Checkbox";

  /**
   * Built only once, by getListControl. Layout code fetches it through that method rather than
   * reading the field directly.
   */
  protected Shuttle _shuttle;
  /**
   * Created in getListControl only when still null, so a subclass can install its own picker
   * before the shuttle is first built.
   */
  protected ListPicker _availableTablesPicker;
  protected JPanel _dbObjQueryAlertPanel;
  
  protected DefaultListModel availableTablesModel = new DefaultListModel();
  protected JList availableTablesList = new JList(availableTablesModel);
  public static final String AVAILABLE_TABLES_LIST_NAME = 
                                                "Available Tables List";
  
  protected DefaultListModel chosenTablesModel = new DefaultListModel();
  protected JList chosenTablesList = new JList(chosenTablesModel);
  public static final String CHOSEN_TABLES_LIST_NAME = 
                                                     "Chosen Tables List";

  private JPanel entityPanel;
  protected JLabel entityNameLabel = new JLabel();
  protected JTextField entityNameField = new JTextField();
  public static final String ENTITY_FIELD_NAME = "Entity Field";
  
  private JPanel statusPanel = new JPanel(new GridBagLayout());
  private JLabel statusLabel = new JLabel();
  
  private JPanel errorPanel;
  private JWrappedLabel errorLabel;
  /**
   * Records whether errorPanel is currently added to this panel, so setError adds it just once and
   * removes it only when it is present.
   */
  private boolean _errorPanelShown;

  /**
   * Makes onEntry load settings only on the first entry; a later entry keeps whatever check box
   * states the user left.
   */
  protected boolean _initialized;
  /**
   * Holds the "connection name:user name" key from the last connectionChanged call; a matching key
   * means the chosen list is kept.
   */
  protected String _connectionUrl;
  protected WizardCallbacks _wizardCallbacks;
  protected Namespace _namespace;

  /**
   * Volatile because _doSetConnection reads it on a worker thread to find out whether a newer
   * connection attempt has replaced its own.
   */
  protected volatile SwingWorker _connWorker;
  protected SwingWorker _schemaWorker;
  protected SwingWorker _tableWorker;

  /**
   * Shared by the connection, schema and table steps. While it is null, querySchemas and
   * queryTables return without doing anything.
   */
  private DatabaseMetaData _metaData;

  /**
   * A null value means no schema restriction: getTables then receives a null schema pattern, and
   * the listed names carry their schema prefix.
   */
  protected String _currSchema;
  protected String _currTableFilter = "";
  /**
   * Rebuilt from scratch on each doQueryTables call; callers get a copy of it, never the field
   * itself.
   */
  protected ArrayList _queriedTablesList;
  /**
   * Only read here, in onExit; adding to it is left to subclasses.
   */
  protected Set _chosenTablesSet = new HashSet();

  /**
   * Each requested flag (include or can-select) is paired with an included flag that tracks
   * whether the matching control is really in dbObjPanel, so the maybeInclude methods add or
   * remove each control only once.
   */
  protected boolean _includeSnapshotsCheck;
  protected boolean _snapshotsIncluded;

  protected boolean _includeEntityField;
  protected boolean _entityFieldIncluded;

  protected boolean _canSelectViews = true;
  protected boolean _viewSelectIncluded;
  protected boolean _canSelectSynonyms = true;
  protected boolean _synonymSelectIncluded;
  
  protected static final DataFlavor TABLE_FLAVOR = 
                           new DataFlavor(String.class, "java.lang.String");

  private static final String DB_OBJECT_PROVIDER_URL = 
                                               "Offline Database Connection";


  public static final String DATABASE_METADATA = "databaseMetadata";
  public static final String CURR_CONN_NAME = "currConnName";
  public static final String CHOSEN_TABLES = "chosenTables";

  public static final String SELECT_DB_OBJECTS_SETTINGS_KEY = 
                                          "selectDatabaseObjectsSettings";
  public static final String SETTINGS_AUTO_QUERY_KEY = "autoQuery";
  public static final String SETTINGS_QUERY_TABLES_KEY = "queryTables";
  public static final String SETTINGS_QUERY_VIEWS_KEY = "queryViews";
  public static final String SETTINGS_QUERY_SYNONYMS_KEY = 
                                            "querySynonyms";
  public static final String SETTINGS_QUERY_SNAPSHOTS_KEY = 
                                            "querySnapshots";
  
  /**
   * Default top inset for every row in dbObjPanel; subclasses change it by overriding
   * getVerticalSpaceSize.
   */
  protected static final int VERTICAL_SPACE_SIZE = 5;


  /**
   * A layout failure is printed and swallowed, so construction still finishes with a partly built
   * panel.
   */
  public SelectDatabaseObjectsPanel()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      Assert.printStackTrace(e);
    }
    setHelpID(getHelpID());

    statusLabel.setForeground(SystemColor.BLUE);
  }

  /**
   * Places three rows in dbObjPanel: filter, schema, then the object-type boxes in columns 1 to 4.
   * The outer panel gets dbObjPanel in row 0, the list control or alert in row 1, status (column
   * 0) and the entity field (column 1) in row 2, and errors in row 3.
   */
  private void layoutComponents() throws Exception
  {
    setLayout(new GridBagLayout());

    dbObjPanel = new JPanel(new GridBagLayout());

    JLabel schemaLabel = new JLabel();

    JLabel filterLabel = new JLabel();
    filterField.setDoubleBuffered(false);
    
    JLabel objectTypeLabel = new JLabel();
    
    // Fallback states only; loadSettings overwrites them on the first onEntry.
    tablesCheck.setSelected(true);
    viewsCheck.setSelected(false);
    synonymsCheck.setSelected(false);
    snapshotsCheck.setSelected(false);

    statusPanel.add(statusLabel, gbc(0, 0, 1, 1, 
                            1.0, 0.0, WEST, BOTH, new Insets(5,0,0,0), 0, 0));

    dbObjPanel.add(filterLabel, gbc(0, 0, 1, 1, 0.0, 0.0, WEST, NONE,
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(filterField, gbc(1, 0, 3, 1, 1.0, 0.0, WEST, HORIZONTAL,
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(autoQueryCheck, gbc(4, 0, 1, 1, 0.0, 0.0, WEST, HORIZONTAL,
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(schemaLabel, gbc(0, 1, 1, 1, 0.0, 0.0, WEST, NONE,
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(schemaCombo, gbc(1, 1, 3, 1, 1.0, 0.0, WEST, HORIZONTAL, 
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(queryButton, gbc(4, 1, 1, 1, 0.0, 0.0, WEST, HORIZONTAL,
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(objectTypeLabel, gbc(0, 2, 1, 1, 0.0, 0.0, WEST, NONE, 
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    dbObjPanel.add(tablesCheck, gbc(1, 2, 1, 1, 1.0, 0.0, WEST, NONE, 
      new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));

    // Called only after dbObjPanel exists, since each maybeInclude method does nothing while it is
    // null. At this point the initializers allow views and synonyms but not snapshots, and
    // subclass setters can change that later.
    maybeIncludeViewsCheck();
    maybeIncludeSynonymCheck();
    maybeIncludeSnapshotsCheck();


    add(dbObjPanel, gbc(0, 0, 2, 1, 1.0, 0.0, CENTER, BOTH, 
      new Insets(0, 0, 0, 0), 0, 0));

    // Also builds the shuttle, through getListControl, and puts it in row 1.
    showDbObjQueryAlert(false);
    add(statusPanel, gbc(0, 2, 1, 1, 1.0, 0.0, CENTER, BOTH, 
                         new Insets(0, 0, 0, 0), 0, 0));

    objectTypeLabel.setText(PanelsArb.getString(5));
    ResourceUtils.resLabel(filterLabel, filterField, 
                           PanelsArb.getString(7));
    ResourceUtils.resLabel(schemaLabel, schemaCombo,
                           PanelsArb.getString(6));
    ResourceUtils.resButton(autoQueryCheck,
                            PanelsArb.getString(8));
    ResourceUtils.resButton(queryButton, 
                            PanelsArb.getString(9));
    ResourceUtils.resButton(tablesCheck, PanelsArb.getString(12));
    ResourceUtils.resButton(viewsCheck, PanelsArb.getString(13));
    ResourceUtils.resButton(synonymsCheck, PanelsArb.getString(14));
    ResourceUtils.resButton(snapshotsCheck, PanelsArb.getString(15));
    ResourceUtils.resLabel(entityNameLabel, entityNameField, 
                           PanelsArb.getString(17));
    
    // Names and listeners are attached after the initial setSelected calls, so those calls do not
    // reach actionPerformed.
    assignComponentNames();
    
    filterField.getDocument().addDocumentListener(this);
    schemaCombo.addActionListener(this);
    autoQueryCheck.addActionListener(this);
    queryButton.addActionListener(this);
    tablesCheck.addActionListener(this);
    viewsCheck.addActionListener(this);
    synonymsCheck.addActionListener(this);
    snapshotsCheck.addActionListener(this);
    entityNameField.addFocusListener(this);
  }

  /**
   * Gives each component its public constant as its name, so other code can look a component up by
   * that constant.
   */
  protected void assignComponentNames(){
    //give each component a unique name
    filterField.setName(FILTER_FIELD_NAME);
    autoQueryCheck.setName(AUTO_QUERY_CHECK_NAME);
    schemaCombo.setName(SCHEMA_COMBO_NAME);
    queryButton.setName(QUERY_BUTTON_NAME);
    tablesCheck.setName(TABLES_CHECK_NAME);
    viewsCheck.setName(VIEWS_CHECK_NAME);
    synonymsCheck.setName(SYNONYMS_CHECK_NAME);
    snapshotsCheck.setName(SNAPSHOTS_CHECK_NAME);
    availableTablesList.setName(AVAILABLE_TABLES_LIST_NAME); 
    chosenTablesList.setName(CHOSEN_TABLES_LIST_NAME);
    entityNameField.setName(ENTITY_FIELD_NAME);
  }


  /**
   * Lazily builds the shuttle and returns it on every later call. Subclasses may override it to
   * return another component, which setConnection allows for with its instanceof check.
   */
  protected JComponent getListControl()
  {
    if (_shuttle == null)
    {
      _shuttle = new Shuttle();
      JLabel availableTablesLabel = new JLabel();
      JLabel chosenTablesLabel = new JLabel();

      if (_availableTablesPicker == null)
      {
        // Items moving from the available side pass through the convertSelectedAvailableItems hook
        // first.
        _availableTablesPicker = new ListPicker(availableTablesList) {
          public boolean addSelectedItems(Transferable[] selectedItems) 
          {
            return super.addSelectedItems(
              convertSelectedAvailableItems(selectedItems));
          }
        };
      }

      // This picker never calls super.addSelectedItems; what lands in the chosen list is decided
      // by the subclass's addSelectedObjects, reached through selectTables.
      ListPicker chosenTablesPicker = new ListPicker(chosenTablesList) {

        public boolean addSelectedItems(Transferable[] selectedItems)
        {
          return selectTables(selectedItems);
        }

        public void removeSelectedItems()
        {
          // The selection is read before super removes the items, since the subclass must be told
          // which objects are going away.
          Transferable[] selectedItems = getSelectedItems();
          deselectTables(selectedItems);
          super.removeSelectedItems();                 
        }

        public void removeAllSelectableItems()
        {
          // setConnection also reaches this override when the connection changes, so the subclass
          // is told about those removals too.
          Transferable[] selectedItems = getAllSelectableItems();
          deselectTables(selectedItems);
          super.removeAllSelectableItems();
        }
      };
      
      _availableTablesPicker.setItemsSorted(true);
      chosenTablesPicker.setItemsSorted(true);

      _shuttle.setFromPicker(_availableTablesPicker);
      _shuttle.setToPicker(chosenTablesPicker);
      
      // Mode is taken from an overridable hook; the value has no meaning within this class.
      _shuttle.setMode(getShuttleMode());
      
      _shuttle.add(availableTablesLabel, "FromHeader");
      _shuttle.add(chosenTablesLabel,    "ToHeader");

      ResourceUtils.resLabel(availableTablesLabel, availableTablesList, 
                             PanelsArb.getString(10));

      ResourceUtils.resLabel(chosenTablesLabel, chosenTablesList, 
                             PanelsArb.getString(11));

      // Registered only when the shuttle is first built, so the listeners are never attached
      // twice.
      _shuttle.addShuttleListener(this);
      availableTablesList.addListSelectionListener(this);
      chosenTablesList.addListSelectionListener(this);
      
    }
    return _shuttle;
  }


  /**
   * Swaps row 1 between a lazily built alert panel and the list control. Because AWT's add first
   * detaches a component from its current parent, calling this twice with the same flag leaves one
   * copy in place.
   */
  private void showDbObjQueryAlert(boolean show)
  {
    if (show)
    {
      if (_dbObjQueryAlertPanel == null)
      {
        _dbObjQueryAlertPanel = new JPanel(new GridBagLayout());
        _dbObjQueryAlertPanel.setBorder(BorderFactory.createEtchedBorder());
        JWrappedLabel label =
          new JWrappedLabel(UIArb.getString(186));
        _dbObjQueryAlertPanel.add(label,
                                  gbc(1, 1, 1, 1, 1.0, 1.0, CENTER, BOTH,
                                      new Insets(5, 5, 5, 5)));
      }
      // The list control is removed by reference, so the alert does not stack on top of the
      // shuttle in the same cell.
      JComponent listControl = getListControl();
      remove(listControl);

      add(_dbObjQueryAlertPanel,
          gbc(0, 1, 2, 1, 1.0, 1.0, CENTER, BOTH, new Insets(5, 0, 5, 0), 0, 0));
    }
    else
    {
      if (_dbObjQueryAlertPanel != null)
        remove(_dbObjQueryAlertPanel);

      add(getListControl(), gbc(0, 1, 2, 1, 1.0, 1.0, CENTER,
                      BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    // Refreshes this panel after the swap, since a component added to or removed from a visible
    // container is not re-laid out on its own.
    updateUI();
  }

  protected int getShuttleMode()
  {
    return 1;
  }

  /**
   * Identity by default. Subclasses can replace what the available picker hands to the chosen
   * side.
   */
  protected Transferable[] convertSelectedAvailableItems(Transferable[] selectedItems)
  {
    return selectedItems;
  }

  /**
   * Called on the event thread with the fresh, unsorted result, before it is sorted and shown;
   * entries removed here never reach the list.
   */
  protected void filterQueriedTables(ArrayList queriedTables)
  {
    //subclasses might implement special behavior here
  }

  protected int getVerticalSpaceSize()
  {
    return VERTICAL_SPACE_SIZE; 
  }
  
  /**
   * Can be called before or after layout; the flag is stored first, so layoutComponents honours it
   * if dbObjPanel does not exist yet.
   */
  protected void setIncludeSnapshotsCheck(boolean include)
  {
    _includeSnapshotsCheck = include;
    maybeIncludeSnapshotsCheck();
  }
  
  /**
   * Adds the snapshots box at column 4 of row 2, or removes it, only when the requested state and
   * the included state differ.
   */
  private void maybeIncludeSnapshotsCheck()
  {
    if (_includeSnapshotsCheck && !_snapshotsIncluded)
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.add(snapshotsCheck, gbc(4, 2, 1, 1, 1.0, 0.0, WEST, NONE,
          new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));
        _snapshotsIncluded = true;
      }
    }
    else if (!_includeSnapshotsCheck && _snapshotsIncluded)
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.remove(snapshotsCheck);
        _snapshotsIncluded = false;
      }
    }    
  }

  /**
   * The flag is raised before the call because maybeShowEntityField does nothing while it is
   * false. When include is false, the flag is still true during the call so the panel can be
   * removed, and it is cleared afterwards. For example, with the panel shown, include=false leaves
   * the flag true, removes the panel, then sets the flag to false.
   */
  protected void setIncludeEntityField(boolean include){
    if (include)
      _includeEntityField = true;
    maybeShowEntityField(include);
    _includeEntityField = include;
  }
  
  /**
   * Builds the entity panel once, places it in row 2 column 1 beside the status, and skips the
   * refresh when nothing changes.
   */
  private void maybeShowEntityField(boolean show)
  {
    if (_includeEntityField) {
      if (show && !_entityFieldIncluded) {
        if (entityPanel == null) {
          entityPanel = new JPanel(new GridBagLayout());
          entityPanel.add(entityNameLabel, gbc(0, 0, 1, 1, 0.0, 0.0, WEST,
                                               NONE, new Insets(0, 0, 0, 5),
                                               0, 0));
          entityPanel.add(entityNameField, gbc(1, 0, 1, 1, 1.0, 0.0, WEST,
                                               HORIZONTAL, new Insets(0, 0,
                                               0, 0), 0, 0));
        }

        add(entityPanel, gbc(1, 2, 1, 1, 1.0, 0.0, CENTER, BOTH,
                             new Insets(0, 0, 0, 0), 0, 0));

      } else if (!show && _entityFieldIncluded) {

        remove(entityPanel);
        _entityFieldIncluded = false;
      } 
      else {
        // The panel is already in the requested state, so the refresh below is skipped.
        return;
      }
      _entityFieldIncluded = show;
      entityPanel.updateUI();
      updateUI();
    }
  }
  
  protected boolean getIncludeTablesCheck()
  {
    return tablesCheck.isSelected();
  }
  
  protected boolean getIncludeViewsCheck()
  {
    return viewsCheck.isSelected();
  }
  
  protected boolean getIncludeSynonymsCheck()
  {
    return synonymsCheck.isSelected();
  }
  
  /**
   * Disallowing views removes the box and clears its selection, so doQueryTables no longer asks
   * for the VIEW type.
   */
  protected void setCanSelectViews(boolean canSelect)
  {
    _canSelectViews = canSelect;
    maybeIncludeViewsCheck();
  }
  
  /**
   * Views box sits at column 2 of row 2; it is added or removed only on a state change and only
   * once dbObjPanel exists.
   */
  private void maybeIncludeViewsCheck()
  {
    if (_canSelectViews && !_viewSelectIncluded)
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.add(viewsCheck, gbc(2, 2, 1, 1, 1.0, 0.0, WEST, NONE,
          new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));
        _viewSelectIncluded = true;
      }
    }
    else if (!_canSelectViews && _viewSelectIncluded)
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.remove(viewsCheck);
        _viewSelectIncluded = false;
        viewsCheck.setSelected(false);
      }
    }
  }

  protected void setCanSelectSynonyms(boolean canSelect)
  {
    _canSelectSynonyms = canSelect;
    maybeIncludeSynonymCheck();
  }
  
  /**
   * Same pattern as the views box, at column 3; removal also deselects the box, so the SYNONYM
   * type drops out of queries.
   */
  private void maybeIncludeSynonymCheck()
  {
    if (_canSelectSynonyms && !_synonymSelectIncluded )
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.add(synonymsCheck, gbc(3, 2, 1, 1, 1.0, 0.0, WEST, NONE,
                                          new Insets(getVerticalSpaceSize(), 0, 0, 5), 0, 0));
        _synonymSelectIncluded = true;
      }
    }
    else if (!_canSelectSynonyms && _synonymSelectIncluded)
    {
      if (dbObjPanel != null)
      {
        dbObjPanel.remove(synonymsCheck);
        _synonymSelectIncluded = false;
        synonymsCheck.setSelected(false);
      }
    }
  }
  
  /**
   * Loads settings once and records the wizard callbacks. When callbacks exist and the traversal
   * direction is not 1, it reuses the connection through openConnection, which keeps the lists.
   * Otherwise setConnection starts a new asynchronous connect. Finally it updates Next, and shows
   * the query alert when auto-query is off and both lists are empty.
   */
  public void onEntry(TraversableContext tc)
  {
    _wizardCallbacks = tc.getWizardCallbacks();

    if (!_initialized)
    {
      loadSettings();
      _initialized = true;
    }

    if (_wizardCallbacks != null && 
        tc.getDirection() != 1)
    {
      openConnection(tc);
      if (_includeEntityField && chosenTablesList != null)
      {
        // A synthetic selection event runs valueChanged, which saves any pending entity name and
        // scrolls the chosen list.
        valueChanged(new ListSelectionEvent(chosenTablesList, 0, 0, true));
      }
    }
    else{
      setConnection(tc);
    }


    // The context is stored as the namespace for later use by subclasses.
    _namespace = tc;

    if (_wizardCallbacks != null)
      _wizardCallbacks.wizardSetInitialFocus(filterField);

    setNextEnabled();

    if (!autoQueryCheck.isSelected() &&
        availableTablesList.getModel().getSize() == 0 &&
        chosenTablesList.getModel().getSize() == 0)
    {
      showDbObjQueryAlert(true);
    }
  }

  /**
   * Builds a Database only to get the connection identity for connectionChanged, and closes it at
   * the end. A CMException leaves it null, which counts as a changed connection.
   */
  private void setConnection(TraversableContext tc){
    String connName = getCurrConnName(tc);
    Database database = null;
    if (ModelUtil.hasLength(connName))
    {
      try
      {
        database = DatabaseFactory.createDatabase(connName);
      }
      catch (CMException e)
      {
      }
    }

    // Starts the asynchronous connect before the change check, so the available list is cleared
    // whether or not the chosen list is kept.
    doSetConnection(connName);
  
    if (connectionChanged(database))
    {
      // If the connection changed, then we need to remove all tables from
      // the "Chosen Tables" list. Do it here. They will be removed from the
      // "available tables" list when the new ones are retrieved later.
      JComponent listControl = getListControl();
      if (listControl instanceof Shuttle)
      {
        Shuttle shuttle = (Shuttle)listControl;
        ItemPicker chosenTablesPicker = shuttle.getToPicker();
        Transferable[] items = 
          chosenTablesPicker.getAllSelectableItems();
        
        // Removal goes through the overridden chosen picker, so deselectTables tells the subclass
        // about every item dropped.
        if (ModelUtil.hasNonNullElement(items))
          chosenTablesPicker.removeAllSelectableItems();
      }
      else
        chosenTablesModel.removeAllElements();
    }
    if (database != null)
    {
      database.close();
    }  
  }
  
  /**
   * Compares "connection name:user name" with the stored key. For example, "conn1:user1" stored
   * and "conn1:user1" again gives false; any other key, or a null database, gives true and becomes
   * the new stored key. A DBException partway through leaves a partial key such as "conn1:".
   */
  private boolean connectionChanged(Database database)
  {
    boolean changed = true;
    String newConnUrl = null;
    if (database != null)
    {
      StringBuffer strBuf = new StringBuffer();
      try
      {
        strBuf.append(database.getConnectionName());
        strBuf.append(':');
        strBuf.append(database.getUserName());
      }
      catch (DBException e)
      {
      }
      newConnUrl = strBuf.toString();
    }
    if (ModelUtil.hasLength(_connectionUrl) &&
        _connectionUrl.equals(newConnUrl))
    {
      changed = false;
    }
    else
    {
      _connectionUrl = newConnUrl;
    }
    return changed;
  }

  /**
   * Reads the connection name from the namespace; it is null when the entry is absent.
   */
  public static String getCurrConnName(Namespace namespace)
  {
    return (String)namespace.get(CURR_CONN_NAME);
  }
  
  /**
   * Replaces the namespace entry that getCurrConnName reads.
   */
  public static void setCurrConnName(String currConnName, Namespace namespace)
  {
    namespace.findAndReplace(CURR_CONN_NAME, currConnName);
  }
  
  protected void loadSettings()
  {
    loadSettings(SELECT_DB_OBJECTS_SETTINGS_KEY);
  }
  
  /**
   * Reads the check box states stored under key, falling back to the default key when the given
   * one has no settings. Missing properties keep the defaults: tables on, everything else off.
   */
  protected void loadSettings(String key)
  {
    boolean autoQuery = false;
    boolean tables = true;
    boolean views = false;
    boolean synonyms = false;
    boolean snapshots = false;

    DynamicPropertySet selectDbObjectsSettings = 
      (DynamicPropertySet) Ide.getSettings().getData(key);
    
    if (selectDbObjectsSettings == null && 
        !SELECT_DB_OBJECTS_SETTINGS_KEY.equals(key))
    {
      //settings weren't found with specified key.
      //check for default settings.
      selectDbObjectsSettings = 
        (DynamicPropertySet) Ide.getSettings().getData(SELECT_DB_OBJECTS_SETTINGS_KEY);
    }
    
    if (selectDbObjectsSettings != null)
    {
      autoQuery = Boolean.TRUE.equals(selectDbObjectsSettings.getProperty(
        SETTINGS_AUTO_QUERY_KEY, Boolean.FALSE));
      tables = Boolean.TRUE.equals(selectDbObjectsSettings.getProperty(
        SETTINGS_QUERY_TABLES_KEY, Boolean.TRUE));
      views = Boolean.TRUE.equals(selectDbObjectsSettings.getProperty(
        SETTINGS_QUERY_VIEWS_KEY, Boolean.FALSE));
      synonyms = Boolean.TRUE.equals(selectDbObjectsSettings.getProperty(
        SETTINGS_QUERY_SYNONYMS_KEY, Boolean.FALSE));
      snapshots = Boolean.TRUE.equals(selectDbObjectsSettings.getProperty(
        SETTINGS_QUERY_SNAPSHOTS_KEY, Boolean.FALSE));
    }
    autoQueryCheck.setSelected(autoQuery);
    // With auto-query on, edits and check box changes run the query themselves, so the button is
    // disabled.
    queryButton.setEnabled(!autoQuery);
    tablesCheck.setSelected(tables);
    if (viewsCheck != null)
      viewsCheck.setSelected(views);
    if (synonymsCheck != null)
      synonymsCheck.setSelected(synonyms);
    if (snapshotsCheck != null)
      snapshotsCheck.setSelected(snapshots);
  }
  
  /**
   * Saves entity names first: if that throws TraversalException, the exit stops before the
   * connection is closed or anything is exported. The chosen set goes to the context as an array.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    savePendingEntityNameChanges();
    closeConnection();
    tc.put(CHOSEN_TABLES, _chosenTablesSet.toArray());
    saveSettings();
  }

  /**
   * Close the connection owned by this panel
   */
  public void closeConnection()
  {
    // Closes the JDBC connection behind the current metadata; any failure is only printed.
    if (_metaData != null)
    {
      try
      {
        Connection conn = _metaData.getConnection();
        if (conn != null)
          conn.close(); 
      }
      catch (Exception e)
      {
        Assert.printStackTrace();
      }
    }
  }

  protected void saveSettings()
  {
    saveSettings(SELECT_DB_OBJECTS_SETTINGS_KEY);
  }
  
  /**
   * Writes the current check box states under key. When no settings exist yet, it creates a
   * property set, registers it under the "oracle.onlinedb" client setting, and then fills that
   * same registered object.
   */
  protected void saveSettings(String key)
  {
    IdeSettings settings = Ide.getSettings();
    DynamicPropertySet selectDatabaseObjectsSettings = 
      (DynamicPropertySet) settings.getData(key);
      
    if (selectDatabaseObjectsSettings == null)
    {
      selectDatabaseObjectsSettings = new DynamicPropertySetImpl();
      ClientSetting.findOrCreate("oracle.onlinedb").putData(
         key, (Copyable) selectDatabaseObjectsSettings);
    }

    selectDatabaseObjectsSettings.setProperty(SETTINGS_AUTO_QUERY_KEY,
      autoQueryCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    selectDatabaseObjectsSettings.setProperty(SETTINGS_QUERY_TABLES_KEY,
      tablesCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    
    if (viewsCheck != null)
    {
      selectDatabaseObjectsSettings.setProperty(SETTINGS_QUERY_VIEWS_KEY,
                         viewsCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    }
    if (synonymsCheck != null)
    {
      selectDatabaseObjectsSettings.setProperty(SETTINGS_QUERY_SYNONYMS_KEY,
                         synonymsCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    }
    if (snapshotsCheck != null)
    {
      selectDatabaseObjectsSettings.setProperty(SETTINGS_QUERY_SNAPSHOTS_KEY,
                         snapshotsCheck.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    }
  }

  protected abstract void savePendingEntityNameChanges()
    throws TraversalException;
  
  /**
   * Reports success regardless of outcome. If the subclass returns an object, it is selected and
   * scrolled into view in the chosen list.
   */
  private boolean selectTables(Transferable[] selectedItems)
  {
    if (ModelUtil.hasNonNullElement(selectedItems))
    {
      Object objectToSelect = addSelectedObjects(selectedItems);
      if (objectToSelect != null)
        chosenTablesList.setSelectedValue(objectToSelect, true);
    }
    return true;
  }
  
  /**
   * Returns the object to select in the chosen list, or null for no selection change.
   */
  protected abstract Object addSelectedObjects(Transferable[] selectedItems);

  /**
   * Passes non-empty removals on to the subclass; an array holding only nulls is ignored.
   */
  private void deselectTables(Transferable[] selectedItems)
  {
    if (ModelUtil.hasNonNullElement(selectedItems))
    {
      removeSelectedObjects(selectedItems);
    }
  }
  
  protected abstract void removeSelectedObjects(Transferable[] selectedItems);

  /**
   * This is async. schemas and tables may not be ready after call.
   */
  protected void doSetConnection(final String connName)
  {
    // Any earlier connection attempt is interrupted, so its result is not the latest one. It then
    // keeps its metadata out of _metaData.
    if (_connWorker != null)
      _connWorker.interrupt();

    // The status shows the connecting message even for an empty name, where the error is set right
    // after.
    setConnecting(connName);

    String errorMsg = null;
    setError(null);
    setStatus(null);
    // Stale metadata, the available list and the schemas are cleared, and the combo is disabled
    // before the worker starts, so nothing can query the old connection meanwhile.
    if (ModelUtil.hasLength(connName))
    {
      _metaData = null;
      availableTablesList.setListData(new Object[0]);
      schemaCombo.removeAllItems();
      schemaCombo.setEnabled(false);

      setNextEnabled();

      _connWorker = new SwingWorker()
      {
        public Object construct()
        {
          return _doSetConnection(connName, this);
        }

        public void finished()
        {
          // finished runs on the event thread; only the worker still held in _connWorker may store
          // its metadata.
          DatabaseMetaData metaData = (DatabaseMetaData)get();
          if (metaData != null && _connWorker == this)
          {
            _metaData = metaData;
          }
        }
      };
      _connWorker.start();
    }
    else
    {
      // An empty connection name never starts a worker; it only reports an error.
      errorMsg = PanelsArb.format(2, connName);
    }
    if (ModelUtil.hasLength(errorMsg))
    {
      setError(errorMsg);
      _metaData = null;
    }
  }

  /**
   * Runs on the worker thread. It gets the JDBC connection and metadata, resolves the schema, and
   * starts the schema query. The schema comes from the descriptor's user name, then from the
   * metadata's user name; an empty result becomes null, otherwise it is upper-cased when
   * forceUppercaseSchema is true.
   */
  private DatabaseMetaData _doSetConnection(String connName, SwingWorker worker)
  {
    DatabaseMetaData metaData = null;
    String errorMsg = null;
    try
    {
      JdbcConnectionWrapper wrapper =
        (JdbcConnectionWrapper)ConnectionManager.getInstance().getConnection(
          connName);
      if (wrapper != null)
      {
        Connection conn = wrapper.getJdbcConnection();
        metaData = conn.getMetaData();
        // A later connection attempt has replaced this one.
        if (_connWorker != worker)
          return null;
        // Published before querySchemas, which returns at once while _metaData is null.
        _metaData = metaData;

        _currSchema = null;

        ConnectionDescriptor connDesc = wrapper.getDescriptor();
        if (connDesc != null)
        {
          _currSchema = connDesc.getUsername();
        }

        if (!ModelUtil.hasLength(_currSchema) && _metaData != null)
        {
          _currSchema = _metaData.getUserName();
        }

        if (!ModelUtil.hasLength(_currSchema))
        {
          _currSchema = null;
        }
        else if (forceUppercaseSchema()){
          _currSchema = _currSchema.toUpperCase();
        }
        // Started from this worker thread; the schema worker's finished step later fills the combo
        // on the event thread.
        querySchemas();
      }
      else
      {
        errorMsg =
          PanelsArb.format(2, connName);
      }
    }
    catch (Throwable e)
    {
      Assert.printStackTrace(e);
      errorMsg =
        PanelsArb.format(1, connName);
      // Any failure, including a cast or SQL error, yields the connect-failed message followed by
      // the exception's text.
      errorMsg += ": " + e.getLocalizedMessage();
    }
    // A superseded worker keeps quiet, so its error cannot overwrite the state of the newer
    // attempt.
    if (ModelUtil.hasLength(errorMsg) && _connWorker == worker)
    {
      setError(errorMsg);
      _metaData = null;
    }

    // Returns the field rather than the local variable, so an error path that cleared it yields
    // null.
    return _metaData;
  }

  /**
   * Fetches metadata synchronously for the current connection name, without clearing lists or
   * querying schemas. Exceptions are only printed.
   */
  private void openConnection(TraversableContext tc)
  {
    String connName = getCurrConnName(tc);
    try
    {
      JdbcConnectionWrapper wrapper =
        (JdbcConnectionWrapper)ConnectionManager.getInstance().getConnection(
          connName);
      if (wrapper != null)
      {
        Connection conn = wrapper.getJdbcConnection();
        _metaData = conn.getMetaData();
      }
    }
    catch(Exception e) { Assert.printStackTrace();
    }
  }

  synchronized void setConnecting(String connName)
  {
    setStatus(PanelsArb.format(3, connName));
  }

  private Timer _timer;

  /**
   * A single-shot 250 ms timer that document events restart, so quick typing runs one query. For
   * example, typing three letters 100 ms apart queries once, 250 ms after the third.
   * javax.swing.Timer runs its action on the event thread.
   */
  private Timer getTimer()
  {
    if (_timer == null)
    {
      ActionListener task = new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          queryTables();
        }
      };
      _timer = new Timer(250, task);
      _timer.setRepeats(false);
    }
    return _timer;
  }

  /**
   * 
   * @return returns true if the initial selected schema in the "Schemas" combo
   * should be forced to upper case.
   */
  protected boolean forceUppercaseSchema(){
    return true;
  }

  /**
   * Records the filter, interrupts any running table worker and starts a new one. Its finish step
   * shows the result sorted, selects the first row, and clears the busy status. A null result,
   * meaning a failed query, leaves the current list as it is.
   */
  protected synchronized void queryTables()
  {
    setError(null);

    // Be sure schema and metadata are in sync.
    if (_metaData == null)
      return;

    _currTableFilter = filterField.getText();
    if (_tableWorker != null)
      _tableWorker.interrupt();

    setQueryingTables(true);

    _tableWorker = new SwingWorker()
    {
      public Object construct()
      {
        return doQueryTables(_currTableFilter);
      }

      public void finished()
      {
        // Check to see if the connection hasn't changed while our thread was
        // running. Therefore, we only want to set up data that belongs to the
        // current connection.
        // _metaData is important since that's the object this table worker will
        // use to populate the "available tables" list.       
        if (_metaData != null)
        {
          ArrayList tablesArrayList = (ArrayList) get();
          if (tablesArrayList != null)
          {
            filterQueriedTables(tablesArrayList);
            
            Object tables[] = tablesArrayList.toArray();
            // Natural String order, so qualified names such as "S.T" sort by schema first.
            Arrays.sort(tables);
            
            availableTablesList.setListData(tables);

            if (availableTablesList.getModel().getSize() > 0)
              availableTablesList.setSelectedIndex(0);
            
          }
          setQueryingTables(false);
        }
      }
    };
    _tableWorker.start();
  }

  /**
   * Queries the metadata for the checked object types whose names start with the filter, and
   * returns a copy of the names. It returns null on failure and an empty list when no type is
   * checked, in which case no query runs.
   */
  protected synchronized ArrayList doQueryTables(String filterName)
  {
    _queriedTablesList = new ArrayList();

    boolean includeTables = tablesCheck.isSelected();
    boolean includeViews = viewsCheck.isSelected();
    boolean includeSynonyms = synonymsCheck.isSelected();

    try
    {
      filterName = filterName.trim();
      // Makes the filter a prefix pattern: "EMP" becomes "EMP%", an empty filter becomes "%", and
      // "E%" is left as it is.
      if (!filterName.endsWith("%"))
        filterName = filterName + '%';

      ArrayList tableTypes = new ArrayList();

      if (includeTables)
        tableTypes.add("TABLE");

      if (includeViews)
        tableTypes.add("VIEW");

      if (includeSynonyms)
        tableTypes.add("SYNONYM");
      
      String[] tableTypesArray = null;

      if (tableTypes.size() > 0)
      {
        tableTypesArray = (String[])
          tableTypes.toArray(new String[tableTypes.size()]);
      
        ResultSet tablesResultSet = _metaData.getTables(null, _currSchema,
                                                        filterName,
                                                        tableTypesArray);
        boolean isBeforeFirst;
        try
        {
          // In JDBC, isBeforeFirst is false for an empty result set. A driver that cannot answer
          // is treated as having rows, so no retry happens.
          isBeforeFirst = tablesResultSet.isBeforeFirst();
        }
        catch (Exception e)
        {
          isBeforeFirst = true;
        }

        // If unable to retrieve objects and schema is not upper-case already,
        // try again with upper-case
        if (!isBeforeFirst &&
            _currSchema != null && !_currSchema.equals(_currSchema.toUpperCase()))
        {
          tablesResultSet.close();
          tablesResultSet = _metaData.getTables(null,
                                        _currSchema.toUpperCase(),
                                        filterName, tableTypesArray);
          if (tablesResultSet.isBeforeFirst())
            _currSchema = _currSchema.toUpperCase();
        }

        if (_metaData != null)
        {
          while (tablesResultSet.next())
          {
            String tableName = tablesResultSet.getString("TABLE_NAME");

            // skip internal tables which start with BIN$
            if (tableName.startsWith("BIN$"))
            {
              continue;
            }

            // The type is checked again against the check boxes, so rows of other types a driver
            // returns are dropped.
            String tableType = tablesResultSet.getString("TABLE_TYPE");
            
            if ((tableType != null) &&
                ((includeTables && tableType.equals("TABLE")) ||
                 (includeViews && tableType.equals("VIEW")) ||
                 (includeSynonyms && tableType.equals("SYNONYM"))))
            {
              StringBuffer strBuf = new StringBuffer();
              // With no schema selected, names come back qualified, as "SCHEMA.TABLE", because the
              // same table name can exist in several schemas.
              if (_currSchema == null)
              {
                try
                {
                  String schema = tablesResultSet.getString("TABLE_SCHEM");
                  if (ModelUtil.hasLength(schema))
                  {
                    strBuf.append(schema);
                    strBuf.append('.');
                  }
                }
                catch (Exception ex)
                {
                  Assert.printStackTrace(ex);
                }
              }
              strBuf.append(tableName);
              _queriedTablesList.add(strBuf.toString());
            }
          }
        }
        tablesResultSet.close();
      }      
    }
    catch (Exception e)
    {
      Assert.printStackTrace(e);
      return null;
    }
    
    // A copy is returned so that filterQueriedTables can edit it without touching
    // _queriedTablesList.
    return new ArrayList(_queriedTablesList);
  }

  /**
   * Called from the connection worker thread. It replaces any running schema worker, then fills
   * the combo on the event thread and triggers a table query when auto-query is on.
   */
  protected void querySchemas()
  {
    // Be sure schema and metadata are in sync.
    if (_metaData == null)
      return;

    if (_schemaWorker != null)
      _schemaWorker.interrupt();

    // Kept so the listener can be detached while the code selects the schema, so that selection
    // does not run actionPerformed.
    final ActionListener al = this;
    _schemaWorker = new SwingWorker()
    {
      public Object construct()
      {
        return doQuerySchemas();
      }

      public void finished()
      {
        // Check to see if the connection hasn't changed while our thread was
        // running. Therefore, we only want to set up data that belongs to the
        // current connection.
        if (_metaData != null)
        {        
          ArrayList schemasArrayList = (ArrayList) get();
          if (schemasArrayList != null)
          {
            DefaultComboBoxModel model =
              new DefaultComboBoxModel(schemasArrayList.toArray());
            schemaCombo.setModel(model);
  
            if (ModelUtil.hasLength(_currSchema))
            {
              schemaCombo.removeActionListener(al);
  
              // If schema is not found and upper-case
              // version of it is there, find
              // it, and then set the value.
              if (model.getIndexOf(_currSchema) < 0 &&
                  model.getIndexOf(_currSchema.toUpperCase()) >= 0)
              {
                _currSchema = _currSchema.toUpperCase();
              }
              schemaCombo.setSelectedItem(_currSchema);
              // Index 0 is the first entry doQuerySchemas adds, not a schema, so ending there
              // means no schema restriction.
              if (schemaCombo.getSelectedIndex() == 0)
                _currSchema = null;
  
              schemaCombo.addActionListener(al);
            }
            else
            {
              schemaCombo.setSelectedIndex(0);
            }
          }
          
          schemaCombo.setEnabled(true);

          if (autoQueryCheck.isSelected())
            queryTables();
        }
      }
    };
    _schemaWorker.start();

  }

  /**
   * The list always starts with the resource string at index 16, which actionPerformed maps to a
   * null schema. A failure returns null, so the combo keeps its previous model.
   */
  protected ArrayList doQuerySchemas()
  {
    ArrayList schemasArrayList = new ArrayList();
    schemasArrayList.add(PanelsArb.getString(16));

    try
    {
      ResultSet schemasResultSet = _metaData.getSchemas();
      // A fetch-size hint only; it does not limit how many schemas are read.
      schemasResultSet.setFetchSize(100);

      if (_metaData != null)
      {
        while (schemasResultSet.next())
        {
          schemasArrayList.add(schemasResultSet.getString("TABLE_SCHEM"));
        }
      }
      schemasResultSet.close();
    }
    catch (Exception e)
    {
      return null;
    }
    return(schemasArrayList);
  }

  /**
   * Posted to the event thread, so worker threads can call it; null clears the label.
   */
  void setStatus(String msg)
  {
    final String _msg = msg;    
    final JPanel thisPanel = this;
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        statusLabel.setText(_msg);
        statusPanel.updateUI();
        thisPanel.updateUI();
      }
    });
  }

  /**
   * A non-empty message adds the error panel in row 3 once and replaces its label with a new
   * wrapped label carrying the message and tooltip. Null or empty removes the panel, if it is
   * shown.
   */
  void setError(String msg)
  {
    if (ModelUtil.hasLength(msg))
    {
      if (!_errorPanelShown)
      {
        if (errorPanel == null)
        {
          errorPanel = new JPanel(new GridBagLayout());
        }

        add(errorPanel, gbc(0, 3, 2, 1, 1.0, 0.0, CENTER, HORIZONTAL, 
                            new Insets(0, 0, 0, 0), 0, 0));
      }
      if (errorLabel != null)
      {
        errorPanel.remove(errorLabel);
      }
      errorLabel = new JWrappedLabel(msg);
      DBObjectRenderer.setToolTipText(errorLabel, msg);
      errorLabel.setForeground(SystemColor.BLUE);

      errorPanel.add(errorLabel, 
                     gbc(0, 0, 1, 1, 1.0, 0.0, WEST, BOTH,
                         new Insets(5, 0, 0, 0), 0, 0));

      errorLabel.revalidate();
      errorLabel.updateUI();

      errorPanel.updateUI();

      _errorPanelShown = true;
    }
    else
    {
      if (!_errorPanelShown)
        return;
        
      remove(errorPanel);
      _errorPanelShown = false;
    }
    updateUI();
  }

  /**
   * Next depends only on whether the chosen list has entries; the computed flag goes in the second
   * argument and FALSE in the third.
   */
  private void setNextEnabled()
  {
    Boolean enabled = (chosenTablesModel.getSize() > 0) ? 
                      Boolean.TRUE : Boolean.FALSE;

    if (_wizardCallbacks != null)
      _wizardCallbacks.wizardEnableButtons(null, enabled, Boolean.FALSE);
  }

  /**
   * Shows the querying status while a table worker runs, and clears it when passed false.
   */
  synchronized
  void setQueryingTables(boolean querying)
  {
    if (querying)
      setStatus(PanelsArb.getString(4));
    else setStatus(null);
  }
  // ActionListener Impl
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();

    // Picking the first entry, or an empty one, means no schema, stored as null.
    if (src.equals(schemaCombo))
    {
      _currSchema = (String) schemaCombo.getSelectedItem();
      if (!ModelUtil.hasLength(_currSchema) ||
          PanelsArb.getString(16).equals(_currSchema))
        _currSchema = null;
    }
    else if (src.equals(autoQueryCheck))
    {
      if (autoQueryCheck.isSelected())
      {
        showDbObjQueryAlert(false);
        queryButton.setEnabled(false);
      }
      else queryButton.setEnabled(true);
    }

    // Reached by every source, including schema and type changes, so with auto-query on any of
    // them re-queries. Turning auto-query off only re-enables the button.
    if (src.equals(queryButton) || autoQueryCheck.isSelected())
    {
      showDbObjQueryAlert(false);
      queryTables();
    }
  }

  // DocumentListener Impl
  public void insertUpdate(DocumentEvent e)
  {
    // Each edit restarts the debounce timer rather than querying at once.
    if (autoQueryCheck.isSelected()) getTimer().restart();
  }
  
  public void removeUpdate(DocumentEvent e)
  {
    if (autoQueryCheck.isSelected()) getTimer().restart();
  }
  
  public void changedUpdate(DocumentEvent e)
  {
    if (autoQueryCheck.isSelected()) getTimer().restart();
  }

  // ListSelectionListener Impl
  public void valueChanged(ListSelectionEvent e)
  {
    Object obj = e.getSource();
    // Selection in either list first saves any pending entity name; a failure shows the
    // exception's own dialog.
    if (obj.equals(chosenTablesList) || obj.equals(availableTablesList))
    {
      try{
        savePendingEntityNameChanges();
        _scrollList(chosenTablesList);
      }
      catch(TraversalException ex){
        ex.showMessageDialog(this);
      }
    }    
  }

  /**
   * Scrolls list to its first selected row and refreshes Next, since selection events follow adds
   * and removals.
   */
  private void _scrollList(JList list)
  {
    int idx = list.getMinSelectionIndex();
    list.ensureIndexIsVisible(idx);
    setNextEnabled();
  }

  // ShuttleListener Impl
  public void shuttleItemsMoved(ShuttleEvent event)
  {
    setNextEnabled();
  }

  public void shuttleItemsRemoved(ShuttleEvent event)
  {
    setNextEnabled();
  }

  /**
   * Reordering does not change the count of chosen items, so Next stays as it is.
   */
  public void shuttleItemsReordered(ShuttleEvent event)
  {
  }

  protected JCheckBox getSynonymsCheck()
  {
    return synonymsCheck;
  }

  protected JCheckBox getTablesCheck()
  {
    return tablesCheck;
  }

  protected JCheckBox getViewsCheck()
  {
    return viewsCheck;
  }

  protected JCheckBox getSnapshotsCheck()
  {
    return snapshotsCheck;
  }

  public void focusGained(FocusEvent e)
  {
  }
  /**
   * Leaving the entity field commits its name and repaints the chosen list; a save failure shows
   * an error dialog built from resource strings 18 and 19.
   */
  public void focusLost(FocusEvent e)
  {
    try
    {
      savePendingEntityNameChanges();
      chosenTablesList.updateUI();
    }
    catch (TraversalException ex)
    {
      MessageDialog.error(this, 
            PanelsArb.getString(18),
            PanelsArb.getString(19),
            null);
    }
  }
}
