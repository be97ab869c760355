package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.TemporaryObjectID;

/**
 * A comparator for lists of DBObject. This uses the DBUtil name comparator to
 * handle 'di' objects.
 */
public class GenericDBObjectComparator implements Comparator
{
  /**
   * A delegate for handling comparisons when objects are, or dependent objects
   * are, DIs or do not have IDs.
   */
  private Comparator<DBObject> m_delegate;

  /**
   * Initializes the comparator.
   */
  private void initialize()
  {
    // Name ordering is used when no permanent ID is available.
    m_delegate = DBUtil.getNameComparator();
  }

  /**
   * Uses a delegate name comparator to allow DIs to compare with their non DI
   * counterpart.
   * 
   * @param o1
   *          the first DBObject
   * @param o2
   *          the second DBObject
   * @return an integer indicating the comparison between them
   */
  public int compare(Object o1, Object o2)
  {
    // The order of checks is: nulls first, then equal IDs give 0, then name order if either ID is
    // unusable, else the IDs' string forms.
    DBObject obj1 = (DBObject)o1;
    DBObject obj2 = (DBObject)o2;

    // handle either object being null
    if (o1 == null)
    {
      // A Comparator's callers use only the sign, so -10 and 10 act as -1 and 1.
      if (o2 == null)
        return 0;
      else
        return -10;
    }
    else if (o2 == null)
    {
      return 10;
    }

    DBObjectID id1 = (obj1 == null) ? null : obj1.getID();
    DBObjectID id2 = (obj2 == null) ? null : obj2.getID();

    // a temporary ID, if there is one, is the one compared against the other
    DBObjectID compare1 = (id1 instanceof TemporaryObjectID) ? id1 : id2;
    // If only id2 is temporary, the pair is swapped so equals runs on the temporary ID whenever
    // there is one.
    DBObjectID compare2 = (id1 instanceof TemporaryObjectID) ? id2 : id1;

    // Two null IDs skip this test and fall through to name ordering.
    if ((null != compare1) && (compare1.equals(compare2, false)))
    {
      return 0;
    }

    // objects without a usable permanent ID can only be ordered by name
    if (shouldTestByName(id1) || shouldTestByName(id2))
    {
      return m_delegate.compare(obj1, obj2);
    }

    // compare by ID
    return String.valueOf(id1).compareTo(String.valueOf(id2));
  }

  /**
   * Test to see if the given object is an instance of this comparator.
   * 
   * @param obj
   *          the object to test
   * @return true if the object is an instanceof
   */
  @Override
  public boolean equals(Object obj)
  {
    // Any two instances are equal.
    return obj instanceof GenericDBObjectComparator;
  }

  /**
   * Tests if an object should be tested by name. <br>
   * <br>
   * Tests if the given DBObjectID is a temp ID and if the orig object is also
   * in DI or the value is null (say Type.O maps to null ID).
   * 
   * @param id
   *          the DBObjectID to test
   * @return true if the id is a temporary object id without a permanent
   *         original, or the id is null
   */
  private boolean shouldTestByName(DBObjectID id)
  {
    // check if object A is a temp ID
    if (id instanceof TemporaryObjectID)
    {
      // need to test if the orig object is null then also use name
      DBObjectID orig = getOriginalID((TemporaryObjectID)id);
      // getOriginalID returns the temporary ID itself when no permanent original is found, so that
      // case also sorts by name.
      if ((null == orig) || (orig instanceof TemporaryObjectID))
        return true;
    }
    return (id == null);
  }

  /**
   * Finds and returns the original object ID, even for multi-level temp IDs.
   * 
   * @param id
   *          a DBObjectID
   * @return the DBObjectID of the original object, or the given id if there
   *         isn't an original object or it can't be resolved
   */
  private DBObjectID getOriginalID(TemporaryObjectID id)
  {
    try
    {
      // Temporary IDs may chain; the recursion follows originals until a non-temporary ID appears.
      DBObject original = id.resolveOriginalID();
      if (original != null)
      {
        DBObjectID origId = original.getID();
        if (origId instanceof TemporaryObjectID)
          return getOriginalID((TemporaryObjectID)origId);
        if (origId != null)
          return origId;
      }
    }
    catch (DBException dbe)
    {
      // name comparison is the best we can do
    }
    // No original, a null original ID, or a resolution failure all return the given ID.
    return id;
  }
  
  /**
   * Creates a new instance of a GenericDBObjectComparator.
   */
  public GenericDBObjectComparator()
  {
    initialize();
  }
}
