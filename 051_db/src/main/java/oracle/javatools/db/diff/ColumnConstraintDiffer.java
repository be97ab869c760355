package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;

/**
 * Compares constraints on columns. The owning relation is not compared:
 * constraints are compared as children of their relations. The columns
 * are compared by name, in a "columns" list, rather than by their IDs.
 */
public class ColumnConstraintDiffer extends DBObjectDiffer
{
  private static final Comparator BY_NAME = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      return String.valueOf(((Column)o1).getName()).compareTo(String.valueOf(((Column)o2).getName()));
    }
  };

  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    boolean result = super.diff(a, b, rs, dc);
    boolean same = rs.isSame();
    boolean colsSame = diffColListForceSame((ColumnConstraint)a, (ColumnConstraint)b, "columns", rs, dc,
                                            BY_NAME, false);
    rs.setSame(same && colsSame);
    return result;
  }

  @Override
  protected boolean isIgnoredProperty(String name)
  {
    return "relation".equals(name) || "columnIDs".equals(name) || super.isIgnoredProperty(name);
  }

  /**
   * Compares the column lists of two constraints into a LIST node named
   * listName, one child per column named after it. Columns are paired with
   * the comparator; the lists are the same when every column pairs with the
   * column at the same position. With forceSame the list is reported as the
   * same whatever was found.
   */
  protected boolean diffColListForceSame(ColumnConstraint a, ColumnConstraint b, String listName,
                                         ResultSet rs, DiffContext dc, Comparator cmp,
                                         boolean forceSame)
  {
    Column[] acols = a == null ? new Column[0] : a.getColumns();
    Column[] bcols = b == null ? new Column[0] : b.getColumns();
    ResultSet rl = new ResultSet(rs, a, b, listName, ResultSet.LIST);
    boolean same = acols.length == bcols.length;
    boolean[] paired = new boolean[bcols.length];
    for (int i = 0; i < acols.length; i++)
    {
      int match = -1;
      for (int j = 0; j < bcols.length && match < 0; j++)
      {
        if (!paired[j] && cmp.compare(acols[i], bcols[j]) == 0)
          match = j;
      }
      ResultSet child;
      if (match >= 0)
      {
        paired[match] = true;
        child = new ResultSet(rl, acols[i], bcols[match], i, match, acols[i].getName(), ResultSet.LEAF);
        child.setSame(match == i);
        same &= match == i;
      }
      else
      {
        child = new ResultSet(rl, acols[i], null, i, -1, acols[i].getName(), ResultSet.LEAF);
        same = false;
      }
    }
    for (int j = 0; j < bcols.length; j++)
    {
      if (!paired[j])
      {
        new ResultSet(rl, null, bcols[j], -1, j, bcols[j].getName(), ResultSet.LEAF);
        same = false;
      }
    }
    if (forceSame)
      same = true;
    rl.setSame(same);
    return same;
  }
}
