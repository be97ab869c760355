/*
 * Models a stored procedure as a PL/SQL subprogram; copying and equality go to the parent class's
 * copyToImpl and equalsImpl, which carry the return type, parameters and body, so this class adds
 * only the "PROCEDURE" type name and the concrete class to build.
 */
package oracle.javatools.db;

/**
 * A stored procedure
 */
public class Procedure extends PlSqlSubprogram {

  public static final String TYPE = "PROCEDURE";

  public Procedure() {}

  public Procedure(String name, Schema schema) {
    super(name, schema);
  }

  /* (non-Javadoc)
  * @see oracle.javatools.db.DBObject#copyTo(oracle.javatools.db.DBObject, oracle.javatools.db.DBObject, oracle.javatools.db.AbstractDBObject.IDPolicy)
  */
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
    // Builds a fresh Procedure when no target is given; a non-null target of another class throws
    // ClassCastException.
    Procedure copy = target != null ? ((Procedure) target) : new Procedure();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  public boolean equals(Object target) {
    // Requires a Procedure, so another subprogram subclass with identical fields is never equal.
    return target instanceof Procedure && equalsImpl((Procedure) target);
  }

  protected void copyToImpl(Procedure copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
  }

  protected boolean equalsImpl(Procedure target) {
    return super.equalsImpl(target);
  }

  /* (non-Javadoc)
   * @see oracle.javatools.db.DBObject#getType()
   */
  public String getType() {
    return TYPE;
  }
}
