/*
 * Validates MySQL column defaults by passing each non-null default to its data type's own check,
 * except for ENUM columns, whose defaults are not checked here.
 */
package oracle.javatools.db.mysql;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.validators.ColumnValidator;

public class MySQLColumnValidator extends ColumnValidator{
    public MySQLColumnValidator(DBObjectProvider prov){
        super(prov);
    }
    
    protected void validateDefaultValue(Column column, DataType dataType)
      throws ValidationException{
        String defaultValue = (String) column.getDefault();
        // The default is cast to String, so a non-String default throws ClassCastException. ENUM
        // is registered in MySQLDatabaseImpl as a plain PredefinedDataType with no attributes.
        if(defaultValue != null && !"ENUM".equals(dataType.getName()))
          dataType.validateDefaultValue(defaultValue,column.getDataTypeUsage(),column);
    }
}
