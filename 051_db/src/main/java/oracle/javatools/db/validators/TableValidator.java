package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 * Validates changes to a Table.
 */
public class TableValidator extends RelationValidator {

  /**
   * Create validator
   *
   * @param prov
   */
  public TableValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate the object.
   *
   * @param original
   * @param updated
   */
  @Override
  public void validateObject(DBObject original,
                             DBObject updated) throws ValidationException {
    super.validateObject(original, updated);
    // Relation-level checks in the superclass run first, so any problem they throw is reported
    // before the table-specific checks. Both arguments are cast to Table, and original may be null
    // for a new table.
    validateTable((Table)original, (Table)updated);
  }


  /**
   * Validate constraints, columns, indexes.
   *
   * @param original
   * @param updated
   * @throws ValidationException
   */
  protected void validateTable(Table original,
                               Table updated) throws ValidationException {
    // Validate constraints and columns
    validateConstraints(original, updated);
    // Each step may throw, so the first failing group stops the later ones. The order decides
    // which problem is reported.
    validateColumns(original, updated);
    // Validate indexes
    validateIndexes(original, updated);
    // Validate vendor properties
    validateProperties(original, updated);
  }

  /**
   * Validate vendor specific properties.<BR>
   * The default implementation does not do anything.  Subclasses
   * can override to provide checks.
   *
   * @param original
   * @param updated
   */
  public void validateProperties(Table original,
                                 Table updated) throws ValidationException {
  }

  /**
   * Validate indexes
   * @param original
   * @param updated
   * @throws ValidationException
   */
  public void validateIndexes(Table original,
                              Table updated) throws ValidationException {
    // A null original means a new table, so no index can be matched and every index is validated
    // as new.
    Index[] originalIndexes = (original == null) ? null : original.getIndexes();
    Index[] indexes = updated.getIndexes();
    for (int i = 0; i < indexes.length; i++) {
      // Resolve temporary IDs back to the ID of the original object. A null result means the
      // index is validated as new.
      DBObjectID id = resolveOriginalID(indexes[i]);
      Index originalIndex = null;
      // The updated index is paired with the first original index that has an equal ID. A null ID
      // or no original indexes leaves it unpaired.
      if (id != null && originalIndexes != null) {
        for (int j = 0; j < originalIndexes.length; j++)
          if (ModelUtil.areEqual(id, originalIndexes[j].getID())) {
            originalIndex = originalIndexes[j];
            break;
          }
      }
      // Unpaired indexes are validated as creations. Paired ones are validated as a change from
      // their original.
      if (originalIndex == null)
        getProvider().validateObject(indexes[i]);
      else
        getProvider().validateObject(originalIndex, indexes[i]);
    }


  }

  /**
   * Validate a child object.<BR>
   * This implementation validates indexes and passes other child types
   * to the superclass.
   *
   * @param original
   * @param updated
   * @param childType
   * @throws ValidationException
   */
  @Override
  public void validateObject(DBObject original, DBObject updated,
                             String childType) throws ValidationException {
    if ("INDEX".equals(childType)) {
      // A change to any index child revalidates every index of the table.
      validateIndexes((Table)original, (Table)updated);
    } else
      super.validateObject(original, updated, childType);
  }

}
