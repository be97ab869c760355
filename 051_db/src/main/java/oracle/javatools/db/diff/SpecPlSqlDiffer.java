package oracle.javatools.db.diff;

import oracle.javatools.db.SpecPlSql;

/**
 * An implementation of a Differ to diff a SpecPlSql.
 * <p>
 * This Differ will return a ResultSet containing at least one
 * ResultSet which represents the "bodySource" text.
 * </p>  
 * 
 */
public class SpecPlSqlDiffer extends SourceObjectDiffer
{
  public SpecPlSqlDiffer()
  {
    super();
  }

  /**
   * Take two SpecPlSqls, compare them and add the result to the ResultSet.
   * 
   * @param a The First SpecPlSql, must be non-null if the second is
   *          null.
   * @param b The Second SpecPlSql, must be non-null if the first is
   *          null.
   * @param rs The MAP ResultSet the comparison is added to.
   * @param dc This is context beyond the ResultSet, this can be used to pass
   *          options to the Differ.
   * @return true
   * @throws NullPointerException
   * @see SourceObjectDiffer, DBObjectDiffer
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // This must run first, since it sets rs's name and its same flag from the source text, which
    // is read back on the next line.
    super.diff(a, b, rs, dc);
    boolean same = rs.isSame();

    assert ((a == null) || (a instanceof SpecPlSql));
    assert ((b == null) || (b instanceof SpecPlSql));

    String bodya = (a != null) ? ((SpecPlSql)a).getBodySource() : null;
    String bodyb = (b != null) ? ((SpecPlSql)b).getBodySource() : null;

    bodya = (bodya == null) ? "" : bodya;//null ptr safty
    bodyb = (bodyb == null) ? "" : bodyb;//null ptr safty
    ResultSet prs =
      new ResultSet(rs, bodya.equals(bodyb), a, b, "bodySource", bodya, bodyb);

    // Same only when both the source and the body match, with null bodies counted as empty.
    rs.setSame(same && prs.isSame());
    return true;
  }
}
