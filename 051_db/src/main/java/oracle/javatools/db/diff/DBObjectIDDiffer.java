package oracle.javatools.db.diff;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;

/**
 * <p>
 * A Differ that differs DBObjectIDs. DBObjectIDs can point to other DBObjectIDs usually of a different type. For
 * example a ViewID will point to a TableID.
 * </p>
 */
public class DBObjectIDDiffer extends BeanDiffer
{

  /**
   * 
   * De-Ref'ing the object IDs into real objects and doing a diff on them.
   * 
   */
  public boolean diff(Object a, Object b)
  {
    // This sets up a standalone root node and an engine for a top-level diff of two IDs.
    ResultSet rs = new ResultSet(null, a, b, null, "MAP");
    DiffEngine de = new DiffEngine();
    DiffContext dc = new DiffContext(de, rs);

    // Add the DBObjectID comparator and differ for any DBObjectID.
    de.registerComparator(new DBObjectIDComparator(), DBObjectID.class);
    de.registerDiffer(new DBObjectIDDiffer(), DBObjectID.class);

    return diff(a, b, rs, dc);
  }

  /*
   * (non-Javadoc)
   * 
   * @see oracle.javatools.db.diff.BeanDiffer#diff(java.lang.Object, java.lang.Object, oracle.javatools.db.diff.ResultSet,
   * oracle.javatools.db.diff.DiffContext)
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    assert a == null || a instanceof DBObjectID;
    assert b == null || b instanceof DBObjectID;

    DBObjectID aID = (DBObjectID) a;
    DBObjectID bID = (DBObjectID) b;

    // The IDs are resolved and the resolved objects' attributes are diffed. A side that fails to
    // resolve becomes null. If both sides fail, the IDs themselves are compared instead, as
    // DBObjectIDComparator pairs them.
    try
    {
      a = aID != null ? aID.resolveID() : null;
    }
    catch (DBException e)
    {
      // just make it null, one side or the other is usually temporary.
      a = null;
    }

    try
    {
      b = bID != null ? bID.resolveID() : null;
    }
    catch (DBException e)
    {
      // Just make it null, one side or the other is usually temporary.
      b = null;
    }

    // Only attributes are compared here; child lists of the resolved objects are not diffed.
    rs.setSame(!(a == null && b == null && aID != null && bID != null
                 && new DBObjectIDComparator().compare(aID, bID) != 0)
               && diffAttributes(a, b, rs, dc));
    // The name comes from a's ID when present, otherwise from b's.
    rs.setName(aID != null ? DBUtil.getDBObjectName(aID) : DBUtil.getDBObjectName(bID));

    return true;
  }

}
