package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.DBReferenceID;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * Reference to a table, specified via names. The reference can be interpreted
 * via the resolveID method.
 */
public final class NameBasedRefID extends AbstractDBObjectID implements DBReferenceID
{
  /**
   * Name of the referenced object.
   */
  private String   m_refName;

  /**
   * Schema containing the referenced object.
   */
  private String   m_refSchema;

  /**
   * Database link, if it is a remote reference.
   */
  private String m_refDatabaseLink;
  
  /** The cached label. */
  private transient String _label;
  /**
   * Transient, so it is not serialized; resolveID returns null until setProvider is called again.
   */
  transient private DBObjectProvider  m_pro;

  /**
   * Default constructor.
   */
  public NameBasedRefID()
  {
  }

  /**
   * @param schema Schema name of the referenced object.
   * @param refName Name of the referenced object.
   */
  public NameBasedRefID(String schema, String refName)
  {
    this(schema,refName,(String)null);
  }
  
  /**
   * @param schema Schema name of the referenced object.
   * @param refName Name of the referenced object.
   * @param refDatabaseLink Database link if it is a remote reference.
   */
  public NameBasedRefID(String schema, String refName,String refDatabaseLink)
  {
    m_refName = refName;
    m_refSchema = schema;
    m_refDatabaseLink=refDatabaseLink;
  }
  
  /**
   * @param schema Schema containing the referenced object.
   * @param refName Name of the referenced object.
   */
  public NameBasedRefID(Schema schema, String refName)
  {
    this(schema,refName,(String)null);
  }
  
  /**
   * @param schema Schema containing the referenced object.
   * @param refName Name of the referenced object.
   * @param refDatabaseLink Database link if it is a remote reference.
   */
  public NameBasedRefID(Schema schema, String refName,String refDatabaseLink)
  {
    m_refName = refName;
    // A null schema leaves the schema name null.
    m_refSchema = schema==null?null:schema.getName();
    m_refDatabaseLink=refDatabaseLink;
  }

  /**
   * Set the DBObjectProvider. This is needed to resolve the
   * referenced object.
   * @param pro DBObjectProvider
   */
  public void setProvider(DBObjectProvider pro)
  {
    m_pro = pro;
  }

  /**
   * {@inheritDoc}
   */
  public boolean equals(DBObjectID target, boolean strict)
  {
    // The strict flag is ignored; only the schema, name and link are compared.
    return (target instanceof NameBasedRefID) && equalsImpl((NameBasedRefID)target);
  }

  /**
   * Get the schema of the referenced object.
   *
   * @return Schema name of the referenced object.
   */
  public String getSchemaName()
  {
    return m_refSchema;
  }

  /**
   * Set the schema of the referenced object.
   *
   * @param schema Schema name of the referenced object.
   */
  public void setSchemaName(String schema)
  {
    m_refSchema = schema;
    _label = null;
  }

  /**
   * Get the name of the referenced object.
   *
   * @return Name of the referenced object.
   */
  public String getName()
  {
    return m_refName;
  }

  /**
   * Set the name of the referenced object.
   *
   * @param name Name of the referenced object.
   */
  public void setName(String name)
  {
    m_refName = name;
    _label = null;
  }

  /**
   * Get the database link (if any) to use to access the referenced object.
   *
   * @return Database Link. May be null if the referenced object is local.
   */
  public String getDatabaseLink()
  {
	  return this.m_refDatabaseLink;
  }
  
  /**
   * Set the database link (if any) to use to access the referenced object.
   */
  public void setDatabaseLink(String databaseLink)
  {
	  this.m_refDatabaseLink=databaseLink;
	  _label = null;
  }
  
  /**
   * Resolve the reference via the provider. A table of the referenced name is
   * looked up first, then objects of every other type the provider lists.
   *
   * @return The referenced object, or null if it could not be found.
   * @throws DBException if the lookup fails
   */
  public DBObject resolveID() throws DBException
  {
    DBObject retval=null;
    // Without a provider, or with an empty schema or name, nothing is looked up and null is
    // returned.
    if (m_pro != null && ModelUtil.hasLength(m_refSchema) &&
        ModelUtil.hasLength(m_refName)) {
      Schema s = m_pro.getSchema(m_refSchema);
      if (s != null) {
        // TABLE is tried first, so a table takes precedence over any other object with the same
        // name.
        retval = (DBObject)m_pro.getObject("TABLE", s, m_refName);
        if (retval == null) {
          // Types are tried in the order the provider lists them, and the loop stops at the first
          // match.
          String[] types = m_pro.listObjectTypes();
          for (int i = 0; i < types.length && retval == null; i++) {
            // TABLE was already tried above and is skipped here.
            if (!types[i].equals("TABLE")) {
              retval = (DBObject)m_pro.getObject(types[i], s, m_refName);
            }
          }
        }
      }
    }
    return retval;
  }

  /**
   * toString method: creates a String representation of the object.
   *
   * @return the String representation.
   */
  public synchronized String toString()
  {
   //cache the label, it is also used for the hash code
   if (_label==null)
   {
      // Null parts print as empty text. For example, schema HR, name EMP and no link give "(HR,
      // EMP, )".
      String refSchema = (m_refSchema == null) ? "" : m_refSchema;
      String refName = (m_refName == null) ? "" : m_refName;
      String refDatabaseLink = (m_refDatabaseLink == null) ? "" : m_refDatabaseLink;
      // Built on first use and reused until a setter changes a part.
      _label= "(" + refSchema + ", " +
      refName + ", " + refDatabaseLink + ")";
   }
   return _label;
  }

  /**
   * hashCode method: create a hash code for this instance.
   *
   * @return The hashCode
   */
  public int hashCode()
  {
    // Uses the label, so two references with the same schema, name and link always give the same
    // hash.
    return toString().hashCode();
  }

  private boolean equalsImpl(final NameBasedRefID target)
  {
    // All three parts must match. A null part only matches another null.
    return ModelUtil.areEqual(target.m_refSchema, m_refSchema) && ModelUtil.areEqual(
        target.m_refName, m_refName) && ModelUtil.areEqual(target.m_refDatabaseLink, m_refDatabaseLink);
  }
}
