/*
 * Adds platform rules to constraint validation. A unique constraint's name may not equal an index
 * name on its own table, and it is also checked as an INDEX name in the table's schema. A
 * constraint data type is rejected if its name is in a fixed set of LOB, LONG, collection, object
 * and reference types. It is also rejected if it is a TIMESTAMP whose time_zone attribute is
 * exactly "TIME ZONE".
 */
package oracle.javatools.db.ora;

import java.util.Arrays;
import java.util.HashSet;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.validators.ConstraintValidator;

public class OracleConstraintValidator extends ConstraintValidator {

  public OracleConstraintValidator(DBObjectProvider prov) {
    super(prov);
  }

  protected void validateNameInUse(DBObject object) throws NameInUseException {
    super.validateNameInUse(object);
    if(object instanceof UniqueConstraint) {
      // The parent is cast to Table, so a unique constraint here must belong to a table. The
      // table's own indexes are checked first, so that error names the table.
      Table parent = (Table)object.getParent();
      Index indexes[] = parent.getIndexes();
      for (int i = 0; i < indexes.length; ++i) {
        if (object.getName().equals(indexes[i].getName())) {
          throw new NameInUseException(object.getName(), parent.getName(), parent.getType());
        }
      }
      // After the table check passes, the provider validates the name as an INDEX in the table's
      // schema.
      getProvider().validateUniqueName("INDEX", parent.getSchema(), object.getName());
    }
  }

  protected boolean isValidConstraintDatatype(String dataTypeName, DataTypeUsage dataTypeUsage) {
    // The lookup is exact and case-sensitive, so "blob" would not match "BLOB".
    boolean isValidType = !INVALID_CONSTRAINT_DATATYPES.contains(dataTypeName);
    if (dataTypeUsage != null &&
        dataTypeName.equals("TIMESTAMP")) {
      String timeZoneValue =
        (String)dataTypeUsage.getAttributeValue("time_zone");
      // A TIMESTAMP with time_zone "TIME ZONE" becomes invalid. Any other value, no value, or a
      // null usage keeps the result from the set lookup.
      if (timeZoneValue != null &&
          timeZoneValue.equals("TIME ZONE"))
        isValidType = false;
    }
    return isValidType;
  }

  private static final HashSet INVALID_CONSTRAINT_DATATYPES =
    new HashSet(Arrays.asList(new String[] { "BFILE", "BLOB", "CLOB", "LONG",
                                             "LONG RAW", "NCLOB", "LOB",
                                             "VARRAY", "NESTED TABLE",
                                             "OBJECT", "REF"
    }));
}
