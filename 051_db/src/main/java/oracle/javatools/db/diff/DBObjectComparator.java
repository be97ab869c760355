package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * Matches two database objects when they are of the same type and have the
 * same ID or, failing that, the same name. It reports only a match (0) or
 * no match (-1).
 */
public class DBObjectComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    if (!(o1 instanceof DBObject) || !(o2 instanceof DBObject))
      return -1;
    DBObject a = (DBObject)o1;
    DBObject b = (DBObject)o2;
    if (!ModelUtil.areEqual(a.getType(), b.getType()))
      return -1;
    if (a.getID() != null && b.getID() != null && a.getID().equals(b.getID(), false))
      return 0;
    return ModelUtil.areEqual(a.getName(), b.getName()) ? 0 : -1;
  }
}
