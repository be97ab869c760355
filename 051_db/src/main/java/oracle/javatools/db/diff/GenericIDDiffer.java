package oracle.javatools.db.diff;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * Differ for displaying differences between two generic ID objects.
 */
public class GenericIDDiffer implements Differ
{
  /**
   * Compares two DBObject ID's. This test ignores the object that produced the
   * fake ID. It should be used when an enclosing object needs to compare its
   * ID with the ID of another object without regard for an ID changing objects
   * (real or null).
   * 
   * @param a
   *          the first id
   * @param b
   *          the second id
   * @param r
   *          the result
   * @param c
   *          the DiffContext for this diff operation
   * @see oracle.javatools.db.diff.Differ#diff(java.lang.Object,
   *      java.lang.Object, oracle.javatools.db.diff.ResultSet,
   *      oracle.javatools.db.diff.DiffContext)
   */
  @SuppressWarnings("unused")
  public boolean diff(Object a, Object b, ResultSet r, DiffContext c)
  {
    DBObjectID aID = (DBObjectID)a;
    DBObjectID bID = (DBObjectID)b;
    // The temporary ID, if any, goes first; when only b is temporary the pair is swapped before
    // comparing.
    DBObjectID o1 = (aID instanceof TemporaryObjectID) ? aID : bID;
    DBObjectID o2 = (aID instanceof TemporaryObjectID) ? bID : aID;
    // A LEAF result has no child results; the objects owning the IDs are not compared.
    r.setType("LEAF");
    r.setSame(ModelUtil.areEqual(o1, o2));
    // Always claims the pair.
    return true;
  }
}
