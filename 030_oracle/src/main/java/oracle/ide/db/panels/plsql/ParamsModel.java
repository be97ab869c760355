/*
 * Table model for the parameter list of a function or procedure, with the columns name, type, mode
 * and default. init copies the object's parameters into a working list, and for a function it
 * first inserts a row holding the return type. Edits, inserts, removals and moves all work on that
 * list, and commit writes it back after passing each entry through the verifier. For a function,
 * row 0 is pinned: it cannot be removed or moved, only its type cell is editable, and its name is
 * left out of the uniqueness check. init must run before addParameter or a type edit, since both
 * use the provider it stores.
 */
package oracle.ide.db.panels.plsql;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import oracle.ide.db.verifiers.PlSqlParametersVerifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DeclarativePlSql;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.datatypes.DataType;

public class ParamsModel extends AbstractTableModel
{
    
    /**
     * Column indexes shared by getValueAt, setValueAt and isCellEditable.
     */
    static final int NAME_POS = 0;
    static final int TYPE_POS = 1;
    static final int MODE_POS = 2;
    static final int DEFAULT_POS = 3;

    
    private List<PlSqlParameter> _params;
    private DBObjectProvider _prov;
    /**
     * When true, row 0 of _params is the return type rather than a parameter.
     */
    private boolean _isFunction;
    
    private void initFields()
    {
        _params = new ArrayList<PlSqlParameter>();
    }

    public ParamsModel()
    {
        super();
        initFields();
    }
    
    /**
     * Collects the real parameter names, skipping the return row, plus the base itself, so a name
     * equal to the bare base also counts as taken; DBUtil then picks a name built on the base.
     */
    private String getUniqueParamName()
    {
        String base = "param";
        Set<String> names = new HashSet<String>();
        names.add(base);
        for (int i = _isFunction?1:0; i < _params.size(); i++)
        {
            names.add((_params.get(i)).getName());
        }
        return DBUtil.getUniqueName(names, base, true);
    }
    
    public void addParameter()
    {
        // Appends after the last row: size-1 makes the other overload insert at index size, and an
        // empty list gives -1, which becomes index 0.
        addParameter(_params.size() - 1);
    }

    public void addParameter(int idx)
    {
        // idx is the row to insert after, so idx 2 puts the new VARCHAR2 IN parameter at row 3;
        // for a function a caller must pass 0 or more so that the return row stays first.
        idx++;
        PlSqlParameter param = new PlSqlParameter(getUniqueParamName(), 
            _prov.getDataType("VARCHAR2"));
        param.setMode(PlSqlParameter.Mode.IN);
        _params.add(idx, param);
        fireTableRowsInserted(idx, idx);
    }
    
    public boolean canRemoveRow(int rowIndex)
    {
        // Example for a function with three rows: rows 1 and 2 can be removed, row 0 cannot.
        int firstRow = _isFunction?1:0;
        return rowIndex >= firstRow && rowIndex < _params.size();
    }

    /**
     * Unlike moveUp and moveDown, this does not check its index; canRemoveRow is the matching
     * guard.
     */
    public void removeParameter(int idx)
    {
        _params.remove(idx);
        fireTableRowsDeleted(idx, idx);
    }

    public boolean canMoveRowUp(int rowIndex)
    {
        int firstRow = _isFunction?1:0;
        // The index must be strictly greater than firstRow, so the first real parameter never
        // swaps with the return row.
        return rowIndex > firstRow && rowIndex < _params.size();
    }
    
    public void moveUp(int idx)
    {
        if (canMoveRowUp(idx))
        {
            PlSqlParameter param = _params.remove(idx);
            _params.add(idx - 1, param);
            // The two swapped rows are reported as updated rather than as a delete followed by an
            // insert.
            fireTableRowsUpdated(idx - 1, idx);
        }
    }
    
    public boolean canMoveRowDown(int rowIndex)
    {
        int firstRow = _isFunction?1:0;
        // For a function with rows 0 to 3, rows 1 and 2 can move down; row 0 and the last row
        // cannot.
        return rowIndex >= firstRow && rowIndex < _params.size() - 1;
    }
  
    public void moveDown(int idx)
    {
        if (canMoveRowDown(idx))
        {
            PlSqlParameter param = _params.remove(idx);
            _params.add(idx + 1, param);
            fireTableRowsUpdated(idx, idx + 1);
        }
    }
    
    public void init(DBObjectProvider prov,
                     DeclarativePlSql plsql, boolean isFunction)
    {
        _prov = prov;
        _isFunction = isFunction;
        // Clearing first lets init be called again for another object.
        _params.clear();
        if (isFunction)
        {
            DataType retType = plsql.getReturnType();
            // A function with no return type yet starts with VARCHAR2.
            if (retType == null)
                retType = _prov.getDataType("VARCHAR2");
            // "<Return>" is only a display label; commit reads nothing but the data type from this
            // row.
            PlSqlParameter ret = new PlSqlParameter("<Return>", retType);
            _params.add(ret);
        }
        PlSqlParameter[] params = plsql.getParameters();
        if (params != null)
        {
            // The list holds the objects returned by getParameters, so setValueAt changes their
            // name, mode or default in place, while a type edit swaps in a new object.
            for (PlSqlParameter param : params)            
                _params.add(param);
        }
    }
    
    public void commit(DeclarativePlSql plsql, PlSqlParametersVerifier verifier)
        throws TraversalException
    {
        int offset = 0;
        DataType retType = null;
        
        if (_isFunction)
        {
            offset++;
            // A function whose list is empty has lost its return row, and it is refused.
            if (_params.size() == 0)
                throw new TraversalException("A Function must have a return type");
            PlSqlParameter param = _params.get(0);
            retType = param.getDataType();
            verifier.verifyReturnType(retType);
        }
        
        // Example: a function with rows <Return>, a, b gives offset 1 and the array {a, b}. Any
        // exception from the verifier leaves plsql unchanged, because setParameters and
        // setReturnType run only after every check.
        PlSqlParameter[] params = new PlSqlParameter[_params.size() - offset];
        
        for (int i = 0; i < params.length; i++)
        {
            params[i] = _params.get(i + offset);
            verifier.verifyParameter(params[i]);
        }
        
        plsql.setParameters(params);
        // For a procedure retType stays null, which clears any return type.
        plsql.setReturnType(retType);
    }
    
    @Override
    public int getColumnCount()
    {
        return 4;
    }

    @Override
    public int getRowCount()
    {
        return _params.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        PlSqlParameter param = _params.get(rowIndex);
        switch (columnIndex)
        {
            case NAME_POS:
                value = param.getName();
                break;
            case TYPE_POS:
                DataType type = param.getDataType();
                value = type.getName();
                break;
            case MODE_POS:
                PlSqlParameter.Mode mode = param.getMode();
                // A missing mode is shown as an empty string.
                value = mode!=null?mode:"";
                break;
            case DEFAULT_POS:
                value = param.getDefaultValue();
                break;
            default:
                // Any column outside 0 to 3 is rejected.
                throw new ArrayIndexOutOfBoundsException(columnIndex);
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        PlSqlParameter param = _params.get(rowIndex);
        switch (columnIndex)
        {
            case NAME_POS:
                param.setName((String)aValue);
                break;
            case TYPE_POS:
                //replace the parameter with a copy that has the new data type
                String name = param.getName();
                PlSqlParameter.Mode mode = param.getMode();
                String def = param.getDefaultValue();
                // The typed text is resolved to a DataType through the provider stored by init.
                DataType type = _prov.getDataType((String)aValue);
                param = new PlSqlParameter(name, type);
                param.setDefaultValue(def);
                param.setMode(mode);
                _params.set(rowIndex, param);
                break;
            case MODE_POS:
                // Anything that is not a Mode, such as the empty string shown for no mode, clears
                // the mode to null.
                param.setMode(aValue instanceof PlSqlParameter.Mode?(PlSqlParameter.Mode)aValue:null);
                break;
            case DEFAULT_POS:
                param.setDefaultValue((String)aValue);
                break;
            default:
                throw new ArrayIndexOutOfBoundsException(columnIndex);
        }
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // For a function, row 0 allows only its type cell to be edited; every cell of any other
        // row is editable.
        return !_isFunction || rowIndex > 0 || columnIndex == TYPE_POS;
    }
    
}
