package oracle.javatools.db.diff;

/**
 * Compares two objects of one kind and records the differences under the
 * given result node. Returns true when the objects are the same.
 */
public interface Differ
{
  public boolean diff(Object a, Object b, ResultSet r, DiffContext dc);
}
