package oracle.javatools.db.validators;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;

/**
 * Support Column Validation at the JDBC level,
 * DefaultValue will be valid, so don't validate it.
 */
public class JdbcColumnValidator extends ColumnValidator {

  /**
   * Constructs a validator with the given provider
   * @param prov Provides access to DBModel
   */
  public JdbcColumnValidator(DBObjectProvider prov) {
    // Only the default-value check differs from ColumnValidator. Every other column check still
    // runs through the inherited validation.
    super(prov);
  }

  /**
   * Don't check defaults for validity (they will be valid)
   * @see oracle.javatools.db.validators.ColumnValidator#validateDefaultValue(Column, DataType)
   */
  protected void validateDefaultValue(Column column, DataType type)
    throws ValidationException {
    //Don't check defaults for validity (they will be valid)
  }

}
