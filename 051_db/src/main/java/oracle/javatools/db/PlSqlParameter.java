/*
 * A PL/SQL parameter modelled as a DBObject, holding a data type, a Mode, default value text and a
 * link to the owning DeclarativePlSql, which serves as its parent. copyTo and equals build on the
 * base copyToImpl and equalsImpl and add these fields. The owner link takes part in copying but
 * not in equality.
 */
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.util.ModelUtil;

/**
 * A parameter of a PL/SQL procedure, function or method: its name, data
 * type, mode and default value.
 */
public class PlSqlParameter extends AbstractDBObject
{
  public static final String TYPE = "PARAMETER";

  /**
   * How a parameter passes its value.
   */
  public static enum Mode
  {
    IN("IN"),
    OUT("OUT"),
    /**
     * IN_OUT displays with a space as "IN OUT", unlike its enum name.
     */
    IN_OUT("IN OUT");

    /**
     * The text that toString returns instead of the enum's name.
     */
    private final String m_text;

    private Mode(String text)
    {
      m_text = text;
    }

    public String toString()
    {
      return m_text;
    }
  }

  private DataType _dataType;
  /**
   * Null until setMode is called; neither constructor sets it.
   */
  private Mode _mode;
  private String _defaultValue;
  private DeclarativePlSql _plsql;

  public PlSqlParameter()
  {
  }

  public PlSqlParameter(String name, DataType dataType)
  {
    super(name);
    _dataType = dataType;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return _plsql;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A given target is reused and must be a PlSqlParameter; otherwise a new one is made.
    PlSqlParameter copy = (target != null) ? (PlSqlParameter)target : new PlSqlParameter();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(PlSqlParameter copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The data type is shared by reference, not copied.
    copy._dataType = _dataType;
    copy._mode = _mode;
    copy._defaultValue = _defaultValue;
    // The copy belongs to copyParent when that is a DeclarativePlSql; otherwise it keeps the
    // original's owner.
    copy._plsql = (copyParent instanceof DeclarativePlSql) ? (DeclarativePlSql)copyParent : _plsql;
  }

  public boolean equals(Object target)
  {
    return (target instanceof PlSqlParameter) && equalsImpl((PlSqlParameter)target);
  }

  protected boolean equalsImpl(PlSqlParameter target)
  {
    // The owner is left out, so the same parameter held by two procedures can compare equal when
    // the base state agrees.
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(_dataType, target._dataType) &&
           _mode == target._mode &&
           ModelUtil.areEqual(_defaultValue, target._defaultValue);
  }

  public DataType getDataType()
  {
    return _dataType;
  }

  public void setDataType(DataType dataType)
  {
    _dataType = dataType;
  }

  public Mode getMode()
  {
    return _mode;
  }

  public void setMode(Mode mode)
  {
    _mode = mode;
  }

  public String getDefaultValue()
  {
    return _defaultValue;
  }

  public void setDefaultValue(String defaultValue)
  {
    _defaultValue = defaultValue;
  }

  public DeclarativePlSql getPlSql()
  {
    return _plsql;
  }

  public void setPlSql(DeclarativePlSql plsql)
  {
    // Only the link is set; the parameter is not added to the procedure's parameter list here.
    _plsql = plsql;
  }
}
