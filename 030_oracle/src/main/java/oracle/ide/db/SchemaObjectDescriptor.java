package oracle.ide.db;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * A schema object chosen in a picker, under a name that may differ from the
 * object's own (when it is to be copied under a new name). Two descriptors
 * are equal when they stand for an object of the same type, schema and
 * original name.
 */
public class SchemaObjectDescriptor
{
  private final SchemaObject m_object;
  private String m_name;

  public SchemaObjectDescriptor(SchemaObject object)
  {
    m_object = object;
    m_name = object.getName();
  }

  /**
   * Descriptors for the objects the IDs resolve to; an ID that does not
   * resolve to a schema object (or fails to resolve) is left out.
   */
  public static SchemaObjectDescriptor[] createDescriptors(DBObjectID[] ids)
  {
    java.util.List<SchemaObjectDescriptor> descs = new java.util.ArrayList<SchemaObjectDescriptor>();
    for (int i = 0; ids != null && i < ids.length; i++)
    {
      try
      {
        DBObject obj = ids[i].resolveID();
        if (obj instanceof SchemaObject)
        {
          descs.add(new SchemaObjectDescriptor((SchemaObject)obj));
        }
      }
      catch (DBException e)
      {
        // left out, as an ID that resolves to nothing
      }
    }
    return descs.toArray(new SchemaObjectDescriptor[descs.size()]);
  }

  public SchemaObject getObject()
  {
    return m_object;
  }

  /**
   * The object as the provider holds it now (looked up by its type, schema
   * and original name), or null when the provider has no such object;
   * without a provider, the object described.
   */
  public SchemaObject unwrapDescriptor(DBObjectProvider pro)
    throws DBException
  {
    return pro == null ? m_object : pro.getObject(getType(), m_object.getSchema(), getOriginalName());
  }

  /**
   * The name the object is to have.
   */
  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * The object's own name.
   */
  public String getOriginalName()
  {
    return m_object.getName();
  }

  public String getType()
  {
    return m_object.getType();
  }

  /**
   * The name of the object's schema, or null.
   */
  public String getSchema()
  {
    Schema schema = m_object.getSchema();
    return schema != null ? schema.getName() : null;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof SchemaObjectDescriptor))
    {
      return false;
    }
    SchemaObjectDescriptor other = (SchemaObjectDescriptor)o;
    return same(getType(), other.getType()) && same(getSchema(), other.getSchema()) &&
      same(getOriginalName(), other.getOriginalName());
  }

  public int hashCode()
  {
    String name = getOriginalName();
    return name != null ? name.hashCode() : 0;
  }

  private static boolean same(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }

  public String toString()
  {
    return m_name;
  }
}
