package oracle.javatools.db.db2;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.util.ModelUtil;

/**
 * A constraint validator for DB2 Universal Database.
 */
public class DB2UniversalDatabaseConstraintValidator extends ConstraintValidator {

    public DB2UniversalDatabaseConstraintValidator(DBObjectProvider prov) {
        super(prov);
    }

    /**
     * Relaxes the parent rule: differing types still pass when both are numeric or both are in
     * isCharType's list. For example, an INTEGER foreign key may reference a DECIMAL column, and a
     * VARCHAR one a CHAR column.
     */
    @Override
    protected boolean incompatibleDataTypes(DataType fkColDataType,
                                            DataType refColDataType) 
    {
        boolean incompatible = ModelUtil.areDifferent(fkColDataType,
                                                      refColDataType);
        if (incompatible) {
          //Numeric types are compatible with each other, as are character types.
          if (fkColDataType instanceof NumericDataType && 
              refColDataType instanceof NumericDataType)
              return false;
          // LONG VARCHAR, CLOB and the graphic types are not in the list, so a VARCHAR column
          // referencing a LONG VARCHAR column stays incompatible.
          if (isCharType(fkColDataType) && isCharType(refColDataType))
            return false;
        } 
        return incompatible;
    }
    
    /**
     * Checks whether the data type is one of the character types, such as
     * CHAR or VARCHAR.
     * @param dataType the data type to check
     * @return true if dataType is a character type
     */
    private boolean isCharType(DataType dataType)  {
      String dataTypeName = dataType.getName();
      // Exact, case-sensitive match on the type name; a null name gives false.
      return "CHAR".equals(dataTypeName) ||
        "CHAR VARYING".equals(dataTypeName) ||
        "CHARACTER".equals(dataTypeName) ||
        "CHARACTER VARYING".equals(dataTypeName) ||
        "VARCHAR".equals(dataTypeName);  
    }

}
