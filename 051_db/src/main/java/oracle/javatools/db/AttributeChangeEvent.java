package oracle.javatools.db;

import java.util.EventObject;

/**
 * Tells that an attribute of a database object changed. The kind says
 * which: 1 for a constraint's column list, 2 for a relation's columns.
 */
public class AttributeChangeEvent extends EventObject
{
  private final int m_kind;

  public AttributeChangeEvent(DBObject source, int kind)
  {
    super(source);
    m_kind = kind;
  }

  public DBObject getDBObject()
  {
    return (DBObject)getSource();
  }

  public int getKind()
  {
    return m_kind;
  }
}
