package oracle.javatools.db.validators;

import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.MaterializedViewLog;

/**
 * Validate a MV Log
 */
public class MaterializedViewLogValidator extends AbstractValidator {
  /**
   * Construct a MV Log Validator with the given provider
   * @param prov Provides access to DBModel
   */
  public MaterializedViewLogValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate the given child object, accounting for only some children being
   * fetched and for structure that hasn't been yet fetched.
   * @param original Original object to check against, may be null
   * @param updated Object that has been modified
   * @throws ValidationException If the structure of the object is not valid
   */
  public void validateObject(DBObject original, DBObject updated)
    throws ValidationException {
    super.validateObject(original, updated);
    // The casts require both arguments to be MaterializedViewLog instances. A null original casts
    // without error and is passed on unread.
    validateLog((MaterializedViewLog)original,(MaterializedViewLog)updated);
  }

  /**
   * Requires updated to be non-null with a non-null name. The name must equal the master exactly,
   * case included, and original is not consulted.
   */
  private void validateLog(
    MaterializedViewLog original, MaterializedViewLog updated)
    throws ValidationException {
    // The log's name must match its master
    if(!updated.getName().equals(updated.getMaster())) {
      throw new ValidationException(
        updated,
        MessageFormat.format(
          DBArb.getString(DBArb.MVIEW_LOG_NAME_MASTER_MISMATCH),
          updated.getName(), updated.getMaster()));
    }
  }

  /**
   * Name-in-use checking is not done for materialized view logs.
   * @param object Object to check
   * @throws NameInUseException If the object's name is already in use
   */
  protected void validateNameInUse(DBObject object) throws NameInUseException {
    //Do nothing
  }

}
