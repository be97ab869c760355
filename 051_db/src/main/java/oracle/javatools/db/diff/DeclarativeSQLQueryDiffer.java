/*
 * Diffs two SQLQuery objects in place of the generic bean diff. It adds three leaf nodes, for the
 * where object, the group-by object and the SQL text, then diffs the child lists with the
 * "Children" entry removed. The node is the same only when all three leaves and all lists match.
 * Unlike the parent differ, it does not set the node's name from the object name.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.Properties;
import oracle.javatools.db.sql.GroupByObject;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.WhereObject;
import oracle.javatools.util.ModelUtil;

public class DeclarativeSQLQueryDiffer extends DBObjectDiffer
{

  /*
   * (non-Javadoc)
   * 
   * @see oracle.javatools.db.diff.DBObjectDiffer#diff(java.lang.Object, java.lang.Object,
   * oracle.javatools.db.diff.ResultSet, oracle.javatools.db.diff.DiffContext)
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    assert (a != null || b != null);
    assert a == null || a instanceof SQLQuery;
    assert b == null || b instanceof SQLQuery;
    assert "MAP".equals(rs.getType());

    // Diff the specialized SQLQueryAttributes
    boolean attrsSame = diffAttributes((SQLQuery) a, (SQLQuery) b, rs, dc);

    // The Properties are built here instead of by diffLists(a, b, rs, dc) so that the "Children"
    // entry can be removed before the lists are diffed.
    Properties aprops = new Properties(a);
    Properties bprops = new Properties(b);

    // Don't diff the children lists
    aprops.remove("Children");
    bprops.remove("Children");

    // aprops is never null at this point, so the list names that diffLists walks come from a's
    // properties.
    boolean listsSame = diffLists(a, aprops, b, bprops, rs, dc);

    rs.setSame(attrsSame && listsSame);

    return true;
  }

  /**
   * Diff the specialized SQLQuery attributes
   * 
   * @param a
   * @param b
   * @param rs
   * @param dc
   * @return true if all were the same
   */
  private boolean diffAttributes(SQLQuery a, SQLQuery b, ResultSet rs, DiffContext dc)
  {
    WhereObject awo = a != null ? a.getWhereObject() : null;
    WhereObject bwo = b != null ? b.getWhereObject() : null;
    boolean sameWhereObject = false;

    // Equality is taken from a's side. When a has no where object, the two match only if b has
    // none too: both null gives true, and null against a value gives false.
    if (awo != null)
    {
      sameWhereObject = awo.equals(bwo);
    }
    else
    {
      sameWhereObject = bwo == null;
    }

    // String.valueOf shows a missing object as the text "null" in the node.
    ResultSet r = new ResultSet(rs, sameWhereObject, awo, bwo, "WhereObject", String.valueOf(awo),
        String.valueOf(bwo));

    GroupByObject agbo = a != null ? a.getGroupByObject() : null;
    GroupByObject bgbo = b != null ? b.getGroupByObject() : null;
    boolean sameGroupByObject = false;

    if (agbo != null)
    {
      sameGroupByObject = agbo.equals(bgbo);
    }
    else
    {
      sameGroupByObject = bgbo == null;
    }

    r = new ResultSet(rs, sameGroupByObject, agbo, bgbo, "GroupByObject", String.valueOf(agbo), String.valueOf(bgbo));

    String atext = a != null ? a.getSQLText() : null;
    String btext = b != null ? b.getSQLText() : null;
    // SQL texts are compared with equals, and two nulls are the same.
    boolean sameSQLText = ModelUtil.areEqual(atext, btext);

    r = new ResultSet(rs, sameSQLText, a, b, "SQLText", atext, btext);

    return sameWhereObject && sameGroupByObject && sameSQLText;
  }
}
