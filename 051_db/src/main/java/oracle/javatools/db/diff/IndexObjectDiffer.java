/*
 * Compares two IndexObjects by first running the inherited SQL fragment comparison and then
 * comparing their sort order. The order comparison is recorded as an "Order" child result and
 * folded into the overall verdict. The two-argument form builds its own MAP result and engine. The
 * four-argument form passes false as the final flag.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.ModelUtil;

/**
 * Differ used for comparing IndexObjects.
 */
public class IndexObjectDiffer extends SQLFragmentDiffer
{
  @Override
  public boolean diff(Object a, Object b)
  {
    assert (a != null || b != null);
    assert (a == null || a instanceof IndexObject);
    assert (b == null || b instanceof IndexObject);
    ResultSet rs = new ResultSet(null, a, b, null, "MAP");
    DiffEngine de = new DiffEngine();
    DiffContext dc = new DiffContext(de, rs);
    return diff(a, b, rs, dc);
  }

  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    return diff(a, b, rs, dc, false);
  }

  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc,
    boolean iws)
  {
    assert (a != null || b != null);
    assert (a == null || a instanceof IndexObject);
    assert (b == null || b instanceof IndexObject);
    assert ("MAP".equals(rs.getType()));

    // compare inherited (by inheritance) values
    super.diff(a, b, rs, dc, iws);
    // Read after super.diff so the order check is combined with the parent's verdict.
    boolean same = rs.isSame();

    // compare this instance values
    String aOrder = null;
    String bOrder = null;

    boolean oneNull = false;
    if (a == null) oneNull = true;
    else aOrder = ((IndexObject)a).getOrder();

    if (b == null) oneNull = true;
    else bOrder = ((IndexObject)b).getOrder();

    // handle null cases
    if (oneNull)
    {
      // With one side missing the pair always differs; Order still records the present side's
      // value.
      same = false;
      new ResultSet(rs, false, a, b, "Order", aOrder, bOrder);
    }
    else
    {
      boolean orderSame = ModelUtil.areEqual(aOrder, bOrder);
      // For example, "ASC" against "DESC" makes same false even when the expressions match.
      same = same && orderSame;
      new ResultSet(rs, orderSame, a, b, "Order", aOrder, bOrder);
    }

    rs.setSame(same);
    // Returning true tells the engine's differ loop to stop trying other differs.
    return true;
  }
}
