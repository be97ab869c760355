package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.MaterializedView;

/**
 * Validate a Materialized View
 */
public class MaterializedViewValidator extends AbstractValidator {
  /**
   * Construct a MV Validator with the given provider
   * @param prov Provides access to DBModel
   */
  public MaterializedViewValidator(DBObjectProvider prov) {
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
    // Delegates with a null child type, so both overloads run the same checks.
    validateObject(original, updated, null);
  }

  /**
   * Validate the given child object, accounting for only some children being
   * fetched and for structure that hasn't been yet fetched
   * @param original Original object to check against, may be null
   * @param updated Object that has been modified
   * @param childType Type of child object, necessary in case updated is
   * Temporary to know what it will become in the end
   * @throws ValidationException If the structure of the object is not valid
   */
  public void validateObject(
    DBObject original, DBObject updated, String childType
  ) throws ValidationException {
    // childType is not passed on. Only the two-argument superclass check runs, whatever the child
    // type.
    super.validateObject(original, updated);
    // The casts throw ClassCastException for a non-null object of another type. A null original
    // casts without error.
    validateView((MaterializedView)original,(MaterializedView)updated);
  }

  private void validateView(
    MaterializedView original,
    MaterializedView updated) {
  }
}
