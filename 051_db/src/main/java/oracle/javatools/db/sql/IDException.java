/*
 * Signals either that an object has no ID or that an ID could not be resolved. The localized
 * message is built on demand from whichever constructor was used.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

public class IDException extends SQLQueryException
{

  private DBObject m_obj;
  private DBObjectID m_id;
  private DBException m_cause;
  
  public IDException(DBObject obj)
  {
    m_obj = obj;
  }
  
  public IDException(DBObjectID id, DBException cause)
  {
    m_id = id;
    m_cause = cause;
  }

  public String getMessage()
  {
    // The object form takes priority. With neither an object nor an ID set, the message is null.
    if(m_obj != null)
    {
      return DBArb.format(DBArb.SQL_OBJECT_NO_ID, m_obj.getType() + " " + m_obj.getName());
    }
    if(m_id != null)
    {
      // The cause is optional; with no cause, null is passed into the format in place of its
      // message.
      return DBArb.format(DBArb.SQL_RESOLVE_ID_ERR, new Object[]{m_id, m_cause == null ? null : m_cause.getMessage()});
    }
    return null;
  }
}
