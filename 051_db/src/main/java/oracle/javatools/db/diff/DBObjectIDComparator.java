package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * <p>
 * This comparator compares two DBObjectIDs in terms of their equality. Temporary objects are likely to be used in the
 * model (a ViewID like a TableID points to a TableID) but we need to equate the temp object with a permanent object.
 * </p>
 */
public class DBObjectIDComparator implements Comparator
{

  /**
   * <p>
   * This method will compare two objects with each other. The should generally be one temporary object and on real
   * object IRL.
   * </p>
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2)
  {
    // Because null is never an instance, with assertions enabled a null argument fails here before
    // reaching the null branch.
    assert o1 instanceof DBObjectID;
    assert o2 instanceof DBObjectID;

    int cmp = 0;

    // Only equality is reported: 0 when equal, -1 otherwise. A positive value is never returned,
    // so this does not define an ordering.
    if (o1 == null || o2 == null)
    {
      return -1;
    }

    if (o1.getClass().equals(o2.getClass()))
    {
      return ModelUtil.areEqual(o1, o2) ? 0 : -1;
    }

    // deal with one being a TempObject
    if (o1 instanceof TemporaryObjectID)
    {
      // The temporary ID's own equals decides whether it matches the other ID.
      return o1.equals(o2) ? 0 : -1;
    }

    if (o2 instanceof TemporaryObjectID)
    {
      return o2.equals(o1) ? 0 : -1;
    }

    // Non-temporary IDs of different classes match when their object names are equal.
    String o1Name = DBUtil.getDBObjectName((DBObjectID) o1);
    String o2Name = DBUtil.getDBObjectName((DBObjectID) o2);

    return o1Name.equals(o2Name) ? 0 : -1;
  }

}
