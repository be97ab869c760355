/*
 * Refers to a synonym by its object ID and resolves through it to the schema object it names.
 * Resolution happens afresh on each call to getReferencedObject; nothing is cached.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

/** Represents a reference to a synonym
  *
  */
public class SynonymUsage extends AbstractSchemaObjectUsage
{
  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  /////////////////////////////////////////////////////////////////////////////
  public SynonymUsage()
  {
  }

  public SynonymUsage(DBObjectID synID)
  {
    super(synID);
  }

  public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    SynonymUsage o = (obj != null) ? (SynonymUsage)obj : new SynonymUsage();
    copyToImpl(o, copyParent, idPolicy);
    return o;
  }

  public boolean equals(Object obj)
  {
      return (obj instanceof SynonymUsage) ? equalsImpl((SynonymUsage)obj) : false;
  }

  public SchemaObject getReferencedObject()
  {
    DBObjectID id = getObjectID();
    if(id != null)
    {
      try
      {
        //resolve all the way to the base object:
        Synonym syn = (Synonym)id.resolveID();
        if(syn != null)
        {
          DBObjectID ref = syn.getReference();
          if(ref != null)
          {
            // A name-based reference is handed m_pro before it is resolved; other reference types
            // are resolved as they are.
            if(ref instanceof NameBasedRefID)
            {
              ((NameBasedRefID)ref).setProvider(m_pro);
            }
            return (SchemaObject)ref.resolveID();
          }
        }
      }
      catch(DBException dbe)
      {
      }
    }
    // Reached when there is no ID, when the synonym or its reference does not resolve, or when
    // resolving throws DBException, which is dropped.
    return null;
  }
}
