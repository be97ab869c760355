package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;

/**
 * Exception thrown if a column reference is ambiguous.
 *
 */
public class AmbiguousColumnException extends SQLQueryException
{
  public AmbiguousColumnException(String name)
  {
    // The message includes the ambiguous column name.
    super(DBArb.format(DBArb.SQL_AMBIGUOUS_COL, name));
  }
}
