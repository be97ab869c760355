/*
 * Lets the user edit the LOB and VARRAY storage parameters of the columns of a table being built
 * in a traversable wizard. onEntry collects the descriptors already attached to column properties,
 * and init pairs each LOB or VARRAY column with one descriptor in _colLobDescMap. A descriptor is
 * either reused or newly created, and each new one also gets a blank twin in _newStoreAsLobInfo.
 * setupPanelForColumn loads the selected column's descriptor into the fields, and
 * commitLOBDescriptor writes them back before each column switch. onExit commits, drops
 * descriptors still equal to their blank twin, and attaches the rest to the columns'
 * OracleColumnProperties.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.table.LobParamsVerifier;
import oracle.ide.db.verifiers.table.StorageInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ora.LOBDescriptor;
import oracle.javatools.db.ora.OracleColumnProperties;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.db.ora.OracleStorageProperties;

public class LobDescriptorPanel extends BaseInfoPanel implements ActionListener {
  /**
   * Storage sub-panel; it is handed the current descriptor's OracleStorageProperties in
   * setupPanelForColumn and writes them back in commitLOBDescriptor.
   */
  private StorageInfoPanel _pnlSubLobStorage;
  private JPanel _mainPanel;
  private JComboBox _cmbColumns;
  private JCheckBox _cbxStoreAsLob;
  private JComboBox _cmbCache;
  private JTextField _txtSegName;
  private NumberTextField _txtChunk;
  private NumberTextField _txtPctVersion;
  private NumberTextField _txtFreePools;
  private JCheckBox _cbxStoreInRow;
  private JCheckBox _cbxRetention;
  private JLabel _lblColumns;
  private JLabel _lblStoreAsLob;
  private JLabel _lblCache;
  private JLabel _lblSegName;
  private JLabel _lblChunk;
  private JLabel _lblPctVersion;
  private JLabel _lblFreePools;
  private oracle.javatools.db.Table _table;
  /**
   * _column and _lobDescriptor always describe the column shown in the fields, so they must still
   * match the old selection when commitLOBDescriptor runs.
   */
  private Column _column;
  private LOBDescriptor _lobDescriptor;
  /**
   * Descriptors that onExit will attach to columns. This is the same list object passed to init,
   * which empties and refills it; the store-as-LOB checkbox and commit add to it or remove from
   * it.
   */
  private List<LOBDescriptor> _lobDescriptorList;
  private String[] _tablespaces;
  private DBObjectProvider _prov;
  private LobParamsVerifier _lpVerifier;
  private StorageInfoVerifier _siVerifier;
  /**
   * Name of the column currently shown. It is restored when a commit fails on a column switch and
   * is preferred again when init runs on re-entry.
   */
  private String lastColSelection;

  /**
   * Per column, its descriptor plus the VARRAY and store-as-LOB flags. It is keyed by the Column
   * objects of the table, and setupPanelForColumn looks these up again by name.
   */
  private Map<Column, StoreAsLobInfo> _colLobDescMap;
  /**
   * Holds one blank twin for each column that received a freshly created descriptor; commit
   * compares against these to find descriptors the user never changed.
   */
  private Set<StoreAsLobInfo> _newStoreAsLobInfo;

  /**
   * Must run before jbInit, which lays out these components; model references stay null until init
   * sets them.
   */
  private void initFields() {
    _mainPanel = new JPanel();
    _cmbColumns = new JComboBox();
    _cbxStoreAsLob = new JCheckBox();
    _cmbCache = new JComboBox();
    _txtSegName = new JTextField();
    _txtChunk = new NumberTextField();
    _txtPctVersion = new NumberTextField();
    _txtFreePools = new NumberTextField();
    _cbxStoreInRow = new JCheckBox();
    _cbxRetention = new JCheckBox();
    _lblColumns = new JLabel();
    _lblStoreAsLob = new JLabel();
    _lblCache = new JLabel();
    _lblSegName = new JLabel();
    _lblChunk = new JLabel();
    _lblPctVersion = new JLabel();
    _lblFreePools = new JLabel();
    _table = null;
    _column = null;
    _lobDescriptor = null;
    _lobDescriptorList = null;
    _prov = null;
    _lpVerifier = null;
    _siVerifier = null;
    lastColSelection = null;
    _colLobDescMap = new HashMap<Column, StoreAsLobInfo>();
    _newStoreAsLobInfo = new HashSet<StoreAsLobInfo>();
  }

  /**
   * Combo entry meaning no explicit cache setting. commitLOBDescriptor stores it as null, and
   * setupPanelForColumn maps a null cache back to it.
   */
  private static final String DEFAULT = "<DEFAULT>";

  public LobDescriptorPanel() {
    initFields();
    // A layout failure is only printed; the constructor still returns the panel.
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    _mainPanel.setLayout(new GridBagLayout());

    ResourceUtils.resLabel(_lblColumns,    _cmbColumns,     UIArb.getString(697));
    ResourceUtils.resLabel(_lblStoreAsLob, _cbxStoreAsLob,  UIArb.getString(698));
    ResourceUtils.resLabel(_lblSegName,    _txtSegName,     UIArb.getString(699));
    ResourceUtils.resButton(_cbxStoreInRow,                 UIArb.getString(700));
    ResourceUtils.resLabel(_lblChunk,      _txtChunk,       UIArb.getString(701));
    ResourceUtils.resLabel(_lblPctVersion, _txtPctVersion,  UIArb.getString(702));
    ResourceUtils.resLabel(_lblFreePools,  _txtFreePools,   UIArb.getString(703));
    ResourceUtils.resButton(_cbxRetention,                  UIArb.getString(704));
    ResourceUtils.resLabel(_lblCache,      _cmbCache,       UIArb.getString(705));

    //first row
    int row = 0;
    this.add(_lblColumns, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 12, 0), 0, 0));
    this.add(_cmbColumns, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 12, 0), 0, 0));
    this.add(_lblStoreAsLob, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));
    this.add(_cbxStoreAsLob, new GridBagConstraints(3, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 12, 0), 0, 0));
    ++row;
    this.add(_mainPanel, new GridBagConstraints(0, row, 4, 1, 1.0, 1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    //Rows in _mainPanel
    _mainPanel.setBorder(BorderFactory.createTitledBorder(UIArb.getString(696)));
    row = 1;
    _mainPanel.add(_lblSegName, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
    _mainPanel.add(_txtSegName, new GridBagConstraints(1, row, 1, 1, 2.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
    _mainPanel.add(_lblPctVersion, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
    _mainPanel.add(_txtPctVersion, new GridBagConstraints(3, row, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
    _mainPanel.add(_cbxRetention, new GridBagConstraints(4, row, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

    ++row;
    _mainPanel.add(_lblChunk, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
    _mainPanel.add(_txtChunk, new GridBagConstraints(1, row, 1, 1, 2.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
    _mainPanel.add(_lblFreePools, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
    _mainPanel.add(_txtFreePools, new GridBagConstraints(3, row, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
    _mainPanel.add(_cbxStoreInRow, new GridBagConstraints(4, row, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

    ++row;
    // Built with _mainPanel as its host; the cache label and combo go into columns 2 and 3 of the
    // third row.
    _pnlSubLobStorage = new StorageInfoPanel(_mainPanel, StorageInfoPanel.LAYOUT_EMBED_IN_LOB_DESCRIPTOR);
    _mainPanel.add(_lblCache, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
    _mainPanel.add(_cmbCache, new GridBagConstraints(3, row, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

    // The first item is the same text as DEFAULT. setupLogging compares the selected item against
    // these exact strings.
    _cmbCache.addItem("<DEFAULT>");
    _cmbCache.addItem("NOCACHE");
    _cmbCache.addItem("CACHE");
    _cmbCache.addItem("CACHE READS");

    // Listeners are added after the items, so filling the cache combo does not reach
    // actionPerformed before init has run.
    _cmbColumns.addActionListener(this);
    _cbxStoreAsLob.addActionListener(this);
    _cmbCache.addActionListener(this);
  }

  public void onEntry(TraversableContext dataContext) {
    // Reads the provider, table and verifiers from the wizard context, then collects the
    // descriptors already stored on the columns.
    DBObjectProvider prov = (DBObjectProvider) dataContext.find("DBObjectProvider"); // NOI18N
    Table table = (Table) dataContext.find("NewObject"); // NOI18N
    LobParamsVerifier lpVerifier = (LobParamsVerifier) dataContext.find("LobParamsVerifier"); // NOI18N
    StorageInfoVerifier siVerifier = (StorageInfoVerifier) dataContext.find("StorageInfoVerifier"); // NOI18N
    String[] tablespaces = this.getTablespaces(dataContext, prov);
    List<LOBDescriptor> lobDescriptorList = new ArrayList<LOBDescriptor>();

    Column[] columns = table.getColumns();
    for (int i = 0; i < columns.length; i++) {
      OracleColumnProperties ocp = (OracleColumnProperties)columns[i].getProperty("OracleColumnProperties");
      if( ocp != null) {
        LOBDescriptor ld = null;
        // LOB is tested before VARRAY; a column whose properties hold neither descriptor
        // contributes nothing.
        if (LOBDescriptor.isLOBColumn(columns[i].getID())) {
          ld = ocp.getLOBProperties();
        }
        else if (LOBDescriptor.isVARRAYColumn(columns[i].getID())) {
          ld = ocp.getVAProperties();
        }

        if (ld != null) {
            // Tags the descriptor with its column ID, because onExit clears the columns of each
            // descriptor it stores; initLOBDescriptor matches on these IDs.
            ld.addColumn(columns[i].getID());
            lobDescriptorList.add(ld);
        }
      }
    }

    this.init(prov, table, lobDescriptorList, tablespaces, lpVerifier, siVerifier);
  }

  protected void init(DBObjectProvider prov, Table table, List<LOBDescriptor> lobDescriptorList,
                      String[] tablespaces, LobParamsVerifier lpVerifier, StorageInfoVerifier siVerifier) {
    super.init(prov, lpVerifier);
    _prov = prov;
    _table = table;
    _lobDescriptorList = lobDescriptorList;
    _tablespaces = tablespaces;
    _lpVerifier = lpVerifier;
    _siVerifier = siVerifier;

    // Copies the given descriptors into tempLDList and empties the caller's list, which is the
    // same object as _lobDescriptorList. The loop then rebuilds it in column order. Example:
    // columns A and B are both LOB and the list is [d(B)]. A gets a new descriptor, B reuses d(B),
    // and the list becomes [new(A), d(B)].
    List<LOBDescriptor> tempLDList = new ArrayList<LOBDescriptor>();
    for(int i=0; i<_lobDescriptorList.size(); i++) tempLDList.add(_lobDescriptorList.get(i));
    _lobDescriptorList.removeAll(_lobDescriptorList);

    ArrayList lobCols = new ArrayList();
    for (int i = 0; i < table.getColumns().length; i++) {
      Column col = table.getColumns()[i];
      if (LOBDescriptor.isLOBColumn(col.getID())){
        lobCols.add(col.getName());
        this.initLOBDescriptor(col, false, tempLDList, lobDescriptorList);
      }
      else if (LOBDescriptor.isVARRAYColumn(col.getID()) ) {
        lobCols.add(col.getName());
        this.initLOBDescriptor(col, true, tempLDList, lobDescriptorList);
      }
    }
    // Descriptors still here matched no LOB or VARRAY column and are dropped.
    tempLDList.removeAll(tempLDList);

    // The combo holds column names only; setupPanelForColumn resolves the selected name back to a
    // Column.
    _cmbColumns.setModel(new DefaultComboBoxModel(lobCols.toArray()));

    // With no LOB or VARRAY column, every component and label is disabled and setupPanelForColumn
    // is skipped. _lobDescriptor keeps its earlier value, and while it is null commitLOBDescriptor
    // does nothing.
    if (lobCols.size() == 0) {
      enableAllComponents(false, true);
      return;
    }

    enableAllComponents(true, true);
    // On re-entry the earlier column stays selected if it still exists; otherwise the model's own
    // first selection is kept.
    if (lastColSelection != null && lobCols.contains(lastColSelection)) {
      _cmbColumns.setSelectedItem(lastColSelection);
    }
    lastColSelection = (String) _cmbColumns.getSelectedItem();
    _cmbColumns.setEnabled(true);
    _cbxStoreAsLob.setEnabled(true);

    setupPanelForColumn();
  }

  /**
  * Either find the LOBDescriptor, or make it and add it.
  */
  private void initLOBDescriptor(Column col, boolean isVarray, List<LOBDescriptor> tempLDList, List<LOBDescriptor> LOBDescriptorList) {
    LOBDescriptor ld = null;
    DBObjectID colID = col.getID();

    /*find LOBDescriptor and add it if exists*/
    boolean newCol = false;
    if (colID instanceof TemporaryObjectID){
        try {
            newCol = ((TemporaryObjectID)colID).resolveOriginalID() == null;
        }
        catch (DBException e) {
            newCol = true;
        }
    }

    for (LOBDescriptor l : tempLDList) {
      DBObjectID[] colIDlist = l.getColumns();
      for (int i=0; i < colIDlist.length; i++) {
        // Compares with the two-argument equals; the map entry is made on the first matching
        // column ID.
        if (colID.equals(colIDlist[i], false)){
          ld = l;
          _colLobDescMap.put(col, new StoreAsLobInfo(ld, isVarray, true, newCol));
          break;
        }
      }
      // Removing the match from tempLDList keeps it from being paired with a later column.
      if (ld != null) {
          LOBDescriptorList.add(ld);
          tempLDList.remove(ld);
          break;
      }
    }
    //create LOBDescriptor if it does not exist
    if  (ld == null) {
        ld = new LOBDescriptor();
        DBObjectID[] colref = new DBObjectID[1];
        colref[0] = col.getID();
        ld.setColumns(colref);
        LOBDescriptorList.add(ld);
        _colLobDescMap.put(col, new StoreAsLobInfo(ld, isVarray, !isVarray, newCol));

        // Twin with the same column array and an empty storage object, so commit can tell whether
        // the user changed the real descriptor.
        LOBDescriptor newld = new LOBDescriptor();
        newld.setColumns(colref);
        newld.setStorage(new OracleStorageProperties());
        _newStoreAsLobInfo.add(new StoreAsLobInfo(newld, isVarray, !isVarray, newCol));
    }

    // Guarantees non-null storage, since setupPanelForColumn and commitLOBDescriptor both pass
    // getStorage() to the sub-panel.
    OracleStorageProperties sp = ld.getStorage();
    if (sp == null) {
        ld.setStorage(new OracleStorageProperties());
    }
  }

  /**
   * Resolves the selected name to its column, then fills the fields from its descriptor; i2s shows
   * null numbers as empty text.
   */
  private void setupPanelForColumn() {
    _column = (Column) _table.findOwnedObject( "COLUMN",
                                              (String) _cmbColumns.getSelectedItem());

    _lobDescriptor = _colLobDescMap.get(_column).getLobDescriptor();
    _cbxStoreAsLob.setSelected(_colLobDescMap.get(_column).isStoreAsLob());
    boolean isVarray = _colLobDescMap.get(_column).isVarray();

    // Shown only for VARRAY columns whose provider is not an OracleDatabase or which are new. LOB
    // columns always hide it and keep store-as-LOB true.
    _lblStoreAsLob.setVisible(_colLobDescMap.get(_column).showStoreAsLobCbx());
    _cbxStoreAsLob.setVisible(_colLobDescMap.get(_column).showStoreAsLobCbx());

    _pnlSubLobStorage.init(_prov, _lobDescriptor.getStorage(), _siVerifier, _tablespaces);
    _txtSegName.setText(_prov.getExternalName(_lobDescriptor.getLOBSegName()) );
    _txtChunk.setText(i2s(_lobDescriptor.getChunk()));
    _txtPctVersion.setText(i2s(_lobDescriptor.getPctVersion()));
    _txtFreePools.setText(i2s(_lobDescriptor.getFreepools()));
    _cbxStoreInRow.setSelected(_lobDescriptor.isStorageEnabledInRow());
    _cbxRetention.setSelected(_lobDescriptor.isRetention());
    if(_lobDescriptor.getCache() != null) {
      _cmbCache.setSelectedItem( _lobDescriptor.getCache() );
    }
    else {
      _cmbCache.setSelectedItem( DEFAULT );
    }
    // The main fields follow the store-as-LOB state. For a VARRAY the tablespace is cleared and
    // disabled afterwards, because this call may enable it again.
    enableMainComponents( _cbxStoreAsLob.isSelected(), true );

    if(isVarray){
        _lobDescriptor.getStorage().setTablespace(null);
        _pnlSubLobStorage.lblTablespace.setEnabled(false);
        _pnlSubLobStorage.cmbTablespace.setEnabled(false);
    }
  }

  public void onExit(TraversableContext dataContext) throws TraversalException {
    Table table = (Table) dataContext.find("NewObject"); // NOI18N
    // Saves the visible field values and prunes untouched defaults before anything is written to
    // the columns.
    commit();

    Column[] columns = table.getColumns();
    for (int i=0; i<columns.length; i++) {
      OracleColumnProperties ocp = (OracleColumnProperties)columns[i].getProperty("OracleColumnProperties");
      if (ocp !=  null){
        // Both descriptors are cleared first, so a column whose descriptor was removed from the
        // list ends up with none.
        ocp.setLOBProperties(null);
        ocp.setVAProperties(null);
      }
      for (LOBDescriptor ld : _lobDescriptorList) {
        // Descriptors with no column are skipped. Matching is by the name of the first column ID,
        // and the break lets only the first match attach.
        if (ld.getColumns().length > 0){
          DBObjectID objID = ld.getColumns()[0];
          String colName = DBUtil.getDBObjectName(objID);
          if (colName.equals(columns[i].getName())) {
              if ( ocp == null) {
                  ocp = new OracleColumnProperties();
                  columns[i].setProperty("OracleColumnProperties", ocp);
              }
              // After this the descriptor no longer names its column; onEntry adds the ID back
              // with addColumn on the next visit.
              ld.setColumns(null);
              if (LOBDescriptor.isLOBColumn(columns[i].getID())) {
                  ocp.setLOBProperties(ld);
              }
              else if (LOBDescriptor.isVARRAYColumn(columns[i].getID())) {
                  ocp.setVAProperties(ld);
              }
              break;
          }
        }
      }
      // Drops the whole property object once it holds no LOB, VARRAY or nested-table properties.
      if (ocp != null && ocp.getLOBProperties() == null && ocp.getVAProperties() == null &&
          ocp.getNestedTableProperties() == null) {
        columns[i].getProperties().remove(ocp);
      }
    }
  }

  /**
   * Example: a new LOB column the user never edited has info (ld, VARRAY false, store true), and
   * its twin matches these flags. If LOBDescriptor.equals reports ld equal to the twin's blank
   * descriptor, ld leaves the list, so onExit attaches no LOB properties to that column.
   */
  protected void commit() throws TraversalException {
    commitLOBDescriptor();

    // remove all LOB Descriptors that are still equivalent to a newly created default
    Collection<StoreAsLobInfo> values = _colLobDescMap.values();
    for (StoreAsLobInfo v : values) {
      for (StoreAsLobInfo v1 : _newStoreAsLobInfo) {
        if (v1.equivalentTo(v))
          _lobDescriptorList.remove(v.getLobDescriptor());
      }
    }
  }

  /**
   * The verifier check runs first; if it throws TraversalException, nothing has been written to
   * the descriptor yet. Empty numeric text is stored as null. The segment name is converted to its
   * internal form, and an empty result is stored as null.
   */
  private void commitLOBDescriptor() throws TraversalException {
    if (_lobDescriptor != null) {
      if( _lpVerifier != null ) {
        _lpVerifier.checkPctVersionAndRetention(_txtPctVersion.getText(),
                                                _cbxRetention.isSelected());
      }
      _pnlSubLobStorage.commit(_lobDescriptor.getStorage(), false);
      _lobDescriptor.setLOBSegName(s2s(_prov.getInternalName(_txtSegName.getText())));
      _lobDescriptor.setChunk(s2i(_txtChunk.getText()));
      _lobDescriptor.setPctVersion(s2i(_txtPctVersion.getText()));
      _lobDescriptor.setFreepools(s2i(_txtFreePools.getText()));
      _lobDescriptor.setStorageEnabledInRow(_cbxStoreInRow.isSelected());
      _lobDescriptor.setRetention(_cbxRetention.isSelected());

      String cache = (String)_cmbCache.getSelectedItem();
      _lobDescriptor.setCache(DEFAULT.equals(cache) ? null : cache);
    }
  }

  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();

    // Action for Columns combo box
    if( source == _cmbColumns ) {
      try {
        // Commits the previous column's fields while _lobDescriptor still points at them; on
        // failure it re-selects the old column so its values stay on screen.
        commitLOBDescriptor();
      }
      catch(TraversalException e) {
        e.showMessageDialog(this);
        _cmbColumns.setSelectedItem(lastColSelection);
        return;
      }
      lastColSelection = (String) _cmbColumns.getSelectedItem();

      setupPanelForColumn();
    }
    // Action for "Store AS Lob: " checkbox
    else if( source == _cbxStoreAsLob ) {
      boolean storeAsLob = _cbxStoreAsLob.isSelected();
      // Saves the flag in the column's map entry so setupPanelForColumn restores it. List
      // membership decides whether onExit attaches this descriptor at all.
      _colLobDescMap.get(_column).setStoreAsLob(storeAsLob);
      enableMainComponents( storeAsLob, true );
      // VARRAY columns never keep a tablespace, even after enableMainComponents has enabled the
      // field again.
      if(_colLobDescMap.get(_column).isVarray()){
          _lobDescriptor.getStorage().setTablespace(null);
          _pnlSubLobStorage.lblTablespace.setEnabled(false);
          _pnlSubLobStorage.cmbTablespace.setEnabled(false);
      }
      if( storeAsLob && !_lobDescriptorList.contains( _lobDescriptor ) ) {
        _lobDescriptorList.add(_lobDescriptor);
      }
      else if( !storeAsLob ) {
        _lobDescriptorList.remove(_lobDescriptor);
      }
    } else if (source == _cmbCache ) {
        setupLogging();
    }
  }

  /**
   * When disabling with incLabels false, the top-row labels keep their state; enabling always
   * updates them.
   */
  protected void enableAllComponents( boolean boo, boolean incLabels ) {
    _cmbColumns.setEnabled( boo );
    _cbxStoreAsLob.setEnabled( boo );
    if( boo || incLabels ) {
      _lblColumns.setEnabled( boo );
      _lblStoreAsLob.setEnabled( boo );
    }
    enableMainComponents( boo, incLabels );
  }

  /**
   * Inner class, so showStoreAsLobCbx can read the panel's _prov. equivalentTo ignores _newColumn.
   */
  private class StoreAsLobInfo {
     private LOBDescriptor _lobDescriptor;
     private boolean _Varray;
     private boolean _storeAsLob;
     private boolean _newColumn;

     public StoreAsLobInfo(LOBDescriptor lobDescriptor, boolean Varray, boolean storeAsLob, boolean newColumn) {
         _lobDescriptor = lobDescriptor;
         _Varray = Varray;
         _storeAsLob = storeAsLob;
         _newColumn = newColumn;
     }

     public LOBDescriptor getLobDescriptor() {
         return _lobDescriptor;
     }

     public boolean isVarray() {
         return _Varray;
     }

     public boolean isStoreAsLob() {
         return _storeAsLob;
     }

     public boolean showStoreAsLobCbx() {
         // Example: an existing VARRAY column under an OracleDatabase provider gives false, so the
         // checkbox is hidden; the same column when new gives true.
         return (_Varray && (!(_prov instanceof OracleDatabase) || _newColumn));
     }

     public void setLobDescriptor(LOBDescriptor lobDescriptor) {
         this._lobDescriptor = lobDescriptor;
     }

     public void setVarray(boolean Varray) {
         this._Varray = Varray;
     }

     public void setStoreAsLob(boolean storeAsLob) {
         this._storeAsLob = storeAsLob;
     }

     public boolean equivalentTo(StoreAsLobInfo x) {
       // Compares the store-as-LOB and VARRAY flags, then defers to LOBDescriptor.equals for the
       // descriptors themselves.
       return _storeAsLob == x._storeAsLob && _Varray == x._Varray &&
              _lobDescriptor.equals(x._lobDescriptor);
     }
  }

  /**
   * Called only when _lpVerifier is non-null; each field follows its own permission. The
   * store-in-row and retention checkboxes have no separate label to update.
   */
  private void enableMainComponents( boolean incLabels) {
    // Enable main property components
    _cmbCache.setEnabled( _lpVerifier.canChangeCache() );
    _txtSegName.setEnabled( _lpVerifier.canChangeSegName() );
    _txtChunk.setEnabled(  _lpVerifier.canChangeChunk()  );
    _txtPctVersion.setEnabled(  _lpVerifier.canChangePctVersion() );
    _txtFreePools.setEnabled(  _lpVerifier.canChangeFreepools()  );
    _cbxStoreInRow.setEnabled(  _lpVerifier.canChangeStoreInRow()  );
    _cbxRetention.setEnabled(  _lpVerifier.canChangeRetention()  );
    if( incLabels ) {
      _lblCache.setEnabled( _lpVerifier.canChangeCache() );
      _lblSegName.setEnabled( _lpVerifier.canChangeSegName() );
      _lblChunk.setEnabled(  _lpVerifier.canChangeChunk()  );
      _lblPctVersion.setEnabled(  _lpVerifier.canChangePctVersion() );
      _lblFreePools.setEnabled(  _lpVerifier.canChangeFreepools()  );

    }
  }

  private void enableMainComponents( boolean boo, boolean incLabels ) {
    // Enabling with a verifier defers to it for the fields; otherwise every field simply follows
    // boo. Either way the storage sub-panel is enabled below, through its verifier when enabling.
    if( boo && _lpVerifier != null ) {
      enableMainComponents(incLabels);
    }
    else {
      _cmbCache.setEnabled( boo );
      _txtSegName.setEnabled( boo );
      _txtChunk.setEnabled( boo );
      _txtPctVersion.setEnabled( boo );
      _txtFreePools.setEnabled( boo );
      _cbxStoreInRow.setEnabled( boo );
      _cbxRetention.setEnabled( boo );
      if( boo || incLabels ) {
        _lblCache.setEnabled( boo );
        _lblSegName.setEnabled( boo );
        _lblChunk.setEnabled( boo );
        _lblPctVersion.setEnabled( boo );
        _lblFreePools.setEnabled( boo );
      }
    }
    if( boo && _siVerifier != null ) {
      _pnlSubLobStorage.enableAllComponents( _siVerifier, incLabels );
    }
    else {
      _pnlSubLobStorage.enableAllComponents(boo, incLabels);
    }
    // Runs last because it depends on whether the cache combo has just been enabled.
    setupLogging();
  }

  private void setupLogging() {
    // Acts only while the cache combo is enabled. NOCACHE or CACHE READS enables the logging
    // choice; DEFAULT or CACHE disables it and resets it to its first entry.
    if (_cmbCache.isEnabled()) {
        if (_cmbCache.getSelectedItem().equals("NOCACHE") ||
            _cmbCache.getSelectedItem().equals("CACHE READS")) {
            _pnlSubLobStorage.lblLogging.setEnabled(true);
            _pnlSubLobStorage.cmbLogging.setEnabled(true);
        }
        else {
            _pnlSubLobStorage.lblLogging.setEnabled(false);
            _pnlSubLobStorage.cmbLogging.setEnabled(false);
            _pnlSubLobStorage.cmbLogging.setSelectedIndex(0);
        }
    }
  }

  /**
   * i2s and s2i map null to empty text and back; s2s turns an empty string into null.
   */
  private String i2s(Integer i) { return i == null ? "" : i.toString(); }
  private Integer s2i(String s) {
    return (s == null || s.equals("")) ? null : Integer.valueOf(s);
  }
  private String s2s(String s)  { return ModelUtil.hasLength(s)? s : null;}
}
