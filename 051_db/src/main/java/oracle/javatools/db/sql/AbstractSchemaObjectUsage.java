/*
 * Refers to a schema object by its DBObjectID and renders that reference as SQL text, optionally
 * qualified by schema. getSQLText resolves the ID on each call. It adds the object's schema name
 * as a prefix when isInDifferentSchema finds that this fragment sits in another schema. It passes
 * the bare name through the provider's getExternalName when a provider is set. The ID also takes
 * part in equality, copying, reference collection and ID remapping, and subclasses chain their own
 * Impl methods onto these.
 */
package oracle.javatools.db.sql;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for use situations with SchemaObjectUsage
 *
 */
public abstract class AbstractSchemaObjectUsage extends AbstractSQLFragment
  implements DBObjectUsage
{
  private DBObjectID m_id;
  /**
   * Transient, so Java serialization skips it; after deserialization it is null and getSQLText
   * writes the raw name until setProvider is called again.
   */
  protected transient DBObjectProvider m_pro;
  
  public AbstractSchemaObjectUsage()
  {
    
  }
  
  public AbstractSchemaObjectUsage(DBObjectID id)
  {
    setObjectID(id);
  }
  
  public void setProvider(DBObjectProvider pro)
  {
    m_pro = pro;
  }
  
  public void setObjectID(DBObjectID id)
  {
    m_id = id;
  }
  
  public DBObjectID getObjectID()
  {
    return m_id;
  }
  
  public String getSQLText()
  {
    if(m_id != null)
    {
      try
      {
        // The cast assumes the ID resolves to a SchemaObject. A DBException is logged and the
        // method returns null, as it also does for a null ID or an unresolved object.
        SchemaObject obj = (SchemaObject)m_id.resolveID();
        
        if(obj != null)
        {
          StringBuffer buff = new StringBuffer();
          
          if(isInDifferentSchema(obj))
          {
            buff.append(obj.getSchema().getName());
            buff.append(".");
          }
          
          String name = obj.getName();
          
          if(m_pro != null)
          {
            // Only the name goes through the provider; the schema prefix above is appended as it
            // is. For example, a table in schema A used from a query in schema B gives A, a dot,
            // then the external form of the table name.
            buff.append(m_pro.getExternalName(name));
          }
          else
          {
            buff.append(name);
          }
          
          return buff.toString();
        }
      }
      catch(DBException dbe)
      {
        DBUtil.logStackTrace(dbe);
      }
    }
    
    return null;
  }
  
  protected boolean equalsImpl(AbstractSchemaObjectUsage other)
  {
    return super.equalsImpl(other) && 
      ModelUtil.areEqual(other.m_id, m_id);
  }

  protected void copyToImpl(AbstractSchemaObjectUsage target, 
    DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The ID reference is shared rather than copied, and the provider goes with the copy so both
    // render names the same way.
    target.m_id = m_id;
    target.m_pro = m_pro;
  }

  /**
   * Returns true if this DBObjectUsage is part of a query in a different 
   * Schema than the given SchemaObject.
   */
  protected boolean isInDifferentSchema(SchemaObject obj)
  {
    Schema relSchema = obj.getSchema();
    
    if(relSchema != null)
    {
      Schema ourSchema = DBUtil.getSchema(this);
      
      if(ourSchema != null)
      {
        // Schemas are compared by name only. If either schema is unknown, the object counts as
        // being in the same schema and no prefix is written.
        return !ourSchema.getName().equals(relSchema.getName());
      }
    }
    
    return false;
  }
  
  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    
    if(m_id != null)
    {
      refs.add(m_id);
    }
  }
  
  public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);
    
    // The ID is rewritten only when it is a key in the map; the result is true if either this
    // class or the superclass replaced something.
    if((m_id != null) && idMap.containsKey(m_id))
    {
      m_id = idMap.get(m_id);
      replaced = true;
    }
    
    return replaced;
  }


}
