package oracle.javatools.db.validators;

import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ValidationException;

/**
 * Validate A Synonym
 */
public class SynonymValidator extends AbstractValidator {

  /**
   * Construct a Validator with the given DBObjectProvider
   * @param prov
   */
  public SynonymValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate a synonym
   * @param original
   * @param updated
   * @throws ValidationException
   */
  public void validateObject(DBObject original, DBObject updated) throws ValidationException {
    super.validateObject(original,updated);
    // The reference check runs only after the generic checks pass.
    validateReference(updated);
  }

  /**
   * It is invalid if it's reference is null
   * @param object
   * @throws ValidationException
   */
  protected void validateReference(DBObject object) throws ValidationException {
    // The object must be a Synonym. Only the presence of a reference is checked, not whether it
    // points at an existing object.
    Synonym synonym = (Synonym)object;
    if (synonym.getReference() == null) {
      String msg = MessageFormat.format(
         DBArb.getString(DBArb.SYNONYM_ERROR_BAD_REF),
         synonym.getName(),
         "null");
      throw new ValidationException(synonym,msg);
    }
  }
}
