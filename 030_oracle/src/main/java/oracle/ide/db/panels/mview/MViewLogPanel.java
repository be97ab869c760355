/*
 * Edits the options of a materialized view log inside a wizard or dialog page: tablespace,
 * logging, cache, parallel degree, several logged-value flags and the columns kept in the log.
 * onEntry pulls the provider, the new object, the original object and the verifier from the
 * traversal context, and init copies the model's values into the widgets once. Later entries only
 * rebuild the column shuttle when the master table or schema has changed. onExit calls commit to
 * write widget values back into the model and stops listening to it. The inner picker keeps
 * columns already in the original log from being moved out of the selected list.
 */
package oracle.ide.db.panels.mview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.MViewLogInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.MaterializedViewLog;
import oracle.javatools.db.ora.OracleDatabase;

public class MViewLogPanel extends BaseInfoPanel implements SchemaObjectListener,
                                                            FocusListener,
                                                            ItemListener
{
  //=== Model and Structure Fields ==========================================
  
  MaterializedViewLog       _model;      // the new/modified materialized view log
  /**
   * Null when a new log is being created; onEntry derives _create from this, and the inner picker
   * reads its columns to lock them.
   */
  MaterializedViewLog       _orig;       // the original, unmodified materialized view log
  /**
   * Source of tablespaces and table metadata; tablespaces are listed only when this is an
   * OracleDatabase, and original columns are locked only when it is a Database.
   */
  DBObjectProvider          _prov;
  MViewLogInfoVerifier      _verifier;
  /**
   * True when there is no original object, that is, a new log; used to keep the unset choice in
   * the tri-state combos.
   */
  boolean                   _create;
  /**
   * Guards the one-time copy of model values into the widgets in init; it is cleared at the end of
   * that first pass.
   */
  boolean                   _firstInit;
  
  // top panel components and layout
  private JPanel            _pnlSubTop;
  private JPanel            _pnlSubBot;
  private GridLayout        _layPnl;
  private GridBagLayout     _laySubTop;
  private GridBagLayout     _laySubBot;

  // option components
  private JLabel            _lblTablespace;
  private JLabel            _lblLogging;
  private JLabel            _lblCache;
  private JLabel            _lblPK;
  private JLabel            _lblROWID;
  private JLabel            _lblObjectID;
  private JLabel            _lblNewValues;
  private JLabel            _lblSequence;

  private JComboBox         _cmbTablespace;
  private JComboBox         _cmbLogging;
  private JComboBox         _cmbCache;
  private JComboBox         _cmbPK;
  private JComboBox         _cmbROWID;
  private JComboBox         _cmbObjectID;
  private JComboBox         _cmbNewValues;
  private JComboBox         _cmbSequence;

  private JTextField        _parallelValue;
  private JCheckBox         _cbxParallel;

  private JLabel            _lblAvail;
  private JList             _lstAvail;
  private ListPicker        _pckAvail;
  private JLabel            _lblSel;
  private JList             _lstSel;
  private MVLListPicker     _pckSel;
  private Shuttle           _shtCols;

  /**
   * Master table name and schema seen at the last init, compared on later entries to detect that
   * the user picked another master. The name starts as an empty string, not null, so the equals
   * call in init is always safe to make.
   */
  private String            _lastMasterTableName;
  private Schema            _lastSchema;
  
  //=== Constants ===========================================================
  // Keywords shown untranslated in the combo boxes.
  private static final String LOGGING = "LOGGING";
  /**
   * Shown as combo items and also compared against the selected item in getBooleanValue, so the
   * text added to the combo and the text tested must stay the same constant.
   */
  private static final String NOLOGGING = "NOLOGGING";
  private static final String CACHE = "CACHE";
  private static final String NOCACHE = "NOCACHE";
  private static final String INCLUDING = "INCLUDING";
  private static final String EXCLUDING = "EXCLUDING";

  //=========================================================================
  // Initialization
  //=========================================================================
  
  /**
   * Field Initializer
   */
  private void initFields()
  {
    _model = null;
    _orig = null;
    _prov = null;
    _verifier = null;
    _create = true;
    // Everything starts unset until onEntry supplies the context objects; a fresh panel is always
    // treated as a create until _orig says otherwise.
    _firstInit = true;

    _pnlSubTop      = new JPanel();
    _pnlSubBot      = new JPanel();
    _layPnl         = new GridLayout();
    _laySubTop      = new GridBagLayout();
    _laySubBot      = new GridBagLayout();
    _lblTablespace  = new JLabel();
    _lblLogging     = new JLabel();
    _lblCache       = new JLabel();
    _lblPK          = new JLabel();
    _lblROWID       = new JLabel();
    _lblObjectID    = new JLabel();
    _lblNewValues   = new JLabel();
    _lblSequence    = new JLabel();
    
    _cmbTablespace  = new JComboBox<String>();
    _cmbLogging     = new JComboBox<String>();
    _cmbCache       = new JComboBox<String>();
    _cmbPK          = new JComboBox<String>();
    _cmbROWID       = new JComboBox<String>();
    _cmbObjectID    = new JComboBox<String>();
    _cmbNewValues   = new JComboBox<String>();
    _cmbSequence    = new JComboBox<String>();
    
    _parallelValue  = new JTextField();
    _cbxParallel    = new JCheckBox();
    
    _lblAvail       = new JLabel();
    _lstAvail       = new JList<String>();
    _pckAvail       = new ListPicker(_lstAvail);
    _lblSel         = new JLabel();
    _lstSel         = new JList<String>();
    // The selected side uses the locking picker, while the available side uses a plain ListPicker,
    // so only the selected list protects original columns.
    _pckSel         = new MVLListPicker(_lstSel);
    _shtCols        = new Shuttle();
    
    // Empty rather than null so a first comparison in init does not fail before the first pass
    // records the real master.
    _lastMasterTableName = "";
    _lastSchema     = null;
  }

  /**
   * Constructor
   */
  public MViewLogPanel()
  {
    initFields();
    try
    {
      // Layout errors are printed and swallowed, so the panel is still built, possibly with
      // missing widgets.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Visual Initializer
   */
  private void jbInit() throws Exception
  {
    setLayout(_layPnl);
    _pnlSubTop.setLayout(_laySubTop);
    _pnlSubBot.setLayout(_laySubBot);
    
    // One column, two rows: the options grid goes on top and the column shuttle below, each taking
    // half the height.
    _layPnl.setColumns(1);
    _layPnl.setRows(2);
    _layPnl.setVgap(10);
    
    // Tablespace
    ResourceUtils.resLabel(_lblTablespace,   _cmbTablespace,   UIArb.getString(682));
    // Logging
    ResourceUtils.resLabel(_lblLogging  ,    _cmbLogging,      UIArb.getString(683));
    // Cache
    ResourceUtils.resLabel(_lblCache    ,    _cmbCache,        UIArb.getString(684));
    // Parallelism
    ResourceUtils.resButton(_cbxParallel,    UIArb.getString(685));
    // Toggling the checkbox fills or clears the degree field and enables it; see
    // _cbxParallel_actionPerformed.
    _cbxParallel.addActionListener(
      new ActionListener()
      {
        public void actionPerformed (ActionEvent e)
        {
          _cbxParallel_actionPerformed(e);
        }
      }
    );
    _parallelValue.addKeyListener(
      new KeyAdapter()
      {
        public void keyTyped(KeyEvent e)
        {
          // Accept only digits and the editing keys.
          char c = e.getKeyChar();
          // Rejects any typed character other than a digit, backspace or delete with a beep. The
          // test only covers typed keys, so commit still parses the text and reports a
          // NumberFormatException; for example, "99999999999" is all digits but too large for an
          // int.
          if (!Character.isDigit(c) && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE))
          {
            java.awt.Toolkit toolkit = getToolkit();
            toolkit.beep();
            e.consume();
          }
        }
      }
    );
    
    // ROWID
    ResourceUtils.resLabel(_lblROWID,        _cmbROWID,        UIArb.getString(686));
    // Primary Key
    ResourceUtils.resLabel(_lblPK,           _cmbPK,           UIArb.getString(687));
    // ObjectID
    ResourceUtils.resLabel(_lblObjectID,     _cmbObjectID,     UIArb.getString(688));
    // New Values
    ResourceUtils.resLabel(_lblNewValues,    _cmbNewValues,    UIArb.getString(689));
    // Seq Number
    ResourceUtils.resLabel(_lblSequence ,    _cmbSequence,     UIArb.getString(690));
    
    // Grid coordinates run 10, 20, 30, 40; GridBagLayout only uses their order, so this is a
    // four-column grid of label and control pairs with rows 10 to 50. The label column gets no
    // weight, and the tablespace, cache and new values combos take weightx 1.0 to absorb extra
    // width.
    _pnlSubTop.add( _lblTablespace, 
                    new GridBagConstraints
                    ( 10, 10, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 0, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbTablespace, 
                    new GridBagConstraints
                    ( 20, 10, 1, 1, 1.0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _lblCache, 
                    new GridBagConstraints
                    ( 30, 10, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 24, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbCache, 
                    new GridBagConstraints
                    ( 40, 10, 1, 1, 1.0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );

    _pnlSubTop.add( _lblLogging, 
                    new GridBagConstraints
                    ( 10, 20, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 0, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbLogging, 
                    new GridBagConstraints
                    ( 20, 20, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cbxParallel, 
                    new GridBagConstraints
                    ( 30, 20, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 24, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _parallelValue,
                    new GridBagConstraints
                    ( 40, 20, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );

    _pnlSubTop.add( _lblROWID, 
                    new GridBagConstraints
                    ( 10, 30, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 0, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbROWID, 
                    new GridBagConstraints
                    ( 20, 30, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _lblObjectID, 
                    new GridBagConstraints
                    ( 30, 30, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 24, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbObjectID, 
                    new GridBagConstraints
                    ( 40, 30, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );

    _pnlSubTop.add( _lblPK, 
                    new GridBagConstraints
                    ( 10, 40, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 0, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbPK, 
                    new GridBagConstraints
                    ( 20, 40, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _lblSequence, 
                    new GridBagConstraints
                    ( 30, 40, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 24, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbSequence, 
                    new GridBagConstraints
                    ( 40, 40, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );
    
    _pnlSubTop.add( _lblNewValues, 
                    new GridBagConstraints
                    ( 10, 50, 1, 1, 0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      new Insets(8, 0, 0, 0),
                      0, 0 ) );
    _pnlSubTop.add( _cmbNewValues, 
                    new GridBagConstraints
                    ( 20, 50, 1, 1, 1.0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      new Insets(8, 12, 0, 0),
                      0, 0 ) );

    // Columns included in the log. Shuttle
    ResourceUtils.resLabel( _lblAvail, _lstAvail, 
                            UIArb.getString(693));
    // The shuttle moves items between the two pickers; the focus listener on each list picks a
    // default selection when the list gains focus.
    _shtCols.setFromPicker(_pckAvail);
    _lstAvail.addFocusListener(this);

    ResourceUtils.resLabel( _lblSel, _lstSel, 
                            UIArb.getString(694));
    _shtCols.setToPicker(_pckSel);
    _lstSel.addFocusListener(this);
    
    _shtCols.add(_lblAvail, "FromHeader");
    _shtCols.add(_lblSel, "ToHeader");

    _pnlSubBot.add( _shtCols, 
                    new GridBagConstraints
                    ( 10, 10, 1, 1, 1.0, 1.0,
                      GridBagConstraints.CENTER,
                      GridBagConstraints.BOTH,
                      new Insets(5, 0, 0, 0),
                      0, 0 ) );
    add(_pnlSubTop, null);
    add(_pnlSubBot, null);

    // Initialize values
    // TRISTATE Logging
    _cmbLogging.addItem(null);
    _cmbLogging.addItem(LOGGING);
    _cmbLogging.addItem(NOLOGGING);
    
    // TRISTATE Cache
    _cmbCache.addItem(null);
    _cmbCache.addItem(CACHE);
    _cmbCache.addItem(NOCACHE);
    
    // New Values (Including, Excluding) 
    _cmbNewValues.addItem(null);
    _cmbNewValues.addItem(INCLUDING);
    _cmbNewValues.addItem(EXCLUDING);

    // Object ID 
    _cmbObjectID.addItem(null);
    // The string for key 691 is the true choice and 692 the false choice; init and
    // getBooleanValueYesNo rely on that same mapping.
    _cmbObjectID.addItem(UIArb.getString(691)); 
    _cmbObjectID.addItem(UIArb.getString(692)); 
    
    // Primary Key 
    _cmbPK.addItem(null);
    _cmbPK.addItem(UIArb.getString(691)); 
    _cmbPK.addItem(UIArb.getString(692)); 

    // ROWID 
    _cmbROWID.addItem(null);
    _cmbROWID.addItem(UIArb.getString(691)); 
    _cmbROWID.addItem(UIArb.getString(692)); 

    // Sequence Number
    _cmbSequence.addItem(null);
    _cmbSequence.addItem(UIArb.getString(691)); 
    _cmbSequence.addItem(UIArb.getString(692)); 
  }
  
  //=========================================================================
  // Tree entry / exit
  //=========================================================================

  /**
   * Entry Handler
   */
  public void onEntry(TraversableContext dataContext)
  {
    // These lookups rely on the context keys the hosting traversal stores; a missing "NewObject"
    // makes init fail when it registers the listener.
    _prov = (DBObjectProvider)dataContext.find("DBObjectProvider");
    _model = (MaterializedViewLog)dataContext.find("NewObject");
    _orig = (MaterializedViewLog)dataContext.find("OriginalObject");
    _verifier = (MViewLogInfoVerifier)dataContext.find("SchemaObjectInfoVerifier");
    _create = (_orig == null);
    init();
  }
  
  /**
   * Initializer
   */
  protected void init()
  {
    // The listener is added on each entry and removed in onExit, so entries and exits are expected
    // to be paired.
    super.init(_prov, _verifier);
    
    // Listen for changes
    _model.addObjectListener(this);

    // One-time intialization
    if (_firstInit)
    {
      //=== Set Display Fields ==========================================

      if (_prov instanceof OracleDatabase)
      {
        // On an existing log in an Oracle database the null item is removed, so the combos show
        // only definite values. If the model property is still null, selecting null then leaves
        // the combo with no selection.
        if (!_create)
        {        
          // Existing log: do not offer the unset option
          _cmbLogging.removeItem(null);
          _cmbCache.removeItem(null);
          _cmbNewValues.removeItem(null);
          _cmbObjectID.removeItem(null);
          _cmbPK.removeItem(null);
          _cmbROWID.removeItem(null);
          _cmbSequence.removeItem(null);
        }
      }
      
      // Logging
      Boolean logging = _model.getLogging();  
      // Each tri-state property maps true to the first choice, false to the second and null to the
      // unset item. For example, getLogging() returning FALSE selects NOLOGGING.
      if (logging != null)
      {
        if (logging.booleanValue() == true)
          _cmbLogging.setSelectedItem(LOGGING);
        else
          _cmbLogging.setSelectedItem(NOLOGGING);
      }
      else
      {
        _cmbLogging.setSelectedItem(null);
      }

      // Cache
      Boolean caching = _model.getCache();
      if (caching != null)
      {
        if (caching.booleanValue() == true)
          _cmbCache.setSelectedItem(CACHE);
        else
          _cmbCache.setSelectedItem(NOCACHE);
      }
      else
      {
        _cmbCache.setSelectedItem(null);
      }

      // New Values
      Boolean newVals = _model.getNewValues();
      if (newVals != null)
      {
        if (newVals.booleanValue() == true)
          _cmbNewValues.setSelectedItem(INCLUDING);
        else
          _cmbNewValues.setSelectedItem(EXCLUDING);
      } 
      else
      {
        _cmbNewValues.setSelectedItem(null);
      }
      
      // ObjectID
      Boolean objectId = _model.getObjectIdLogged();
      if (objectId != null)
      {
        if (objectId.booleanValue() == true)
          _cmbObjectID.setSelectedItem(UIArb.getString(691));
        else
          _cmbObjectID.setSelectedItem(UIArb.getString(692));
      } 
      else
      {
        _cmbObjectID.setSelectedItem(null);
      }

      // Primary Key Logged
      Boolean pkLogged = _model.getPrimaryKeyLogged();
      if (pkLogged != null)
      {
        if (pkLogged.booleanValue() == true)
          _cmbPK.setSelectedItem(UIArb.getString(691));
        else
          _cmbPK.setSelectedItem(UIArb.getString(692));
      } 
      else
      {
        _cmbPK.setSelectedItem(null);
      }

      // ROWID Logged
      Boolean rowid = _model.getRowidLogged();
      if (rowid != null)
      {
        if (rowid.booleanValue() == true)
          _cmbROWID.setSelectedItem(UIArb.getString(691));
        else
          _cmbROWID.setSelectedItem(UIArb.getString(692));
      } 
      else
      {
        _cmbROWID.setSelectedItem(null);
      }

      // Seq No Logged
      Boolean seq = _model.getSequenceLogged();
      if (seq != null)
      {
        if (seq.booleanValue() == true)
          _cmbSequence.setSelectedItem(UIArb.getString(691));
        else
          _cmbSequence.setSelectedItem(UIArb.getString(692));
      } 
      else
      {
        _cmbSequence.setSelectedItem(null);
      }

      // Tablespace
      _cmbTablespace.removeAllItems();
      // For Oracle the list holds only the database's tablespaces and cannot be edited. Any other
      // provider gets a free-text editable combo that starts with one empty entry.
      if (_prov instanceof OracleDatabase)
      {
        OracleDatabase db = (OracleDatabase)_prov;
        // Exclude "" from list

        String[] tsList = db.listTablespaces();
        for(int i=0; i<tsList.length; i++)
        {
          _cmbTablespace.addItem(tsList[i]);
        }
      }
      else
      {
        // Editable, starting with an empty entry
        _cmbTablespace.setEditable(true);
        _cmbTablespace.addItem("");
      }
      // If the model's tablespace is not among the items of a non-editable combo, the selection is
      // left unchanged.
      _cmbTablespace.setSelectedItem(_model.getTablespace());
        
      // Parallel      
      if (_model.getParallel() <= 1)
      {
        _parallelValue.setText("");
        _parallelValue.setEnabled(false);
        _cbxParallel.setSelected(false);
      }
      else
      {
        _parallelValue.setText(String.valueOf(_model.getParallel()));
        _parallelValue.setEnabled(true);
        _cbxParallel.setSelected(true);
      }
      
      Table tab = null;
      try
      {
        // Looks up a table by the model's schema and getName(); a lookup failure is treated as no
        // table, which leaves the combos' enabled state and the shuttle untouched.
        tab = (Table)_prov.getObject( "TABLE", _model.getSchema(), 
                                      _model.getName() );
      }
      catch (DBException dbe)
      {
        tab = null;
      }
      if (tab != null)
      {
        Object type = tab.getProperty("TableType");
        // ROWID logging is disabled for index-organized tables. Object-ID logging is enabled only
        // when the type is neither NORMAL nor INDEX_ORGANIZED, which includes a null TableType
        // property.
        _cmbROWID.setEnabled(type != Table.TableType.INDEX_ORGANIZED);
        _cmbObjectID.setEnabled(
          ((type != Table.TableType.NORMAL) & 
           (type != Table.TableType.INDEX_ORGANIZED)) ? true : false);
      setupColShuttle();
      }

      // Recording the schema and master here gives the else branch a baseline for later entries.
      _firstInit = false;
      _lastSchema = _model.getSchema();
      _lastMasterTableName = _model.getMaster();
    }
    // handle changing master table after screen is shown
    else
    {
      // The schema is compared by reference, so a different Schema instance counts as a change
      // even if equal. A change clears the chosen columns through schemaObjectUpdated(null).
      if( !_lastMasterTableName.equals(_model.getMaster()) || _lastSchema != _model.getSchema())
      {
        _lastSchema = _model.getSchema();
        _lastMasterTableName = _model.getMaster();
        schemaObjectUpdated(null);
      }
    }
  }
  
  /**
   * This method is called when the user exits this panel by clicking on Prev or Next buttons
   */  
  public void onExit(TraversableContext dataContext) throws TraversalException
  {
    // direction 2 is the backward traversal
    commit( (MaterializedViewLog)dataContext.find("NewObject"), 
            (Schema[])dataContext.find("SchemaList"), 
            dataContext.getDirection()!=2,  
            dataContext
          );
    // Detaches only after commit succeeds; if commit throws, the panel stays registered on the
    // model.
    _model.removeObjectListener(this);
  }
  
  /**
   * Move modified values from display back to target.
   */
  protected void commit( MaterializedViewLog mviewlog,
                         Schema[] schema, boolean isForward,
                         TraversableContext dataContext) throws TraversalException
  {
    // An empty master name stops traversal in either direction with a localized message, before
    // any widget value is written back.
    if (_model.getMaster().equals(""))
    {
      throw new TraversalException(UIArb.getString(695));
    }

    // Cache, logging and new values compare against the untranslated keywords, while the other
    // four compare against the localized string for key 691.
    _model.setCache(getBooleanValue(_cmbCache, CACHE));
    _model.setLogging(getBooleanValue(_cmbLogging, LOGGING));
    _model.setNewValues(getBooleanValue(_cmbNewValues, INCLUDING));
    _model.setObjectIdLogged(getBooleanValueYesNo(_cmbObjectID));
    _model.setPrimaryKeyLogged(getBooleanValueYesNo(_cmbPK));
    _model.setRowidLogged(getBooleanValueYesNo(_cmbROWID));
    _model.setSequenceLogged(getBooleanValueYesNo(_cmbSequence));

    // _cmbTablespace is not Editable for Oracle
    // as we filled with database-provided values.
    if (_cmbTablespace.isEditable())
    {
      _model.setTablespace((String)_cmbTablespace.getEditor().getItem());
    } 
    else
    {
      _model.setTablespace((String)_cmbTablespace.getSelectedItem());
    } 
    
    // Parallel is set only when the box is checked and the text is non-empty; a checked box with
    // an empty field, or an unchecked box, stores 1.
    if ((_cbxParallel.isSelected() == true) && 
        (ModelUtil.hasLength(_parallelValue.getText())))
    {
      try
      {
        _model.setParallel(Integer.parseInt(_parallelValue.getText()));
      }
      catch (NumberFormatException nfe)
      {
        throw new TraversalException(nfe.getMessage());
      }
    }
    else
    {
      _model.setParallel(1);
    }
    
    List cols = new ArrayList();

    int count;
    
    // Selected columns are copied in list order; an empty list stores an empty array, not null.
    if (_lstSel.getModel().getSize() > 0)
    {
      ListModel model = _lstSel.getModel();
      count = model.getSize();
      for (int i=0; i < count; i++)
      {
        cols.add(model.getElementAt(i));
      }
    }
    _model.setColumns((String[])cols.toArray(new String[cols.size()]));
    
  } // end of commit


  /**
   * Fills the column shuttle. Primary key columns and already selected
   * columns are left out of the available list.
   */
  private void setupColShuttle()
  {
    // Example: table columns A, B, C, D with primary key A and model columns C give available B, D
    // and selected C.
    DefaultListModel availModel = new DefaultListModel();
    DefaultListModel selModel = new DefaultListModel();

    ArrayList availableCols = new ArrayList();

    Table masterTab = null;
    try
    {
      masterTab = (Table)_prov.getObject( "TABLE", _model.getSchema(), 
                                          _model.getName() );
    }
    catch (DBException e)
    {
      masterTab = null;
    }
    if (masterTab != null)
    {
      // A table with no columns leaves both lists holding their previous models.
      Column[] cols = masterTab.getColumns();

      if (cols.length > 0)
      {
        int i;
        for (i=0; i < cols.length; i++)
          availableCols.add(cols[i].getName());

        // Remove any PK columns from available list
        Constraint[] cons = masterTab.getConstraints();
        PKConstraint pk = null;
        // Only the first constraint whose type string is "PKConstraint" is used; the loop stops
        // there.
        for (i=0; i < cons.length; i++)
        {
          if (cons[i].getConstraintType().equals("PKConstraint"))
          {
            pk = (PKConstraint)cons[i];
            break;
          }
        }
        
        if (pk != null)
        {
          Column[] pkCols = pk.getColumns();
          // ArrayList.remove(Object) drops one matching name and ignores names not in the list.
          for (i=0; i < pkCols.length; i++)
            availableCols.remove(pkCols[i].getName());
        }

        // Fill selected
        String[] selCols = _model.getColumns();
        // (Selected columns are listed even if the table does not have them.)
        for (i=0; i < selCols.length; i++)
        {
          // Selected columns are taken from the model unchanged, so a name missing from the table
          // still appears on the selected side.
          availableCols.remove(selCols[i]);
          selModel.addElement(selCols[i]);
        }

        for (i=0; i < availableCols.size(); i++)
          availModel.addElement(availableCols.get(i));

        _lstAvail.setModel(availModel);
        _lstSel.setModel(selModel);
      }
    }
  }
  
  //=========================================================================
  // Action events
  //=========================================================================
  
  public void actionPerformed(ActionEvent e)
  {
  }

  //=========================================================================
  // ItemListener
  //=========================================================================
  
  public void itemStateChanged(ItemEvent e)
  {
  }
  
  //=========================================================================
  // FocusListener
  //=========================================================================
  
  public void focusGained(FocusEvent fe)
  {
    Object src = fe.getSource();
    
    if (src instanceof JList)
    {
      JList list = (JList)src;
      
      // No previous selection: select the first visible item in the list
      if (list.getSelectedIndex() == -1)
      {
        // Only a list with no selection is changed; an empty list gives -1 and stays unselected.
        int idx = list.getFirstVisibleIndex();
        if (idx != -1)
        {
          list.setSelectedIndex(idx);
        }
      }
    }
  }
  
  public void focusLost(FocusEvent fe)
  {
  }
  
  //=========================================================================
  // Our Event Handlers for the Components
  //=========================================================================
  
  private void _cmbMasterTable_actionPerformed(ActionEvent e)
  {
  }

  /**
   * Checking the box proposes a degree of 2 and enables the field; unchecking clears it, and
   * commit then stores 1.
   */
  private void _cbxParallel_actionPerformed(ActionEvent e)
  {
    if (_cbxParallel.isSelected() == true)
    {
      _parallelValue.setText("2");
      _parallelValue.setEnabled(true);
    }
    else
    {
      _parallelValue.setText("");
      _parallelValue.setEnabled(false);
    }
  }
  
  /** Get boolean value from combobox T,F,NULL are possible.
   *
   * @param cmb The JComboBox
   * @param trueVal String value for true response
   * 
   */
  private Boolean getBooleanValue(JComboBox cmb, String trueVal)
  {
    // The item is cast to String; null, the unset entry, gives null, a match with trueVal gives
    // TRUE, and any other string gives FALSE.
    String selectedVal = (String)cmb.getSelectedItem();
    
    if (selectedVal == null)
      return null;
    else
      return selectedVal.equals(trueVal) ? Boolean.TRUE : Boolean.FALSE;
  }
 
  private Boolean getBooleanValueYesNo(JComboBox cmb)
  {
    // The lookup runs on each call, so the comparison uses the same localized string that init
    // added to the combo.
    String trueVal = UIArb.getString(691);
    return getBooleanValue(cmb, trueVal);
  }

  /**
   * Called with null from init when the master changes, and as a schema-object listener when the
   * model changes. It drops all chosen columns and resets the ROWID and object-ID choices before
   * rebuilding from the current table.
   */
  public void schemaObjectUpdated(DBObjectChange cs)
  {
    _model.setColumns(new String[0]);
    _cmbROWID.setSelectedItem(null);     
    _cmbObjectID.setSelectedItem(null);     

    _lstAvail.setModel(new DefaultListModel());
    _lstSel.setModel(new DefaultListModel());
    
    Table tab = null;
    try
    {
      tab = (Table)_prov.getObject( "TABLE", _model.getSchema(), 
                                    _model.getName() );
    }
    catch (DBException dbe)
    {
      tab = null;
    }

    if (tab != null)
    {
      // Uses the same table-type rules as init so the enabled states agree after a change of
      // master.
      Object type = tab.getProperty("TableType");
      _cmbROWID.setEnabled(type != Table.TableType.INDEX_ORGANIZED);
      _cmbObjectID.setEnabled(
      ((type != Table.TableType.NORMAL) & 
       (type != Table.TableType.INDEX_ORGANIZED)) ? true : false);
    }

    // Unlike init, this runs even when no table is found; setupColShuttle then leaves the two
    // just-cleared empty models in place.
    setupColShuttle();

  }
  
  /**
   * Columns present in the original log are locked on the selected side: they are never offered
   * for transfer and never removed. Every item-listing and removal method filters through
   * nameInOriginalColumnList.
   */
  private class MVLListPicker extends ListPicker
  {
    /**
     * Lazily built cache of the original log's column names; null means not yet built.
     */
    private ArrayList<String>  m_origColNameList;
    
    public MVLListPicker(JList list)
    {
      super(list);
      initFields();
    }
    
    public boolean isSelectableItemPresent()
    {
      // True when at least one selected-side item is not locked.
      return (getAllSelectableItems().length > 0);
    }
    
    public Transferable[] getSelectedItems()
    {
      ArrayList<Transferable> trans  = new ArrayList<Transferable>();
      Object[] selected = getList().getSelectedValues();
      
      if (selected != null)
      {
        // Locked items are silently dropped from the selection handed to the shuttle.
        for (int i=0; i<selected.length; i++)
          if (!nameInOriginalColumnList((String)selected[i]))
            trans.add(createTransferable(selected[i]));
        
        return trans.toArray(new Transferable[trans.size()]);
      }
      
      return null;
    }
    
    public Transferable[] getAllSelectableItems()
    {
      ArrayList<Transferable> trans = new ArrayList<Transferable>();
      for (int i=0; i<getList().getModel().getSize(); i++)
      {
        String colName = (String)getList().getModel().getElementAt(i);
        if (!nameInOriginalColumnList(colName))
          trans.add(createTransferable(colName));
      }
      
      return trans.toArray(new Transferable[trans.size()]);
    }
    
    public void removeAllSelectableItems()
    {
      // Walks from the end so removing an element does not shift the indices still to be visited.
      for (int i = getList().getModel().getSize()-1; i >= 0; i--)
      {
        String colName = (String)getList().getModel().getElementAt(i);
        if (!nameInOriginalColumnList(colName))
          ((DefaultListModel) getList().getModel()).removeElementAt(i);
      }
    }

    /**
     * Remove the selected items that are not in the original log
     */
    public void removeSelectedItems()
    {
      ListModel model = getList().getModel();
      if (!(model instanceof DefaultListModel<?>))
      {
        return;
      }

      DefaultListModel dModel = (DefaultListModel)model;
      ListSelectionModel sModel = getList().getSelectionModel();
      // getSelectedIndices is ascending, so the loop below walks from the highest index down and
      // each removal leaves lower indices valid.
      int[] selection = getList().getSelectedIndices();
      int i = selection.length;

      // dModel is detached while elements are removed, so the list and its selection get no
      // per-removal events. Reinstalling it clears the selection, and the selection model captured
      // above is then used to pick a new one.
      getList().setModel(new DefaultListModel());
      for(i--; i >= 0; i--)
      {
        String colName = (String)dModel.getElementAt(selection[i]);
        if (!nameInOriginalColumnList(colName))
          dModel.remove(selection[i]);
      }

      getList().setModel(dModel);
      
      // Try to intelligently set the next selection
      int modelSize = dModel.getSize();
      int selLen = selection.length;
      
      if (modelSize > 0)
      {
        if (selLen > 0)
        {
          // Targets the position just after the removed block, assuming all selected items left.
          // For example, selection {1, 3, 4} gives 4 - 2 = 2. If locked items stayed, the value
          // can pass the end and is clamped to the last index.
          int highlight = selection[selection.length - 1] - (selection.length - 1);
          if (highlight >= modelSize)
          {
            highlight = modelSize - 1;
          }

          sModel.setSelectionInterval(highlight, highlight);
          getList().ensureIndexIsVisible(highlight);
        }
      }
      
    }

    private void initFields()
    {
      m_origColNameList = null;
    }
    
    private boolean nameInOriginalColumnList(String name)
    {
      if (m_origColNameList == null)
      {
        m_origColNameList = new ArrayList<String>();
        // Built once per picker and never refreshed. Without an original object, or when the
        // provider is not a Database, the list stays empty and nothing is locked.
        if ((_orig != null) && (_prov instanceof Database))
        {
          String [] colNames = _orig.getColumns();
          for (int j=0; j<colNames.length; j++)
          {
            m_origColNameList.add(colNames[j]);
          }
        }
      }
      
      return m_origColNameList.contains(name);
    }
  }  
}
