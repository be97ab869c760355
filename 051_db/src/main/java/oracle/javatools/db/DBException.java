package oracle.javatools.db;

/**
 * Thrown when an operation on a database object fails. Exceptions may be
 * chained with setNextException when one call reports several failures.
 */
public class DBException extends Exception
{
  private DBObject m_object;
  private DBException m_next;

  public DBException(Throwable cause)
  {
    this(null, cause);
  }

  public DBException(DBObject obj, Throwable cause)
  {
    super(cause == null ? null : cause.getMessage(), cause);
    m_object = obj;
  }

  public DBException(DBObject obj, String message)
  {
    super(message);
    m_object = obj;
  }

  public DBException(DBObject obj, String message, Throwable cause)
  {
    super(message, cause);
    m_object = obj;
  }

  /**
   * The object the failure concerns, or null.
   */
  public DBObject getObject()
  {
    return m_object;
  }

  public DBException getNextException()
  {
    return m_next;
  }

  /**
   * Appends the given exception to the end of this chain.
   */
  public void setNextException(DBException next)
  {
    DBException last = this;
    while (last.m_next != null)
    {
      last = last.m_next;
    }
    last.m_next = next;
  }
}
