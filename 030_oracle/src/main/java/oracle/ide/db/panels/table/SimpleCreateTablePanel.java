/*
 * Lets the user define a new table's columns as rows of a five-column grid (name, type, size, not
 * null, primary key) and writes them back into the table on exit. onEntry reads the provider, the
 * new table and the optional verifiers from the traversal context. setup then builds the type list
 * once, and fills a fresh model from the table's existing columns or with one default row. The
 * model decides which cells are editable, and a renderer shades the cells it locks. onExit turns
 * each row into a Column, replaces the table's columns and attaches a primary key when any row is
 * marked.
 */
package oracle.ide.db.panels.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.db.verifiers.table.ColumnInfoVerifier;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.db.verifiers.table.TableInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.util.ModelUtil;

public class SimpleCreateTablePanel extends BaseInfoPanel
{

  //private variables
  private GridBagLayout _layoutGB;

  /**
   * Row data for the grid; setup replaces it with a new instance on every entry, so the model
   * built here is swapped out before any rows are loaded.
   */
  private SimpleTableModel _columnModel;

  private JTable _tblColumnList;

  private JButton _btnAddColumn;

  private JButton _btnRemoveColumn;

  /**
   * Both are taken from the traversal context in onEntry and must be set before setup or onExit
   * runs.
   */
  private DBObjectProvider _prov;

  private Table _table;

  protected TableInfoVerifier _tableVerifier;

  protected ColumnInfoVerifier _columnVerifier;

  protected ConstraintsInfoVerifier _constraintVerifier;
  
  /**
   * Types offered in the type combo box, filled by init; VARCHAR2 is kept at index 0 because
   * addDefaultRow gives each new row the first entry as its type.
   */
  private ArrayList _typeArray;

  /**
   * Set once init has filled _typeArray, so later onEntry calls do not append the same types
   * again.
   */
  private boolean _initialized;


  //initialize local variable
  private void initFields()
  {
    //table layout manager
    _layoutGB = new GridBagLayout();

    //table model
    _columnModel = new SimpleTableModel();

    //table list
    _tblColumnList = new JTable();

    //add column buton
    _btnAddColumn = new JButton();

    //remove column buton
    _btnRemoveColumn = new JButton();

    //verifiers
    _tableVerifier = null;
    _columnVerifier = null;
    _constraintVerifier = null;
    
    //ArrayList for field 1
    _typeArray =  new ArrayList(5);
  }


  //constructor
  //init the fields and basic jbit layout
  //set initialized flag to false
  public SimpleCreateTablePanel()
  {
    initFields();

    _initialized = false;

    try {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  //intialize panel
  //add the table and buttons
  private void jbInit() throws Exception 
  {
    //set layout
    this.setLayout(_layoutGB);
    
    //buttons
    _btnAddColumn.setText(UIArb.getString(421));
    _btnRemoveColumn.setText(UIArb.getString(422));

    //action listeners
    _btnAddColumn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        // Inserts after the selected row, or appends when nothing is selected; e.g. with rows 0..2
        // and row 1 selected the new row goes to index 2, with none selected it goes to index 3,
        // and the new row is then selected.
        int row = _tblColumnList.getSelectedRow();
        if (row < 0)
          row = _columnModel.size();
        else
          row++;
        _columnModel.addDefaultRow(row);
        _tblColumnList.setRowSelectionInterval(row, row);
      }
    }
    );

    _btnRemoveColumn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
          // After deleting, selection moves to the previous row, or to the new first row when row
          // 0 was removed and rows remain.
          int row = _tblColumnList.getSelectedRow();
          if (row >= 0)
          {
            _columnModel.deleteRow(_tblColumnList.getSelectedRow());
            if (row > 0)
              _tblColumnList.setRowSelectionInterval(row - 1, row - 1);
            else if (_columnModel.size() > 0)
              _tblColumnList.setRowSelectionInterval(0, 0);
          }
      }
    }
    );

    //table list
    _tblColumnList.setModel(_columnModel);

    //column editors
    TableColumn colType =
      _tblColumnList.getColumnModel().getColumn(2);
    // This editor only lasts until setup, which installs a new model and sets both column editors
    // again.
    colType.setCellEditor(new DefaultCellEditor(new IntegerTextField()));

    TableColumnModel tableColumnModel = _tblColumnList.getColumnModel();
    // Column indices follow SimpleTableModel's order: 0 name, 1 type, 2 size, 3 not null, 4
    // primary key.
    TableColumn col = tableColumnModel.getColumn(0);
    col.setMinWidth(110);
    col = tableColumnModel.getColumn(1);
    col.setMinWidth(110);
    col.setMaxWidth(150);
    col = tableColumnModel.getColumn(2);
    col.setMinWidth(50);
    col.setMaxWidth(60);
    col = tableColumnModel.getColumn(3);
    col.setMinWidth(60);  
    col.setMaxWidth(60);
    col = tableColumnModel.getColumn(4);
    col.setMinWidth(70);
    col.setMaxWidth(70);


    JScrollPane scrollPane = new JScrollPane(_tblColumnList);
    _tblColumnList.setPreferredScrollableViewportSize(
      new Dimension(500, 100));
    // Single selection lets the add and remove buttons act on exactly one row.
    _tblColumnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //cell renderers - this is to render cells marked not editable to
    //gray so theuser can tell
    ColumnListCellRenderer renderer = new ColumnListCellRenderer();
    try
    {
      // JTable looks renderers up by column class and its superclasses, so String and DataType
      // columns reach this renderer, while Boolean columns keep JTable's own check-box renderer
      // and are not shaded.
      _tblColumnList.setDefaultRenderer(
        Class.forName("java.lang.Object"), renderer);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    //add components to layout
    add(scrollPane,
       new GridBagConstraints(0, 0, 3, 3, 1.0, 1.0
                             ,GridBagConstraints.WEST
                             ,GridBagConstraints.BOTH
                             ,new Insets(0, 0, 0, 0), 0, 0));

    // Buttons have zero weight and sit side by side in grid row 3, under the scroll pane that
    // spans rows 0 to 2 and takes all spare space.
    add(_btnAddColumn,
      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST
                             ,GridBagConstraints.NONE
                             ,new Insets(5, 0, 5, 0), 0, 0));

    add(_btnRemoveColumn,
      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST
                             ,GridBagConstraints.NONE
                             ,new Insets(5, 5, 5, 0), 0, 0));

  }
  
  //initialize the combobox array which will be 
  //in the type column
  public void init(DBObjectProvider prov)
  {
      // Keeps only five predefined types by name; VARCHAR2 goes to the front once even if listed
      // again, the rest are appended in provider order. For example, NUMBER, VARCHAR2, DATE yields
      // VARCHAR2, NUMBER, DATE.
      DataType[] types = prov.listSupportedDataTypes();
      boolean bVarCharAdded = false;
      for(int i = 0; i < types.length; ++i)
      {
        if (types[i] instanceof PredefinedDataType)
        {
          if (types[i].getName().equals("VARCHAR2"))
          {
              if (!bVarCharAdded)
              {
                _typeArray.add(0, types[i]);
                bVarCharAdded = true;
              }
          }
          else if (types[i].getName().equals("NUMBER"))
            _typeArray.add(types[i]);
          else if (types[i].getName().equals("DATE"))
            _typeArray.add(types[i]);
          else if (types[i].getName().equals("CLOB"))
            _typeArray.add(types[i]);
          else if (types[i].getName().equals("INTEGER"))
            _typeArray.add(types[i]);
        }
      }
      _initialized = true;
  }

  //initialize an individual verifier
  private void initializeVerifier(Verifier v)
  {
    // Verifiers are optional in the context; each one present is bound to the provider and the new
    // table, with null as the second argument.
    if (v != null)
      v.initializeVerifier(_prov, null, _table);
  }

  //get the information passed on from the
  //parent traversable panel and intialize
  //the rest of the panel
  public void onEntry(TraversableContext dataContext)
  {
    // Context entries are looked up by key name; the table is the object being created.
    _prov = (DBObjectProvider)dataContext.find("DBObjectProvider");
    _table = (Table)dataContext.find("NewObject");

    assert dataContext.find("OriginalObject") == null : "simple create panel shouldn't be shown in edit dialog.";
    _tableVerifier
      = (TableInfoVerifier)dataContext.find("SchemaObjectInfoVerifier");
    _columnVerifier
      = (ColumnInfoVerifier)dataContext.find("ColumnInfoVerifier");
    _constraintVerifier
      = (ConstraintsInfoVerifier)dataContext.find("ConstraintsInfoVerifier");

    // Done on every entry, so the verifiers point at this traversal's provider and table before
    // onExit uses them.
    initializeVerifier(_tableVerifier);
    initializeVerifier(_columnVerifier);
    initializeVerifier(_constraintVerifier);

    setup();
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    // Commits a cell still being edited so its value is in the model before the rows are read.
    TableCellEditor ed = _tblColumnList.getCellEditor();
    if (ed != null)
      ed.stopCellEditing();

    int size = _columnModel.size();
    ArrayList cols = new ArrayList(size);
    ArrayList pkCols = new ArrayList();
    for (int i = 0; i < size; ++i)
    {
      // Values are read by the model's fixed column order; size is the raw text typed into the
      // size column.
      String colName = (String)_columnModel.getValueAt(i, 0);
      DataType type = (DataType)_columnModel.getValueAt(i, 1);
      String colSize = (String)_columnModel.getValueAt(i, 2);
      Boolean notNull = (Boolean)_columnModel.getValueAt(i, 3);
      Boolean isPK = (Boolean)_columnModel.getValueAt(i, 4);

      // Matching by the provider's internal name lets an existing Column keep its identity; an
      // unmatched name gets a new Column with a temporary ID.
      String name = _prov.getInternalName(colName);
      Column col = _table.getColumn(name);
      if (col == null)
      {
        col = new Column(name);
        col.setID(TemporaryObjectID.createID(col));
      }

      col.setNotNull(notNull.booleanValue());
      // Starts from the type's default usage and adds attributes only for VARCHAR2 (size) and
      // NUMBER (precision with scale 0 when a size was entered); e.g. NUMBER with size "10" gets
      // precision 10 and scale 0, while NUMBER with an empty size keeps the defaults.
      DataTypeUsage dataTypeUsage = type.createDefaultUsage();
      if ("VARCHAR2".equals(type.getName()))
      {
        dataTypeUsage.putAttributeValue("size",
          DataTypeHelper.toLong(colSize));
      }
      else if ("NUMBER".equals(type.getName()))
      {
        if (ModelUtil.hasLength(colSize))
        {
          dataTypeUsage.putAttributeValue("precision",
            DataTypeHelper.toLong(colSize));
          dataTypeUsage.putAttributeValue("scale", LONG_0);
        }
      }
      col.setDataTypeUsage(dataTypeUsage);

      // Each column is checked as it is built, before the table's column list is replaced.
      if (_columnVerifier != null)
        _columnVerifier.verifyColumn(null, col);
      cols.add(col);

      if (isPK.booleanValue())
        pkCols.add(col);
    }

    // Replaces the table's columns in grid row order, so columns whose rows were deleted drop off
    // the table.
    _table.setColumns
      ((Column[])cols.toArray(new Column[cols.size()]));

    // Relation checks run only after the full column set is on the table.
    if (_columnVerifier != null)
      _columnVerifier.verifyRelation();

    //primary keys
    if (pkCols.size() > 0)
    {
      // Looks for an existing primary key constraint to reuse; if several match, the last one
      // found is used.
      Constraint[] cons = _table.getConstraints();
      PKConstraint pk = null;
      boolean pkFound = false;
      for (int i = 0; i < cons.length; ++i)
      {
        if ("PKConstraint".equals(cons[i].getConstraintType()))
        {
          pk = (PKConstraint)cons[i];
          pkFound = true;
        }
      }

      if (pk == null)
      {
        // A new constraint gets a name unique within the table; a failing verifier check is only
        // printed, and the name is still applied.
        pk = new PKConstraint();
        String pkName =
          BaseConstraintPanel.findUniqueName(_table, pk, new Constraint[0]);

        if (_constraintVerifier != null)
        {
          try
          {
            _constraintVerifier.verifyName(pkName);
          }
          catch (TraversalException ex)
          {
            ex.printStackTrace();
          }
        }
        pk.setName(pkName);
      }

      // The marked columns replace whatever columns the constraint had.
      pk.setEnabled(true);
      pk.setID(TemporaryObjectID.createID(pk));
      pk.setColumns((Column[])pkCols.toArray(new Column[pkCols.size()]));

      Constraint[] constraints;
      // A new constraint goes at the front, e.g. existing [A, B] becomes [PK, A, B]; a reused one
      // is already in the array and was updated in place.
      if (!pkFound)
      {
        constraints = new Constraint[cons.length + 1];
        constraints[0] = pk;
        for (int j = 1; j <= cons.length; ++j)
          constraints[j] = cons[j - 1];
      }
      else
        constraints = cons;

      _table.setConstraints(constraints);
    }
  }

  /**
   * Rebuilds the grid on each entry: the type list once, then a new model with its editors, then
   * one row per existing column or a single default row.
   */
  private void setup()
  {
    //initialize the combobox array which will be 
    //in the type column
    if (!_initialized)
        init(_prov);
        
    _columnModel = new SimpleTableModel();

    _tblColumnList.setModel(_columnModel);

    //set up the cell editors
    TableColumn colType =
      _tblColumnList.getColumnModel().getColumn(1);
    // The combo box gets a copy of _typeArray as it stands at this point.
    colType.setCellEditor(new DefaultCellEditor(new JComboBox( _typeArray.toArray())));
    _tblColumnList.getColumnModel().getColumn(2).setCellEditor(
      new DefaultCellEditor(new IntegerTextField()));


    //load the columns already on the table
    Column[] cols = _table.getColumns();
    // The model was just created and is empty, so in effect rows are loaded only when the table
    // already has columns.
    if (cols.length != 0 ||
        _columnModel.size() != 0)
    {
      Constraint[] cons = _table.getConstraints();
      PKConstraint pk = null;
      for (int i = 0; i < cons.length; ++i)
      {
        if ("PKConstraint".equals(cons[i].getConstraintType()))
          pk = (PKConstraint)cons[i];
      }

      for (int i = 0; i < cols.length; ++i)
      {
        String name = cols[i].getName();
        DataTypeUsage dtusage = cols[i].getDataTypeUsage();
        DataType dt = null;
        boolean primaryKey = false;
        boolean notNull = cols[i].isNotNull();
        String size = "";

        try
        {
          // An unknown type leaves dt null, so the row shows no type and its size stays empty.
          dt = DataTypeHelper.getDataType(dtusage);
        }
        catch (DBException ex)
        {
          //unknown type - leave dt null
        }

        if (dt != null)
        {
          // Size shows VARCHAR2's size or NUMBER's precision; e.g. a NUMBER with precision 10
          // shows "10", and one without precision shows an empty string.
          if (dt.getName().equals("VARCHAR2"))
            size = dtusage.getAttributeValue("size").toString();
          else if (dt.getName().equals("NUMBER"))
          {
            if (dtusage.getAttributeValue("precision") != null)
              size = dtusage.getAttributeValue("precision").toString();
          }
        }

        if (pk != null)
        {
          Column[] pkCols = pk.getColumns();
          for (int j = 0; j < pkCols.length; ++j)
          {
            // Membership in the primary key forces not null on in the grid, as setValueAt does
            // when the key box is ticked.
            if (pkCols[j].equals(cols[i]))
            {
              primaryKey = true;
              notNull = true;
              break;
            }
          }
        }
        // Row i is appended in table order because rows 0..i-1 are already present.
        _columnModel.addRow(i, name, dt, size, notNull, primaryKey);
      }
    }
    else //default to one row
    {
      // An empty table starts with one default row, already selected.
      _columnModel.addDefaultRow(0);
       //selected first row
      _tblColumnList.setRowSelectionInterval(0, 0);
    }
  }

  //nested class to represent the model
  //for the data grid representing the
  //attributes of the columns
  //
  private class SimpleTableModel extends AbstractTableModel
  {
    public String[] columnNames;
    /**
     * One list per row holding the name, the DataType, the size text, the not-null Boolean and the
     * primary-key Boolean, in that order.
     */
    private ArrayList _data;
    /**
     * Holds the current row names for getUniqueName; setValueAt, addDefaultRow, addRow and
     * deleteRow keep it in step with the rows.
     */
    private DefaultListModel _mdlColumns;

   ///constructors //////////////////////////////////////////////////////////

    private void initFields()
    {
      //column headers
      columnNames =
        new String[] {UIArb.getString(423)
                     ,UIArb.getString(424)
                     ,UIArb.getString(425)
                     ,UIArb.getString(426)
                     ,UIArb.getString(427)};

      //data
      _data = new ArrayList(1);

      //list model to track column names so new
      //default columns get unique names
      _mdlColumns = new DefaultListModel();
    }


    //constructor
    public SimpleTableModel()
    {
      initFields();
    }


    //table based methods **********************************//

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      return _data.size();
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      // Out-of-range rows or columns yield null rather than throwing.
      if (row >= _data.size())
        return null;

      ArrayList colList = (ArrayList)_data.get(row);
      if (col >= colList.size())
        return null;
      
      return colList.get(col);
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.  If we didn't implement this method,
     * then the last column would contain text ("true"/"false"),
     * rather than a checkbox.
     */
    public Class getColumnClass(int c)
    {
      // The class comes from row 0, so with no rows every column reports Object and the Boolean
      // columns show check boxes only once a row exists.
      Object v = getValueAt(0, c);
      return v == null ? Object.class : v.getClass();
    }

    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    public boolean isCellEditable(int row, int col)
    {
      // Editability is decided by the string form of the type in column 1: size only for NUMBER
      // and VARCHAR2, primary key for the listed types except CLOB, not null only while the row is
      // not a key, and the name column always.
      if (col == 2) //has size
      {
        Object o =  getValueAt(row, 1); //real type
        String type = String.valueOf(o);

        if (!type.equals("NUMBER") &&
            !type.equals("VARCHAR2"))
              return false;
        else
          return true;
      }
      else if (col == 4) //is primary key
      {
        Object o = getValueAt(row, 1); //real type
        String type = String.valueOf(o);

        if (type.equals("CLOB"))
          return false;
        else if (type.equals("NUMBER") ||
            type.equals("VARCHAR2")||
            type.equals("INTEGER") ||
            type.equals("DATE") ||
            type.equals("CLOB"))
           return true;
        else
          return false;
      }
      else if (col == 3) //is not null
      {
        // A primary key row is locked to not null, so its box cannot be cleared.
        Boolean b = (Boolean)getValueAt(row, 4);
        if (b.booleanValue() == true)
          return false;

        Object o = getValueAt(row, 1); //real type
        String type = String.valueOf(o);

        if (type.equals("NUMBER") ||
            type.equals("VARCHAR2")||
            type.equals("INTEGER") ||
            type.equals("DATE") ||
            type.equals("CLOB"))
          return true;
        else
          return false;
      }
      else if (col == 1) //is type
      {
        // A row with no type reads as "null" here, so its type cannot be changed.
        Object o = getValueAt(row, 1); //real type
        String type = String.valueOf(o);

        if (type.equals("NUMBER") ||
            type.equals("VARCHAR2")||
            type.equals("INTEGER") ||
            type.equals("DATE") ||
            type.equals("CLOB"))
          return true;
        else
          return false;
      }
      return true;
    }

    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object value, int row, int col)
    {
      // Writes to rows or cells that do not exist are ignored.
      if (row >= _data.size())
        return;

      ArrayList colList = (ArrayList)_data.get(row);
      if (col >= colList.size())
        return;

      if (col == 0)
      {
        // Renaming swaps the old name for the new one in the name list so later unique names take
        // it into account.
        _mdlColumns.removeElement(colList.get(0));
        _mdlColumns.addElement(value);
      }

      colList.set(col, value);

     //if user selected a new type then set the default size
     if (col == 1)
     {
        // A type change resets the size: "4000" for VARCHAR2, empty for the others; CLOB also
        // clears the primary key flag.
        if ( value.toString().equals("VARCHAR2"))
         colList.set(2, "4000");
        else if ( value.toString().equals("NUMBER"))
         colList.set(2, "");
        else if ( value.toString().equals("CLOB"))
        {//a CLOB can't be a primary key
          colList.set(4, new Boolean(false));
         colList.set(2, "");
          fireTableCellUpdated(row, 4);
        }
        else //integer & date
          colList.set(2, "");
        fireTableCellUpdated(row, 2);
     }
     else if (col == 4)
     {//if primary key then set the colum to not nulllable
      // Ticking primary key also ticks not null; clearing it leaves not null unchanged.
      if ( ((Boolean)value).booleanValue() )
      {
        colList.set(3, new Boolean(true));
        fireTableCellUpdated(row, 3);
      }
    }

    fireTableCellUpdated(row, col);
    }


    //operation methods ************************************//

    public void addDefaultRow(int row)
    {
      // The name is unique against the current names, and the type is the first entry of
      // _typeArray, so init must have run first.
      ArrayList colList = new ArrayList(5);

      //have to set unique name
      String name = getUniqueName("COLUMN", _mdlColumns);

      //default values: first type, size 4000, nullable, not primary key
     _mdlColumns.addElement(name);
      colList.add(name);
      colList.add(_typeArray.get(0));
      colList.add("4000");
      colList.add(new Boolean(false));
     colList.add(new Boolean(false));

      // fireTableDataChanged refreshes the whole grid, which also makes JTable ask getColumnClass
      // again.
      _data.add(row, colList);
      fireTableDataChanged();
    }

    /**
     * Adds a row with the given values; the name is recorded without any uniqueness check.
     */
    public void addRow(int row, String name, DataType dt, String size, boolean notNull, boolean pk)
    {
      ArrayList colList = new ArrayList(5);

      //addname
     _mdlColumns.addElement(name);
      colList.add(name);
      colList.add(dt);
      colList.add(size);
      colList.add(new Boolean(notNull));
     colList.add(new Boolean(pk));

      _data.add(row, colList);
      fireTableDataChanged();
    }


    public void deleteRow(int row)
    {
      // The name is removed from the name list so later default rows can reuse it.
      ArrayList colList = (ArrayList) _data.get(row);
      _mdlColumns.removeElement(colList.get(0));
      _data.remove(row);
      fireTableDataChanged();
    }

    public int size()
    {
      return _data.size();
    }
  }

  
    //this is a renderer which renders fields which are not
    //editable rendered in a light gray.  Its interesting that
    //the cell's "isCellEditable" property isn't considered 
    //in determining the editing UI so we roll our own render
    //mechanism.
    private class ColumnListCellRenderer extends DefaultTableCellRenderer
    {
      public ColumnListCellRenderer()
      {
        super();
      }

      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        // The renderer component is shared across cells, so its background is set on every call;
        // selected rows keep the selection colours, and other cells are gray or white by the
        // model's isCellEditable.
        Component cell = super.getTableCellRendererComponent(table, value, isSelected,
                 hasFocus, row, column);

        TableModel model = table.getModel();

        if (!table.isRowSelected(row))
        {  //only if not selected
          if (!model.isCellEditable(row, column))
            cell.setBackground(Color.lightGray);
          else
            cell.setBackground(Color.white);
        }

        return cell;
      }
    }


    //private modeless textfield which blocks letters
    //and punctuation so we can limit input
    //for the size column of the model
    private class IntegerTextField extends JTextField
    {
      /**
       * Characters dropped from input along with letters typed without Alt; digits and other keys
       * pass through.
       */
      static final String badchars = "`~!@#$%^&*()_+-=\\|\"':;?/>.<, ";

      public void processKeyEvent(KeyEvent ev)
      {
        char c = ev.getKeyChar();
        // For example, typing 1, a, 2 leaves "12" in the field.
        if ((Character.isLetter(c) && !ev.isAltDown()) ||
            //we want to consume modeless characters like punctuation and space
            badchars.indexOf(c) > -1) {
          ev.consume();
          return;
        }
        super.processKeyEvent(ev);
      }
    }

    /**
     * Help topic identifier for this panel.
     */
    public static final String HELP_SIMPLE_TABLE =
      "f1_createsimpletable_html";

  /**
   * Scale written for NUMBER columns that were given a precision.
   */
  private static final Long LONG_0 = new Long(0);

}
