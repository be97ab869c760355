package oracle.javatools.db.validators;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.util.ModelUtil;

/**
 * Standard validation for table and view columns
 * 
 * 
 */
public class ColumnValidator extends AbstractValidator
{

  public ColumnValidator(DBObjectProvider prov)
  {
    super(prov);
  }
  
  @Override
  public void validateObject(DBObject original, DBObject updated)
      throws ValidationException
  {
    // An unchanged column skips all checks, including datatype and default.
    if(original == null || ModelUtil.areDifferent(original, updated))
    {
      super.validateObject(original, updated);
      validateColumnDefinition((Column)updated);
    }
  }

  protected void validateColumnDefinition(Column column) throws ValidationException
  {
    DataType dataType = null;
    try
    {
      dataType = DataTypeHelper.getDataType(column.getDataTypeUsage());
    }
    catch(DBException dbe)
    {
    }
    // A DBException from the lookup is swallowed, so a failed lookup and an unknown type both end
    // in message 162.
    if(dataType == null)
    {
      throw new ValidationException(column, 
          DBArb.format(DBArb.COLUMN_ERROR_MISSING_TYPE, formatRelationColumn(column, null)),
          DBArb.getString(DBArb.COLUMN_ERROR_MISSING_TYPE_TITLE));
    }
    
    // The usage is validated before the default, because checking the default relies on the same
    // datatype.
    dataType.validateUsage(column.getDataTypeUsage(), column);

    validateDefaultValue(column, dataType);
  }


  /**
   * Validate that the column default value is sensible.
   * @param column Column to validate default of
   * @param dataType Data type of the column
   * @throws ValidationException if the datatype forbids a default, it is
   * unparsable
   */
  protected void validateDefaultValue(Column column, DataType dataType) throws ValidationException
  {
    // The default is cast to String. A default of any other class throws ClassCastException here.
    String defaultValue = (String)column.getDefault();
    if(defaultValue != null)
    {
      dataType.validateDefaultValue(defaultValue, column.getDataTypeUsage(),column);
    }    
  }


  /**
   * Provide string identification pair for column
   * @param column Column of interest
   * @param rel Containing Relation to use as default if none is specified
   * @return identification pair for column
   */
 public static String formatRelationColumn(Column column, Relation rel)
  {
    StringBuffer format = new StringBuffer();
    if(column != null)
    {
      Relation par = column.getRelation();
      // The column's own relation wins, and rel is only a fallback. For example, "EMP.ID", or just
      // "ID" when no relation or an empty relation name is found.
      par = par != null?par:rel;
      if(par != null)
      {
        String parName = par.getName();
        if(ModelUtil.hasLength(parName))
        {
          format.append(parName);
          format.append(".");
        }
      }
      format.append(column.getName());
    }
    return format.toString();
  }

  @Override
  protected void validateNameInUse(DBObject object) throws NameInUseException 
  {
    assert object != null;
    assert object instanceof Column;
    Column column = (Column)object;

    try
    {
      // Uniqueness is checked among sibling columns only, not in the provider's schema namespace.
      // A column with no relation is not checked.
      if (column.getRelation()!= null)
        validateUniqueNames(column.getRelation().getColumns());
    }
    catch(ValidationException x)
    {
      throw new NameInUseException(x.getObject());
    }
  }

}
