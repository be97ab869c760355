package oracle.javatools.db.validators;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;

/**
 * Custom Schema validator which checks whether a schema name is already in use
 */
public class SchemaValidator extends AbstractValidator {
  /**
   * Construct a Schema validator with given provided
   * @param prov Provides access to DBModel
   */
  public SchemaValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate any naming conventions for the given element
   * @param object Element to check
   * @throws NameInUseException If the name is already used and can't be used
   */
  protected void validateNameInUse(DBObject object)
    throws NameInUseException {
    // Only Schema objects are checked. Any other object passes without a lookup.
    if(object instanceof Schema) {
      DBObjectProvider pro = getProvider();
      if(pro!=null) {
        Schema existing = null;
        try {
          // A failed lookup is logged and treated as the name being free, so the check never fails
          // on a DBException.
          existing = pro.getSchema(object.getName());
        } catch (DBException dbe) {
          DBUtil.logStackTrace(dbe);
        }
        // Any existing schema with that name is reported as a clash.
        if(existing!=null) {
          throw new NameInUseException(object);
        }
      }
    }
  }
}
