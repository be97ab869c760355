/*
 * Adds two column rules to the generic validator. A column may not be named ROWID, and a relation
 * may hold only one column whose data type name starts with LONG. Both checks run after the
 * superclass checks, so inherited failures are thrown first.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.validators.ColumnValidator;

public class OracleColumnValidator extends ColumnValidator {

  public OracleColumnValidator(DBObjectProvider prov) {
    super(prov);
  }

  protected void validateName(DBObject obj) throws InvalidNameException {
    super.validateName(obj);
    String name = obj.getName();
    // The comparison is case-sensitive, so "ROWID" is rejected here but "rowid" is not.
    if (name.equals("ROWID"))
      throw new InvalidNameException(obj, DBArb.format(DBArb.DBOV_INVALID_NAME, name, DBArb.getString(DBArb.INVALID_IDENTIFIER_RESERVED_WORD)));
  }

  protected void validateColumnDefinition(Column column) throws ValidationException {
    super.validateColumnDefinition(column);

    DataType dataType = null;
    try {
      dataType = DataTypeHelper.getDataType(column.getDataTypeUsage());
    }
    catch (DBException dbe) {
      // A failed type lookup for the column being checked becomes a ValidationException carrying
      // the lookup's message.
      throw new ValidationException(column, dbe.getMessage());
    }

    // A prefix test, so both LONG and LONG RAW count toward the one-per-relation limit.
    if (dataType.getName().startsWith("LONG")) {
      Column columns[] = column.getRelation().getColumns();

      for (int i = 0; i < columns.length; ++i) {
        DataType dt = null;
        try {
          dt = DataTypeHelper.getDataType(columns[i].getDataTypeUsage());
        }
        catch (DBException dbe) { }
        // The name test keeps the column from conflicting with itself. With LONG column A and LONG
        // RAW column B, validating A throws, naming B.
        if (dt != null && dt.getName().startsWith("LONG") && !column.getName().equals(columns[i].getName()))
          throw new ValidationException(column,
                                        DBArb.format(DBArb.COLUMN_ERROR_TOO_MANY_LONGS, columns[i].getName()));
      }
    }
  }
}
