package oracle.javatools.db.validators;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 * Contains some simple validation methods useful into validating tables and
 * views. Not intended to be a full validator, just supplemental validation methods
 * to centralize common code from table and view validators
 */
public abstract class RelationValidator extends AbstractValidator {
  /**
   * Construct a Relation Validator with the given provider
   * @param prov Provides access to DBModel
   */
  public RelationValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * The object's ID with a chain of temporary IDs followed back to the first permanent ID, as
   * DBUtil.getOriginalID does. Returns null when there is no original, or when resolving fails
   * (the failure is logged).
   */
  protected static DBObjectID resolveOriginalID(DBObject object) {
    // getOriginalID gives the object's name instead when the chain ends without an ID
    Object id = DBUtil.getOriginalID(object);
    return (id instanceof DBObjectID) ? (DBObjectID)id : null;
  }

  /**
   * Validate Constraints on a Relation
   */
  public void validateConstraints(Relation original, Relation updated)
    throws ValidationException {
    // A null original means the relation is being created. Every constraint is then validated as
    // new, and the reference check at the end is skipped.
    Constraint[] originalConstraints =
      original == null ? null : original.getConstraints();
    Constraint[] cons = updated.getConstraints();
    // First make sure there's only one PK and all PK columns are not null.
    ConstraintValidator.validateOnePK(cons);
    for (int i = 0; i < cons.length; i++) {
      Constraint con = cons[i];
      String cname = con.getName();
      if (cname == null) {
        // Subclasses that refuse generated names report an unnamed constraint as a name error
        // instead.
        if (!createConstraintNameIfNone()) {
          throw new NameInUseException(con);
        }
        // New constraint without a name. Take the object name and make
        // a decent constraint name from it.
        String newName = makeConstraintName(con, updated);
        // The generated name is made unique either across the whole schema or only within the
        // owning relation.
        if (enforceConstraintsUniqueInSchema()) {
          newName =
              getProvider().getUniqueName(con.getConstraintType(), DBUtil.getSchema(con),
                                          newName);
        } else {
          newName =
              getProvider().getUniqueName(con.getConstraintType(), con.getRelation(),
                                          newName);
        }
        // Validation writes the generated name into the updated constraint, so the object passed
        // in is modified.
        con.setName(newName);
      }
      // Try to match original constraint to constraint being checked.
      // Use the id of the updated constraint, resolved back to the original's id.
      DBObjectID id = resolveOriginalID(cons[i]);
      Constraint originalConstraint = null;
      // Constraints are matched to originals by ID, not by name, so a renamed constraint still
      // finds its original. Constraints added in this edit find no match.
      if (id != null && originalConstraints != null) {
        for (int j = 0; j < originalConstraints.length; j++) {
          // Look for the original constraint with the same id. Constraints
          // that have been added won't have a match.
          if (ModelUtil.areEqual(id, originalConstraints[j].getID())) {
            // Found a match, so validate against the original constraint
            originalConstraint = originalConstraints[j];
            break;
          }
        }
      }
      // Unmatched constraints are validated as brand new objects with no original to compare
      // against.
      if (originalConstraint == null) {
        getProvider().validateObject(con);
      } else {
        getProvider().validateObject(originalConstraint, con);
      }
    }
    // A new relation cannot yet be referenced by others, so reference checks run only when
    // editing.
    if (original != null) {
      // If not creating the new Relation, then check if parental constraints
      // have been changed in a way that would mess up children
      // (not called for new relations because they can't have any children yet).
      validateReferences();
    }
  }

  /**
   * Validate references between relations -- overriden by subclasses
   * @throws ValidationException
   */
  protected void validateReferences() throws ValidationException {
  }

  /**
   * Construct a semi-decent constraint name if one is not assigned.
   * @param con Constraint to make new name from
   * @param parent Parent relation of given constraint
   * @return Generated "unique" constraint name
   */
  protected String makeConstraintName(Constraint con, Relation parent) {
    // consType must be one of the keys in s_postfixes. The base is cut so that the base plus
    // postfix stays two characters under 30. Example: postfix "_PK" gives maxlen 25, so a
    // 33-character table name becomes 25 characters plus "_PK", 28 in total.
    String base = parent.getName();
    String consType = con.getConstraintType();
    String postfix = (String)s_postfixes.get(consType);
    int maxlen =
      30 - postfix.length() - 2;
    if (base.length() > maxlen) {
      base = base.substring(0, maxlen);
    }
    return base + postfix;
  }

  /**
   * Construct a set of names out of the given relation's constraints to make
   * sure none of the names are equal.
   * @param names Set to fill with names
   * @param rel Relation to get constraint names of, cannot be null
   */
  private void addConstraintNames(Set names, Relation rel)
    throws ValidationException {
    Constraint[] cs = rel.getConstraints();
    for (int k = 0; k < cs.length; k++) {
      addConstraintName(names, cs[k]);
    }
  }

  /**
   * Add the given constraints name to the set of names
   * @param names Set of names to add to
   * @param con Constraint with name to add
   * @throws ValidationException If name is not OK
   */
  private void addConstraintName(Set names, Constraint con)
    throws ValidationException {
    String name = con.getName();
    if (name != null) {
      if (names.contains(name)) {
        throw new InvalidNameException(
          con, DBArb.format(
            DBArb.DBOV_DUPLICATE_CHILD_NAME, name,
            "CONSTRAINT"));
      }
      names.add(name);
    }
  }

  /**
   * Types that have constraints assign default names
   * @return True to assign constraint names, false to throw error when
   * constraint has no name
   */
  protected boolean createConstraintNameIfNone() {
    return true;
  }

  /**
   * Validate Columns on a Relation
   */
  public void validateColumns(Relation original, Relation updated)
    throws ValidationException {
    // The at-least-one-column rule uses hasNonNullElement, so an array holding only nulls counts
    // as having no columns.
    Column[] cols = updated.getColumns();
    // Special check for relations with at least one column. Only applies if
    // there are actually columns to check again.
    if (enforceOneColumnExists(original == null) &&
      !ModelUtil.hasNonNullElement(cols)) {
      throw new ValidationException(
        updated,
        DBArb.format(DBArb.COLUMN_ERROR_NEED_COLUMN, updated.getName()),
        DBArb.getString(DBArb.COLUMN_ERROR_NEED_COLUMN_TITLE));
    }
    // Check all the columns in the value object
    for (int i = 0; i < cols.length; i++) {
      // Each column is validated as a new object, with no original column to compare against.
      getProvider().validateObject(cols[i]);
    }
    // Make sure all column names are unique
    validateUniqueNames(cols);
  }

  /**
   * Types that allow zero columns override this to disable check for
   * having at least one column.
   * @param creating True if creating a new object
   * @return False to allow zero columns, true to require at least one column
   */
  protected boolean enforceOneColumnExists(boolean creating) {
    // Only a Database provider requires a column. The creating flag is ignored by this default.
    if (getProvider() instanceof Database) {
      //Some Databases enforce having at least one column
      return true;
    } else {
      return false;
    }
  }

  /**
   * Helper mapped in {@link #s_postfixes} used for creating constraint names
   * by subclasses. Contains:
   *   PKConstraint          _PK
   *   UniqueConstraint      _UK
   *   FKConstraint          _FK
   *   CheckConstraint       _CHK
   */
  protected static Map    s_postfixes = new HashMap();
  static {
    // Keys are the strings returned by Constraint.getConstraintType(). makeConstraintName only
    // supports types listed here.
    s_postfixes.put("PKConstraint", "_PK");
    s_postfixes.put("UniqueConstraint", "_UK");
    s_postfixes.put("FKConstraint", "_FK");
    s_postfixes.put("CheckConstraint", "_CHK");
  }

  @Override
  public void validateObject(
    DBObject original, DBObject updated, String childType
    ) throws ValidationException {
      // COLUMN and CONSTRAINT child types get their own checks. Any other type, including null,
      // falls through to the generic validation.
      if("COLUMN".equals(childType)) {
        validateColumns((Relation)original, (Relation)updated);
      } else
      if("CONSTRAINT".equals(childType)) {
        validateConstraints((Relation)original, (Relation)updated);
      } else {
        super.validateObject(original, updated, childType);
      }
    }

}
