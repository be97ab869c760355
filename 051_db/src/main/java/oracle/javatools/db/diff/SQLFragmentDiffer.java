package oracle.javatools.db.diff;

import oracle.javatools.db.sql.SQLFragment;

/**
 * An implementation of a Differ to diff a SQLFragment.
 * @see SQLFragment
 * 
 */
public class SQLFragmentDiffer implements Differ
{
  public SQLFragmentDiffer()
  {
    super();
  }

  /**
   * Take two SQLFragments and compare them.
   * 
   * @param a The First SQLFragment, must be non-null if the second is
   *          null.
   * @param b The Second SQLFragment, must be non-null if the first is
   *          null.
   * @return true
   */
  public boolean diff(Object a, Object b)
  {
    assert ((a != null) || (b != null));

    assert ((a == null) || (a instanceof SQLFragment));
    assert ((b == null) || (b instanceof SQLFragment));

    // The root ResultSet is local to this call, and the return value is always true.
    var rs = new ResultSet(null, a, b, null, ResultSet.MAP);
    var de = new DiffEngine();
    var dc = new DiffContext(de, rs);

    return diff(a, b, rs, dc);
  }

  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    return diff(a, b, rs, dc, false);
  }

  protected boolean diff(Object a, Object b, ResultSet rs, DiffContext dc,
                         boolean iws)
  {
    assert ((a != null) || (b != null));

    assert ((a == null) || (a instanceof SQLFragment));
    assert ((b == null) || (b instanceof SQLFragment));
    assert (ResultSet.MAP.equals(rs.getType()));

    boolean same = false;

    String aText = null;
    String bText = null;

    boolean oneNull = false;

    if (a == null)
    {
      oneNull = true;
    }
    else
    {
      aText = ((SQLFragment)a).getSQLText();
    }

    if (b == null)
    {
      oneNull = true;
    }
    else
    {
      bText = ((SQLFragment)b).getSQLText();
    }

    // The name is a's text, or b's text when a is null.
    Object name = aText != null ? aText : bText;

    // A missing side is never same, and its leaf holds null for that side's value.
    if (oneNull)
    {
      new ResultSet(rs, false, a, b, "SQLText", aText, bText);
    }
    else
    {
      if (isEqual(aText, bText, iws))
        same = true;

      // The leaf is named SQLText and carries both texts for display.
      new ResultSet(rs, same, a, b, "SQLText", aText, bText);
    }

    // The fragment's overall result is just the SQLText result.
    rs.setSame(same);
    rs.setName((String)name);
    return true;
  }

  private boolean isEqual(String a, String b, boolean iws)
  {
    if (iws)
    {
      a = a.replaceAll("\\s", "");
      b = b.replaceAll("\\s", "");
    }
    return a.equals(b);
  }
}
