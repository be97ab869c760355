package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;

/**
 * Package Validator
 */
public class PackageValidator extends AbstractValidator {

  /**
   * Construct a package Validator with given provider
   * @param prov Provides access to DBModel
   */
  public PackageValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Check the validity of the given PL/SQL unit
   * @param original Original object to check against, may be null
   * @param updated Object that has been modified
   * @throws ValidationException If validation check fails
   */
  public void validateObject(DBObject original, DBObject updated)
    throws ValidationException {
    // Adds no checks of its own, so a package gets exactly the generic AbstractValidator
    // validation.
    super.validateObject(original, updated);
  }
}
