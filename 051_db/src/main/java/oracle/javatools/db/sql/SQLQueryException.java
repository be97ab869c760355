package oracle.javatools.db.sql;

import oracle.javatools.db.DBException;

/**
 * Thrown when a SQL query cannot be built, parsed or changed.
 */
public class SQLQueryException extends DBException
{
  protected SQLQueryException()
  {
    super(null, (String) null);
  }

  public SQLQueryException(String message)
  {
    super(null, message);
  }

  public SQLQueryException(Throwable cause)
  {
    super(null, cause);
  }
}
