/*
 * Models a database schema with no parent object; copying, equality and ordering go to the
 * AbstractDBObject implementations, and this class adds only the "SCHEMA" type name.
 */
package oracle.javatools.db;

/**
 * A Database schema. Extents oracle.javatools.db.AbstractDBObject
 * <p>
 * Could be a User or a Schema in Oracle
 */
public class Schema extends AbstractDBObject implements Comparable {

  public static final String TYPE = "SCHEMA";

  public Schema() {}

  public Schema(String name) {
    super(name);
  }

  /* (non-Javadoc)
  * @see oracle.javatools.db.DBObject#copyTo(oracle.javatools.db.DBObject, oracle.javatools.db.DBObject, oracle.javatools.db.AbstractDBObject.IDPolicy)
  */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // Builds a fresh Schema when no target is given; a non-null target of another class throws
    // ClassCastException.
    Schema copy = target != null ? ((Schema) target) : new Schema();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(Schema copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
  }

  public boolean equals(Object target) {
    return target instanceof Schema && equalsImpl((Schema) target);
  }

  protected boolean equalsImpl(Schema target) {
    return super.equalsImpl(target);
  }

  public String getType() {
    return TYPE;
  }

  public int compareTo(Object target) {
    // Casts without a check, so comparing with a non-Schema throws ClassCastException; the order
    // itself comes from compareToImpl.
    return super.compareToImpl((Schema) target);
  }

  public DBObject getParent() {
    return null;
  }

}
