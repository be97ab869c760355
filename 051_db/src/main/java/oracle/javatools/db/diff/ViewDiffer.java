/*
 * Compares two views through the generic differ, then compares their queries by SQL text, treating
 * a missing view or query as empty text. The view is marked as different when the texts differ.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.View;
import oracle.javatools.db.sql.SQLQuery;

public class ViewDiffer extends DBObjectDiffer
{
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    boolean result = super.diff(a,b,rs,dc);
    boolean same = rs.isSame();
    assert(a == null || a instanceof View);
    assert(b == null || b instanceof View);
    SQLQuery sqa = a != null ? ((View)a).getSQLQuery() : null;
      SQLQuery sqb = b != null ? ((View)b).getSQLQuery() : null;
      String sqaText = sqa != null ? sqa.toString() : "";
      String sqbText = sqb != null ? sqb.toString() : "";  
      boolean querySame =  sqaText.equals(sqbText);
      // compare SQLQuery
      new ResultSet(rs,querySame,sqa,sqb,
          "SQLQuery", sqaText, sqbText);
      rs.setSame(same && querySame);
      return result;
  }

  @Override
  protected boolean isIgnoredProperty(String name)
  {
    // The query is excluded from the generic pass because it is compared above as text.
    return name.equals("SQLQuery");
  }
}
