package oracle.javatools.db;

/**
 * Thrown when a database object fails validation. The detail, when given,
 * says which rule was broken.
 */
public class ValidationException extends DBException
{
  private String m_detail;

  public ValidationException(DBObject obj, String message)
  {
    super(obj, message);
  }

  public ValidationException(DBObject obj, String message, String detail)
  {
    super(obj, message);
    m_detail = detail;
  }

  public ValidationException(DBObject obj, Throwable cause)
  {
    super(obj, cause);
  }

  public String getDetail()
  {
    return m_detail;
  }

  /**
   * The title of a message about the failure: the type and name of the
   * object that failed, when known.
   */
  public String getTitle()
  {
    DBObject obj = getObject();
    return obj == null ? getMessage() : obj.getType() + " " + obj.getName();
  }
}
