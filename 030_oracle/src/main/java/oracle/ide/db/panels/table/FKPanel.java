/*
 * Edits one foreign-key constraint in Swing: its name, enabled flag, referenced schema, table and
 * unique or primary-key constraint, the pairing of local to referenced columns, and the on-delete
 * rule. init pulls the provider, table, constraint and options from a Namespace, primes the caches
 * and combo models, then _initConstraint selects the constraint's current reference. Each choice
 * cascades through actionPerformed: the schema fills the table combo, the table fills the
 * constraint combo, and the constraint fills the column rows. Table names and constraints are
 * loaded lazily by TableLoader and ConstraintLoader and cached in _tableMap and _conMap. commit
 * writes the edits back only when isPukkaConstraint holds, and it relies on init having run first.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import oracle.ide.Ide;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;

/**
 * This is an editor panel for a ForeignKeyConstraint.
 */
public class FKPanel extends JPanel implements ActionListener, ConstraintPanel
{
  /**
   * The position of each label is the delete-mode value: _initConstraint indexes this array with
   * getDeleteMode(), and commit stores getSelectedIndex(), so the order must match the
   * constraint's delete-mode numbering.
   */
  private static final String[] ON_DELETE_LABELS = {
                                                     "RESTRICT", "CASCADE",
                                                     "SET NULL"
                                                   };
  private GridBagLayout         layMain;
  private JLabel                lblRefSchema;
  private JLabel                lblRefTable;
  private JLabel                lblRefCon;
  private JComboBox             cmbRefSchema;
  private JComboBox             cmbRefTable;
  private JComboBox             cmbRefCon;
  protected JPanel              pnlColumns;
  private GridBagLayout         layColumns;
  private JLabel                lblColAssoc;
  private JScrollPane           scrColumns;
  private JTable                tblColumns;
  private JLabel                lblDelete;
  private JComboBox             cmbDelete;
  private JPanel                pnlRef;
  private DBObjectRenderer      renderer;
  private TableColumn           colLocal;
  private TableColumn           colRef;
  private DefaultTableColumnModel mdlCols;
  private DefaultListSelectionModel  mdlSel;
  private DefaultComboBoxModel  mdlTblCols;
  private JComboBox             cmbTblCols;
  private DefaultCellEditor     edTblCols;
  private NonNullableComboBoxModel mdlDelete;
  private ColumnsModel          mdlColumns;
  private JCheckBox             chkEnabled;
  private GridBagLayout         gridBagLayout1;
  private JLabel                lblName;
  private JTextField            fldName;
  /**
   * Maps a Schema to the combo model of its table names, filled by TableLoader and reused on later
   * visits to that schema.
   */
  private HashMap               _tableMap;
  /**
   * Maps a "schema.table" key to a combo model holding only that table's unique and primary-key
   * constraints.
   */
  private HashMap               _conMap;
  protected DBObjectProvider    _prov;
  /**
   * Read-only mode when false: the edit controls are disabled and the local column cells are not
   * editable.
   */
  private boolean               _modifiable;
  private Schema                _currSchema; // current schema
  private Table                 _table; // current table
  private String                _currTableName; // current table name
  protected FKConstraint        _con; // the constraint being edited
  /**
   * The table's other constraints; commit passes them to the unique-name helpers.
   */
  private Constraint[]          _otherCons;
  /**
   * Optional name checker; commit skips it when it is null.
   */
  private ConstraintsInfoVerifier _verifier;
  /**
   * Map a schema name, or a "schema.table" key, to the loader still working on it, so a second
   * request reuses that loader instead of starting another.
   */
  private HashMap m_loadingSchemas,m_loadingTables;
  
  private void initFields()
  {
    layMain = new GridBagLayout();
    lblRefSchema = new JLabel();
    lblRefTable = new JLabel();
    lblRefCon = new JLabel();
    cmbRefSchema = new JComboBox();
    cmbRefTable = new JComboBox();
    cmbRefCon = new JComboBox();
    pnlColumns = new JPanel();
    layColumns = new GridBagLayout();
    lblColAssoc = new JLabel();
    scrColumns = new JScrollPane();
    tblColumns = new JTable();
    lblDelete = new JLabel();
    cmbDelete = new JComboBox();
    pnlRef = new JPanel();
    renderer = new DBObjectRenderer();
    colLocal = new TableColumn(0);
    colRef = new TableColumn(1);
    mdlCols = new DefaultTableColumnModel();
    mdlSel = new DefaultListSelectionModel();
    cmbTblCols = new JComboBox();
    edTblCols = new DefaultCellEditor(cmbTblCols);
    mdlDelete = new NonNullableComboBoxModel(ON_DELETE_LABELS);
    mdlColumns = new ColumnsModel();
    chkEnabled = new JCheckBox();
    gridBagLayout1 = new GridBagLayout();
    lblName = new JLabel();
    fldName = new JTextField();
    _tableMap = new HashMap();
    _conMap = new HashMap();
    m_loadingSchemas = new HashMap();
    m_loadingTables = new HashMap();
  }
  
  /**
   * Controls start disabled and are enabled only by init, once it knows whether the constraint can
   * be edited.
   */
  public FKPanel()
  {
    initFields();
    try
    {
      jbInit();
      _updateEnabledState(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the layout: pnlRef holds the name, enabled flag and the three reference combos, and it
   * sits above pnlColumns, which holds the column table and the on-delete combo.
   */
  private void jbInit() throws Exception
  {
    setLayout(layMain);

    ResourceUtils.resLabel(lblRefSchema, cmbRefSchema, UIArb.getString(491));
    ResourceUtils.resLabel(lblRefTable, cmbRefTable, UIArb.getString(492));
    ResourceUtils.resLabel(lblRefCon, cmbRefCon, UIArb.getString(493));

    // All three reference combos report to actionPerformed, which drives the schema to table to
    // constraint cascade.
    cmbRefSchema.addActionListener(this);
    cmbRefTable.addActionListener(this);
    cmbRefCon.addActionListener(this);

    cmbRefSchema.setRenderer(renderer);
    cmbRefCon.setRenderer(renderer);
    cmbTblCols.setRenderer(renderer);

    ResourceUtils.resButton(chkEnabled, UIArb.getString(483));
    ResourceUtils.resLabel(lblName, fldName, UIArb.getString(73));
    renderer.setNullLabel(UIArb.getString(32));

    ResourceUtils.resLabel(lblColAssoc, tblColumns,
                           UIArb.getString(494));

    pnlColumns.setLayout(layColumns);
    colLocal.setHeaderValue(UIArb.getString(495));
    // Local cells are edited with a combo over the edited table's columns; init installs that
    // model in cmbTblCols.
    colLocal.setCellEditor(edTblCols);
    colLocal.setCellRenderer(renderer);
    // Sets the generic referenced-column header before any table has been chosen.
    _setColRefTableName(null);
    colRef.setCellRenderer(renderer);
    pnlRef.setLayout(gridBagLayout1);
    mdlCols.addColumn(colLocal);
    mdlCols.addColumn(colRef);

    ResourceUtils.resLabel(lblDelete, cmbDelete,
                           UIArb.getString(498));
    cmbDelete.setModel(mdlDelete);
    tblColumns.setModel(mdlColumns);
    // Set after the data model so the two prepared columns, with their editor and renderers,
    // replace the ones JTable creates from the model.
    tblColumns.setColumnModel(mdlCols);
    scrColumns.getViewport().add(tblColumns, null);
    pnlColumns.add(lblColAssoc,
                   new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    pnlColumns.add(scrColumns,
                   new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 0, 0, 0), 0, 0));
    pnlColumns.add(lblDelete,
                   new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.EAST,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 0, 0, 0), 0, 0));
    pnlColumns.add(cmbDelete,
                   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 12, 0, 0), 0, 0));
    add(pnlColumns,
        new GridBagConstraints(0, 30, 1, 1, 1.0, 1.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(5, 0, 0, 0), 0, 0));
    pnlRef.add(lblName,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 5, 12), 0, 0));
    pnlRef.add(fldName,
               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 5, 0), 0, 0));
    pnlRef.add(chkEnabled,
               new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 12, 5, 0), 0, 0));
    pnlRef.add(lblRefSchema,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 12), 0, 0));
    pnlRef.add(cmbRefSchema,
               new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 0, 0), 0, 0));
    pnlRef.add(lblRefTable,
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 12), 0, 0));
    pnlRef.add(cmbRefTable,
               new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(5, 0, 5, 0), 0, 0));
    pnlRef.add(lblRefCon,
               new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 12), 0, 0));
    pnlRef.add(cmbRefCon,
               new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 0, 0, 0), 0, 0));
    add(pnlRef,
        new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 0), 0, 0));
  }

  /** @see ConstraintPanel#init */
  public void init(Namespace namespace) throws TraversalException
  {
    _prov = (DBObjectProvider)namespace.find("DBObjectProvider");
    _table = (Table)namespace.find("NewObject");
    _con = (FKConstraint)namespace.find("Con");
    // Unboxes the flag, so the namespace is expected to hold a Boolean under this key.
    _modifiable = (Boolean)namespace.find("Modifiable");
    _otherCons = (Constraint[])namespace.find("otherCons");
    _verifier = 
      (ConstraintsInfoVerifier)namespace.find("ConstraintsInfoVerifier");

    if (isPukkaConstraint())
    {
      Schema schema = _table.getSchema();
      String tName = _table.getName();
      // If we've just arrived at a table whose name or schema has changed,
      // release our cache for entries on that table:
      if (ModelUtil.areDifferent(tName, _currTableName) ||
          ModelUtil.areDifferent(schema, _currSchema))
      {
        _tableMap.remove(schema);
        String key = _currSchema + "." + _currTableName;
        _conMap.remove(key);
      }
      _currSchema = schema;
      _currTableName = tName;
      renderer.setNullLabel(UIArb.getString(32));
    }
    else
    {
      // Without a resolvable reference, a fresh Schema and a null table name become the cache
      // context, and the renderer shows nothing for a null item.
      _currSchema = new Schema();
      _currTableName = null;
      renderer.setNullLabel("");
    }

    // Cache models for this schema, so when user returns here, fast items
    // are all set up:
    String key = _currSchema + "." + _currTableName;
    DefaultComboBoxModel mdl = new NonNullableComboBoxModel();
    Constraint[] cons = _table.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      if ("PKConstraint".equals(cons[i].getConstraintType()) ||
          "UniqueConstraint".equals(cons[i].getConstraintType()))
        mdl.addElement(cons[i]);
    }
    _conMap.put(key, mdl);
    
    _updateEnabledState(_modifiable && isPukkaConstraint());

    Column[] cols = _table.getColumns();
    mdlTblCols = new NonNullableComboBoxModel(cols);
    cmbTblCols.setModel(mdlTblCols);

    Schema[] schemas = (Schema[])namespace.find("SchemaList");
    // Adds the current schema to the list if it is missing, so it can always be chosen as the
    // referenced schema.
    schemas = (Schema[])insert(_currSchema, schemas);
    cmbRefSchema.setModel(new NonNullableComboBoxModel(schemas));

    // May throw TraversalException while the schema's tables are still loading.
    _initConstraint();
  }

  /** Is the constraint in the namespace a real one, or just a locally
   *  created stand-in?
   */
  protected boolean isPukkaConstraint()
  {
    boolean ok = _con != null;
    if (ok)
    {
      DBObjectID refID = _con.getReferenceID();
      // may be non-null but invalid
      if (refID != null)
      {
        try
        {
          DBObject refOb = refID.resolveID();
          ok = refOb != null;
        }
        catch (DBException dbe)
        {
          Assert.printStackTrace(dbe);
          ok = false;
        }
      }
    }
    return ok;
  }
  
  private void _initConstraint() throws TraversalException
  {
    // These defaults stand when there is no resolvable constraint: empty name, disabled, no
    // reference, no columns, and delete mode 0.
    String cName = "";
    boolean cEnabled = false;
    DBObject refObj = null;
    Column[] fkCols = new Column[0];
    int cDelMode = 0;
    if (_con != null)
    {
      // The field shows the provider's external form of the name, and commit converts it back with
      // getInternalName.
      cName = _prov.getExternalName(_con.getName());
    }
    
    if (isPukkaConstraint())
    {
      cEnabled = _con.isEnabled();
      try
      {
        DBObjectID refID = _con.getReferenceID();
        if (refID != null)
          refObj = refID.resolveID();
      }
      catch (DBException ex)
      {
      }
      fkCols = _con.getColumns();
      cDelMode = _con.getDeleteMode();
    }

    fldName.setText(cName);
    chkEnabled.setSelected(cEnabled);
    mdlDelete.setSelectedItem(ON_DELETE_LABELS[cDelMode]);

    Schema refSchema = null;
    String refRel = null;
    String refCon = null;
    // Only a unique or primary-key reference yields a schema, table and constraint to preselect.
    // Any other reference leaves all three null.
    UniqueConstraint ref = refObj instanceof UniqueConstraint
                           ? (UniqueConstraint)refObj
                           : null;
    if (ref != null)
    {
      Relation rel = ref.getRelation();
      refSchema = rel.getSchema();
      refRel = rel.getName();
      refCon = ref.getName();
    }
    Schema schema = refSchema != null ? refSchema : _currSchema;
    // Selecting the schema fires actionPerformed, which loads or reuses its table list and selects
    // a table, and that in turn fills the constraint combo.
    cmbRefSchema.setSelectedItem(schema);
    
    // If a TableLoader is still registered for this schema, its table list is not ready. Leaving
    // the page with an exception lets the caller retry later.
    if ((schema != null) && 
        (m_loadingSchemas.containsKey(schema.getName())))
    {
      //still loading this schema, try later
      throw new TraversalException(null);
    }
    // Selecting the referenced table refreshes the constraint combo and the column header.
    // Otherwise only the header is synced to whichever table the cascade selected.
    if (refRel != null)
      cmbRefTable.setSelectedItem(refRel);
    else
      _setColRefTableName((String)cmbRefTable.getSelectedItem());
    // Selecting the constraint resets every local column to the first table column, so the saved
    // FK columns are applied after it. Rows beyond the referenced constraint's column count are
    // ignored by setValueAt.
    if (refCon != null)
      _selectConstraint(refCon);
    for (int i = 0; i < fkCols.length; i++)
      mdlColumns.setValueAt(fkCols[i], i, 0);
  }

  /** @see ConstraintPanel#commit */
  public void commit() throws TraversalException
  {
    if (isPukkaConstraint())
    {
      // Ask current FK what relation it references and hence the basis of its name:
      String oldRelName = null;
      // Finds the table the constraint referenced before this edit, because the default name may
      // be derived from it.
      DBObjectID oldRefID = _con.getReferenceID();
      if (oldRefID != null)
      {
        try
        {
          DBObject oldRef = oldRefID.resolveID();
          if (oldRef instanceof UniqueConstraint)
          {
            Relation oldRel = ((UniqueConstraint)oldRef).getRelation();
            if (oldRel != null)
              oldRelName = oldRel.getName();
          }
        }
        catch (DBException ex) {}
      }
  
      String conName = fldName.getText();
      UniqueConstraint ref = (UniqueConstraint)cmbRefCon.getSelectedItem();
      // With no referenced constraint the reference is cleared. A name that still begins with the
      // default base for the old referenced table, or for the current table when there was none,
      // is replaced by findUniqueName for the table.
      if (ref == null)
      {
        // If current constraint name is based on old referenced table, and we're not
        // referencing anything now, we're probably about to have the old name
        // restored as described below.
        // Otherwise the name is based on the existing referenced table name.
        if (oldRelName == null)
          oldRelName = _currTableName;
        if (conName.startsWith(BaseConstraintPanel.getDefaultFKBaseName(_currTableName, oldRelName)))
          conName = BaseConstraintPanel.findUniqueName(_table, _con, _otherCons);
        _con.setReferenceID(null);
      }
      else
      {
        Relation refRel = ref.getRelation();
        // A referenced constraint without a relation is treated as belonging to the current table.
        String refTableName = refRel != null ? refRel.getName() : _currTableName;
        // If user has selected a different referenced table and the current name uses the 
        // current referenced table, change it to match the new referenced table (in 
        // the absence of another name provided by user.)
        if (ModelUtil.areDifferent(oldRelName, refTableName) &&
            conName.startsWith(BaseConstraintPanel.getDefaultFKBaseName(_currTableName, oldRelName)))
        {
          conName = BaseConstraintPanel.findUniqueName(
            BaseConstraintPanel.getDefaultFKBaseName(_currTableName, refTableName),
            _con, _otherCons);
        }
        _con.setReferenceID(ref.getID());
      }
  
      // FKPanel's base name is based on referencing table and the referenced table
      // But there's no other rule for FKs:
      if (_verifier != null)
        _verifier.verifyName(conName);
      _con.setName(_prov.getInternalName(conName));
      fldName.setText(conName);
  
      _con.setEnabled(chkEnabled.isSelected());
      // Local columns are taken in row order, so each pairs with the referenced column in the same
      // row.
      Column[] cols = mdlColumns.getTableColumns();
      _con.setColumns(cols);
      // The selected index is the stored delete mode, matching the order of ON_DELETE_LABELS.
      _con.setDeleteMode(cmbDelete.getSelectedIndex());
    }
  }

  /** @see ActionListener#actionPerformed */
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    if (src == cmbRefSchema)
    {
      _updateSelectedSchema((Schema)cmbRefSchema.getSelectedItem());
    }
    else if (src == cmbRefTable)
    {
      _updateSelectedTable((String)cmbRefTable.getSelectedItem());
    }
    else if (src == cmbRefCon)
    {
      UniqueConstraint con = (UniqueConstraint)cmbRefCon.getSelectedItem();
      // Rebuilds the column rows for the chosen constraint, one row per referenced column.
      mdlColumns.init(mdlTblCols, con);
    }
  }

  /**
   * Shows the table names for the chosen schema, reusing the cached model when one exists. A
   * schema with a null name gets an empty model without loading.
   */
  private void _updateSelectedSchema(Schema schema)
  {
    // If the user has selected something from here!
    if (schema != null)
    {
      DefaultComboBoxModel tblModel =
          (DefaultComboBoxModel)_tableMap.get(schema);
      if (tblModel == null)
      {
        //check for built-in schemas
        if (schema.getName() == null)
        {
          tblModel = new NonNullableComboBoxModel();
          _tableMap.put(schema, tblModel);
        }
        else
        {
          loadTables(schema);
          // If the map still has no entry, because the load failed or has not finished, an empty
          // model is shown instead.
          tblModel = (DefaultComboBoxModel)_tableMap.get(schema);
          if (tblModel == null)
            tblModel = new NonNullableComboBoxModel();
        }
      }
      cmbRefTable.setModel(tblModel);
      // Selecting the first table, or none, fires actionPerformed again, which refreshes the
      // constraint combo.
      cmbRefTable.setSelectedIndex(tblModel.getSize() > 0 ? 0 : -1);
    }
  }

  private void _updateSelectedTable(String tableName)
  {
    Schema schema = (Schema)cmbRefSchema.getSelectedItem();
    // A null table maps to the empty key, so no lookup is made under "schema.null".
    String key = tableName == null ? "" : schema + "." + tableName;
    DefaultComboBoxModel cons =
        (DefaultComboBoxModel)_conMap.get(key);
    if (cons == null)
    {
      Table table = null;
      if (tableName != null)
      {
        try
        {
          // A lookup failure is ignored and leaves table null, which ends in an empty constraint
          // list.
          table = (Table)_prov.getObject("TABLE", schema, tableName);
        }
        catch (DBException ex) {}
      }
      if (table != null)
      {
        loadConstraints(table, key);
        cons = (DefaultComboBoxModel)_conMap.get(key);
      }
      if (cons == null)
      {
        cons = new NonNullableComboBoxModel();
      }
    }
    cmbRefCon.setModel(cons);
    // Selecting the first constraint fires actionPerformed, which rebuilds the column rows for it.
    cmbRefCon.setSelectedIndex(cons.getSize() > 0 ? 0 : -1);
    _setColRefTableName(tableName);
  }

  private void _setColRefTableName(String tableName)
  {
    String header;
    if (tableName != null)
    {
      header = UIArb.format(497, tableName);
    }
    else
    {
      header = UIArb.getString(496);
    }
    colRef.setHeaderValue(header);
    repaint();
  }

  /**
   * Selects the combo entry whose name equals conName, scanning from the end. If none matches, the
   * selection is left unchanged.
   */
  private void _selectConstraint(String conName)
  {
    if (conName != null)
    {
      for (int i = cmbRefCon.getItemCount() - 1; i >= 0; --i)
      {
        UniqueConstraint con = (UniqueConstraint)cmbRefCon.getItemAt(i);
        if (conName.equals(con.getName()))
        {
          cmbRefCon.setSelectedIndex(i);
          return;
        }
      }
    }
  }

  /**
   * The column table is not toggled here; whether its cells can be edited depends on _modifiable
   * in ColumnsModel.isCellEditable.
   */
  private void _updateEnabledState(boolean enabled)
  {
    fldName.setEnabled(enabled);
    chkEnabled.setEnabled(enabled);
    cmbRefSchema.setEnabled(enabled);
    cmbRefTable.setEnabled(enabled);
    cmbRefCon.setEnabled(enabled);
    cmbDelete.setEnabled(enabled);
  }

  private void loadTables(Schema schema)
  {
    // The schema name is registered before execute, so the loader's run sees its key and actually
    // loads.
    if (!m_loadingSchemas.containsKey(schema.getName()))
    {
      // kick off a new table loader
      FKPanel.TableLoader tableLoader = new FKPanel.TableLoader(schema);
      m_loadingSchemas.put(schema.getName(), tableLoader);
      tableLoader.execute();
    }
    else
    {
      // not loaded yet, wait for the table load to complete
      FKPanel.TableLoader tableLoader = 
        (FKPanel.TableLoader)m_loadingSchemas.get(schema.getName());
      // Re-running a registered loader synchronizes on it, so this call waits for the earlier run
      // and then finds the key removed, with nothing left to load.
      if (tableLoader != null)
      {
        //this may block
        tableLoader.execute();
      }
    }
  }
  
  /**
   * Works like loadTables, but keyed by the "schema.table" string used in _conMap.
   */
  private void loadConstraints(Table table, String key)
  {
    if (!m_loadingTables.containsKey(key))
    {
      // kick off a new constraint loader
      FKPanel.ConstraintLoader constraintLoader = 
        new FKPanel.ConstraintLoader(table, key);
      m_loadingTables.put(key, constraintLoader);
      constraintLoader.execute();
    }
    else
    {
      // not loaded yet, wait for constraint load to complete
      FKPanel.ConstraintLoader constraintLoader =
        (FKPanel.ConstraintLoader)m_loadingTables.get(key);
      if (constraintLoader != null)
      {
        //this may block
        constraintLoader.execute();
      }
    }
  }
  
  /**
   * Inserts some value into a sorted array of type Object.
   */
  private static Object[] insert(final Object value,
                                 Object[] dest)
  {
    Arrays.sort(dest);
    int idx = Arrays.binarySearch(dest, value);
    if (idx < 0)
    {
      // Example: dest [B, D] and value C give binarySearch -2, so i is 1 and the result is [B, C,
      // D].
      int i = -(idx + 1);
      final int size = dest.length + 1;
      // The copy keeps dest's component type, so callers can cast the result back to Schema[] or
      // String[].
      Object[] tmp = 
        (Object[])Array.newInstance(dest.getClass().getComponentType(), size);
      System.arraycopy(dest, 0, tmp, 0, i);
      tmp[i] = value;
      System.arraycopy(dest, i, tmp, i + 1, dest.length - i);
      dest = tmp;
    }
    return dest;
  }
  
  /**
   * Rows pair a local FK column with the referenced constraint's column at the same index, and
   * both arrays always have the same length.
   */
  private class ColumnsModel extends AbstractTableModel
  {
    private Column[] _cols; // local fk columns
    private Column[] _refCols; // referenced columns
    private UniqueConstraint _con;
    
    private void initFields()
    {
      _cols = new Column[0];
      _refCols = new Column[0];
    }
    

    public ColumnsModel()
    {
      initFields();
    }
    
    /**
     * Example: a referenced constraint on (ID, CODE) with local columns A, B, C gives the rows (A,
     * ID) and (A, CODE). The user then chooses the real local columns.
     */
    public void init(DefaultComboBoxModel mdl, UniqueConstraint cons)
    {
      _refCols = cons != null ? cons.getColumns() : new Column[0];
      _cols = new Column[_refCols.length];
      Column col = (Column)mdl.getElementAt(0);
      for (int i = 0; i < _refCols.length; i++)
        _cols[i] = col;
      fireTableDataChanged();
    }

    /**
     * Returns the live array, not a copy.
     */
    public Column[] getTableColumns()
    {
      return _cols;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      switch (columnIndex)
      {
      case 0:
        return _cols[rowIndex];
      case 1:
        return _refCols[rowIndex];
      default:
        return null;
      }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      // Only local columns can be set, and an out-of-range row is ignored silently.
      if (columnIndex == 0 && rowIndex < _cols.length)
      {
        _cols[rowIndex] = (Column)aValue;
        fireTableCellUpdated(rowIndex, columnIndex);
      }
    }

    public int getRowCount()
    {
      return _cols.length;
    }

    public int getColumnCount()
    {
      return 2;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // Reads the outer panel's flag on every call, so the cells follow the latest init.
      return _modifiable && columnIndex == 0;
    }
    
    public String getColumnName(int column)
    {
      switch (column)
      {
      case 0:
        return UIArb.getString(495);
      case 1:
        return UIArb.getString(496);
      default:
        return null;
      }
    }

    public Class getColumnClass(int columnIndex)
    {
      return Column.class;
    }
  }
  
  /**
   * Packages exiting DB API call in a Runnable.  This allows it to be placed in
   * a background thread and optionally executed in the UI "unsafe" mode.
   *
   */
  private class TableLoader implements Runnable
  {
    //the schema to load
    private Schema    m_schema;
    
    //maintain a reference to the progress bar
    private ProgressBar m_bar;
    
    public TableLoader()
    {
      
    }
    
    public TableLoader(Schema schema)
    {
      m_schema = schema;
    }

    public void execute()
    {
      // For a Database provider this runnable is handed to a cancelable ProgressBar. For any other
      // provider it runs directly on the calling thread.
      if (_prov instanceof Database)
      {
        //schema wasn't cached
        m_bar = new ProgressBar(Ide.getMainWindow(),
                                UIArb.getString(184),
                                this,
                                true/*cancelable*/);
        m_bar.start(UIArb.getString(185),
                    m_schema.getName());
      }
      else
      {
        m_bar = null;
        run();
      }
    }
    
    public void run()
    {
      // Copied before the lock is taken, so a run waiting on the lock finishes the bar that was
      // current when it began, even if execute has since assigned a new one.
      ProgressBar bar = m_bar;
      synchronized (this)
      {
        // The key check means a run that waited for another run of this loader to finish does not
        // load a second time.
        if (m_loadingSchemas.containsKey(m_schema.getName()))
        {
          try
          {
            //this does DB work and may block
            String[] tables = _prov.listObjects("TABLE", m_schema);
            // For the current schema, the edited table's name is added so it can be referenced
            // even if the provider does not list it.
            if (ModelUtil.areEqual(m_schema, _currSchema))
              tables = (String[])insert(_currTableName, tables);
              _tableMap.put(m_schema,
                            new NonNullableComboBoxModel(tables));
          }
          catch (final DBException ex)
          {
            Assert.printStackTrace(ex);
            // The error is shown later on the event thread, and no cache entry is made, so the
            // schema shows an empty list.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                              ex.getMessage());
              }
            });
          }
          // Removed even after a failure, so a later selection of this schema starts a new load.
          m_loadingSchemas.remove(m_schema.getName());
        }
        if (bar != null)
        {
          bar.setDoneStatus();
        }
      }
    }
  }
  
  /**
   * Packages exiting DB API call in a Runnable.  This allows it to be placed in
   * a background thread and optionally executed in the UI "unsafe" mode.
   *
   */
  private class ConstraintLoader implements Runnable
  {
    private String          m_key;
    private Table           m_table;
    
    //maintain a reference to the progress bar
    private ProgressBar     m_bar;
    
    public ConstraintLoader()
    {
      
    }
    
    public ConstraintLoader(Table table, String key)
    {
      m_table = table;
      m_key = key;
    }

    /**
     * Like TableLoader.execute: a progress bar for a Database provider, otherwise a direct run on
     * the calling thread.
     */
    public void execute()
    {
      if (_prov instanceof Database)
      {
        //constraint wasn't cached
        m_bar = new ProgressBar(Ide.getMainWindow(),
                                UIArb.getString(184),
                                this,
                                true/*cancelable*/);
        m_bar.start(UIArb.getString(185),
                    m_key);
      }
      else
      {
        m_bar = null;
        run();
      }
    }
    
    public void run()
    {
      ProgressBar bar = m_bar;
      synchronized (this)
      {
        // The key check skips the load when an earlier run of this loader has already completed
        // it.
        if (m_loadingTables.containsKey(m_key))
        {
          //this does DB work and may block
          Constraint[] tblCons = m_table.getConstraints();
          DefaultComboBoxModel cons =
              new NonNullableComboBoxModel();
          for (int i = 0; i < tblCons.length; i++)
          {
            String type = tblCons[i].getConstraintType();
            // Only unique and primary-key constraints are kept, since those are the ones a foreign
            // key can reference.
            if ("UniqueConstraint".equals(type) ||
                "PKConstraint".equals(type))
            {
              cons.addElement(tblCons[i]);
            }
          }
          _conMap.put(m_key, cons);
          m_loadingTables.remove(m_key);
        }
        if (bar != null)
        {
          bar.setDoneStatus();
        }
      }
    }
  }
}
