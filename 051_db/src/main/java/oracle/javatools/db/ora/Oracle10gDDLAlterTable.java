package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;

/**
 * An Oracle 10g table ALTER DDL generator.
 */
public class Oracle10gDDLAlterTable extends Oracle9iR2DDLAlterTable
{
  public Oracle10gDDLAlterTable(DBObjectProvider prov, ResultSet diffs)
  {
    super(prov,diffs);
  }

  /**
   * Return "UPDATE INDEXES".
   * @return The update indexes clause.
   */
  protected StringBuffer getUpdateIndexesClause()
  {
    // Returns a new buffer on each call, so callers can append to it.
    return new StringBuffer("UPDATE").append(" ").append("INDEXES");
  }

  /**
   * Append the project column clause, followed by a newline.
   * @param buf Where to add the clause.
   * @param value The project column expression.
   */
  protected void addProjectColumnClause(StringBuffer buf,String value)
  {
    // A null or empty value adds nothing. Otherwise the clause ends with a space and a newline.
    if(ModelUtil.hasLength(value))
    {
      buf.append("PROJECT").append(" ").append("COLUMN").append(" ").
      append(value).append(" \n");
    }
  }
}
