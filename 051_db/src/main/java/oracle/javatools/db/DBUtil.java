package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.util.Log;
import oracle.javatools.util.ModelUtil;

/**
 * Utility class with many methods that manipulate DBObjects and their
 * associated DBObjectIDs.
 *
 */
public class DBUtil implements Comparator<DBObject>
{
  private static final String SQL_LOG_NAME = "db_sql";
  private static final oracle.javatools.util.Log SQL_LOG = new Log(SQL_LOG_NAME);

  private static Logger s_logger;
  private static Comparator<DBObject> s_typeComparator;
  private static Comparator<DBObject> s_nameComparator;

  private boolean compareByType;

  /**
   * Instances are obtained through the comparator accessors.
   */
  protected DBUtil()
  {
  }

  /*
   *  @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare( DBObject o1, DBObject o2)
  {
    // Nulls sort before any object, and two nulls are equal.
    if( o1 == null)
    {
      if( o2 == null) return 0;
      return -10;
    }
    if( o2 == null) return 10;

    return compareImpl( o1, o2);
  }

  private int compareImpl( DBObject o1, DBObject o2)
  {
    int typeCompare;
    int nameCompare;

    // The type comparator orders by type, then by name. The name comparator orders by name and
    // uses the type only to break ties.
    if( this.compareByType)
    {
      typeCompare = compareType( o1, o2);
      if( typeCompare != 0) return typeCompare;
    }

    String n1 = o1.getName();
    String n2 = o2.getName();
    nameCompare = (n1 == null) ? ((n2 == null) ? 0 : -1) : ((n2 == null) ? 1 : n1.compareTo( n2));

    if( (nameCompare == 0) && (!this.compareByType))
    {
      typeCompare = compareType( o1, o2);
      nameCompare = typeCompare;
    }

    return nameCompare;
  }

  private int compareType( DBObject o1, DBObject o2)
  {
    String t1 = o1.getType();
    String t2 = o2.getType();

    return t1.compareTo( t2);
  }

  /*
   *  @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals( Object obj)
  {
    // Instances are equal when they order the same way. The constant hash code stays consistent
    // with this.
    if( !(obj instanceof DBUtil)) return false;
    return ((DBUtil) obj).compareByType == this.compareByType;
  }

  /*
   *  @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    return 42;
  }


  /**
   * Gets the default Logger instance for the database API.
   * 
   * @return <code>Logger</code>
   */
  public final static synchronized Logger getLogger()
  {
    // The logger is created lazily under the class lock, so concurrent callers share one instance.
    if (s_logger == null)
      s_logger = Logger.getLogger("oracle.javatools.db");
    return s_logger;
  }


  /**
   * Logs a throwable to the default logger instance.
   * 
   * @param t <code>Throwable</code>
   */
  public final static void logStackTrace(Throwable t)
  {
    getLogger().log(Level.WARNING, t.getMessage(), t);
  }


  /**
   * Logs the current stack trace to the default logger instance.
   */
  public final static void logStackTrace()
  {
    // A new exception captures the caller's current stack for the log entry.
    logStackTrace(new Exception("oracle.javatools.db"));
  }

  public final static Log getSQLLog()
  {
    return SQL_LOG;
  }

  public static synchronized Comparator<DBObject> getTypeComparator()
  {
    // Each comparator is created once and then reused.
    if( s_typeComparator == null)
    {
      s_typeComparator = new DBUtil();
      ((DBUtil) s_typeComparator).compareByType = true;
    }
    return s_typeComparator;
  }

  public static Comparator<DBObject> getNameComparator()
  {
    if( s_nameComparator == null)
    {
      s_nameComparator = new DBUtil();
      ((DBUtil) s_nameComparator).compareByType = false;
    }
    return s_nameComparator;
  }

  /**
   * Maps each original object's ID to the temporary ID of its copy. Copies whose original cannot
   * be resolved, or has no ID, are left out.
   */
  public static Map<DBObjectID, DBObjectID> getTemporaryIDMap( DBObject[] objs)
  {
    Map<DBObjectID, DBObjectID> idMap = new HashMap<DBObjectID, DBObjectID>();
    
    for( DBObject col : objs)
    {
      DBObjectID newID = col.getID();
      if( newID instanceof TemporaryObjectID)
      {
        try
        {
          DBObject obj = ((TemporaryObjectID) newID).resolveOriginalID();
          if( (obj != null) && (obj.getID() != null)) idMap.put( obj.getID(), newID);
        }
        catch( DBException dbe)
        {
          // unresolvable originals are skipped
        }
      }
    }

    return idMap;
  }

  public static DBObject makeTemporaryCopy( DBObject object)
  {
    return object.copyTo( null, true);
  }

  /**
   * Replaces each of the IDs in the object hierarchy starting at <code>obj</code> with another ID.
   * The replacement IDs are found by looking up the replaced ID in the <code>idMap</code>.  For
   * example, <code>FooDBType</code> might have a <code>DBColumnID</code> field.  In order to guarantee
   * consistency of the IDs in the database hierarchy, when the <code>replaceReferenceIDs</code>
   * methods replaces an ID with another, the other object must be passed in to their
   * <code>replaceWithIDs</code> field.  The <code>idMap</code> would look like this:
   * <ul>
   * <li><code>idMap.put( (DBObjectID uniqueKey), (DBObjectID<code> replacement value))</code>
   * </ul>
   * The following code might be used:
   * <code><pre>
   <p> public boolean replaceReferenceIDs( FooDBType thisObj, Map idMap)
   <p> {
   <p>  DBColumnID columnID = thisObj.getRoot();
   <p>  DBColumnID replacementColumnID = idMap.get( columnID);
   <p>  boolean replaced = false;
   <p>  if( replacementColumnID != null)
   <p>  {
   <p>    thisObj.setColumnID( replacementColumnID);
   <p>    replaced = true;
   <p>  }
   <p> // Repeat for each ID that might be replaced
   <p>  return replaced;
   <p> }
   * </pre></code>
   *
   * <p>Returns true iff one of the IDs was actually replaced when this method was called.
   *
   * @param obj the <code>DBObject</code> at the root of the hierarchy to process
   * @param idMap the mapping of <replaced ID, replacement ID> that the replaceReferenceID method should use to do its replacing.
   * @return <code>true</code> iff one of the IDs was actually replaced when this method was called.
   */
  public static boolean replaceReferenceIDs(DBObject obj, Map<DBObjectID, DBObjectID> idMap)
  {
    boolean retval = obj.replaceReferenceIDs( idMap);

    DBObject[] children = obj.getOwnedObjects();
    for (int i = 0; i < children.length; i++)
      retval = replaceReferenceIDs( children[i], idMap) || retval;

    return retval;    
  }

  public static void updateObjectAndIDs( DBObject oldVersion, DBObject newVersion)
  {
    ((AbstractDBObject) newVersion).copyTo( oldVersion, null, AbstractDBObject.COPY_ID_POLICY);
  }

  /**
   * Walks the new version's children and gives each matching old child the new child's ID, depth
   * first.
   */
  private static void updateChildIDs( DBObject oldVersion, DBObject newVersion)
  {
    DBObject[] children = newVersion.getOwnedObjects();
    for( int i=0; children != null && i<children.length; i++)
    {
      DBObject oldChild = findMatchingChild( oldVersion, children[i]);
      if( oldChild != null)
      {
        oldChild.setID( children[i].getID());
        updateChildIDs( oldChild, children[i]);
      }
    }
  }

  private static DBObject findMatchingChild( DBObject copyOfParent, DBObject child)
  {
    String nameToSearchFor = child.getName();
    
    // An unnamed child can only be matched when the parent owns exactly one object of that type;
    // otherwise no match is returned.
    if( nameToSearchFor == null)
    {
      DBObject[] kidsOfType = copyOfParent.getOwnedObjects( child.getType());
      if( (kidsOfType != null) && (kidsOfType.length == 1))
      {
        return kidsOfType[0];
      }
      else
      {
        return null;
      }
    }
    else
    {
      return copyOfParent.findOwnedObject( child.getType(), child.getName());
    }
  }

  public static DBObject findChildInCopy( DBObject orig, DBObject copy, DBObject origChild)
  {
    if( (orig == null) || (copy == null) || (origChild == null))
    {
      throw new IllegalArgumentException( "Arguments cannot be null.");
    }
    
    // Asking for the root returns the copy itself. Otherwise the search follows each copied
    // child's temporary ID back to its original and descends only through children that resolve.
    if( orig == origChild) return copy;
    
    DBObject[] copyChildren = copy.getOwnedObjects();
    for( int i=0; (copyChildren != null) && (i<copyChildren.length); i++)
    {
      DBObjectID id = copyChildren[i].getID();
      if( id instanceof TemporaryObjectID)
      {
        DBObject origFromID = null;
        try
        {
          origFromID = ((TemporaryObjectID) id).resolveOriginalID();
        }
        catch( DBException dbe)
        {
          // unresolvable originals are skipped
        }
  
        if( origFromID == origChild)
        {
          return copyChildren[i];
        }
        else if( origFromID != null)
        {
          DBObject child = findChildInCopy( origFromID, copyChildren[i], origChild);
          if( child != null) return child;
        }
      }
    }
    
    return null;
  }

  public static String getUniqueName( Collection existing, String base)
  {
    return getUniqueName( existing, base, true);
  }


  public static String getUniqueName( Collection existing,
                                      String base, boolean increment)
  {
    String retval = null;

    // For example, with "COL2" taken, the trailing digits are split off, the count restarts at 2
    // and "COL3" is returned. A base without trailing digits starts at 1, so "COL" gives "COL1".
    if( (existing != null) && (existing.contains( base)))
    {
      int i = 1;
      int n = base.length()-1;

      if( increment)
      {
        while( Character.isDigit( base.charAt( n)))
        {
          // An all-digit base keeps its whole text, because parsing the empty suffix fails. For
          // example, "123" gives "1231".
          if( n <= 0)
          {
            // A full digit name.
            n = base.length()-1;
            break;
          }
          n--;
        }

        try
        {
          i = Integer.parseInt( base.substring( n+1));
          base = base.substring( 0, n+1);
        }
        catch( NumberFormatException e)
        {
          // Was not an integer
        }
      }
      else
      {
        // Without incrementing, a trailing digit gets a separator, so "COL2" gives "COL2_1"
        // instead of the ambiguous "COL21".
        if( Character.isDigit( base.charAt( n)))
        {
          // Too hard to separate digits. Avoid problems.
          base += "_";
        }
      }

      while( retval == null)
      {
        // The first candidate can equal the original name; the contains check skips it.
        String tryThis = base+i;
        if( !existing.contains( tryThis)) retval = tryThis;
        i++;
      }

      return retval;
    }
    else
    {
      retval = base;
    }

    return retval;
  }

  public static String getFullyQualifiedName( DBObject obj)
  {
    return getFullyQualifiedName( obj, false);
  }

  public static String getFullyQualifiedName( DBObject obj,
                                              boolean incSchema)
  {
    // Names are joined with dots from the root down. The schema prefix is only considered at the
    // root and only when requested. For example, a column ENAME in table EMP of schema SCOTT gives
    // "SCOTT.EMP.ENAME".
    DBObject par = obj.getParent();
    String name = null;
    if( par == null)
    {
      if( (obj instanceof SchemaObject) && incSchema)
      {
        Schema schema = ((SchemaObject) obj).getSchema();
        name = (schema==null) ? "" : schema.getName()+".";
      }
      else
      {
        name = "";
      }
    }
    else
    {
      name = getFullyQualifiedName( par, incSchema)+".";
    }

    name += obj.getName();
    return name;
  }

  /**
   * Attempts to locate a database schema given a class of DBObject.
   * Examines the <code>DBObject</code> to determine if it has a parent.
   * Resursive call with the parent object to determine if a Schema object can 
   * be resolved.
   * 
   * @param obj <code>DBObject</code>
   * @return <code>Schema</code>
   */
  public static Schema getSchema( DBObject obj)
  {
    if( obj instanceof Schema) return (Schema) obj;
    if( obj instanceof SchemaObject) return ((SchemaObject) obj).getSchema();
    DBObject parent = obj.getParent();
    return parent == null ? null : getSchema(parent);
  }


  /**
   * Returns the topmost ancestor, and only when that ancestor is a SchemaObject, unlike getSchema,
   * which stops at the first schema-aware object.
   */
  public static SchemaObject getSchemaObject( DBObject obj)
  {
    DBObject parent = obj.getParent();
    if( parent != null)
    {
      return getSchemaObject(parent);
    }
    else
    {
      if( obj instanceof SchemaObject) return (SchemaObject) obj;
      return null;
    }    
  }

  public static SchemaObject getProviderDefinition( SchemaObject obj,
                                                    DBObjectProvider pro)
    throws DBException

  {
    return pro.getObject( obj.getType(), obj.getSchema(), obj.getName());
  }

  public static SchemaObject[] getProviderDefinitions( SchemaObject[] objs,
                                                       DBObjectProvider pro)
    throws DBException

  {
    // The result keeps the input's length and positions; null inputs stay null, and stripNulls can
    // compact them afterwards.
    SchemaObject[] retval = new SchemaObject[objs.length];
    for( int i=0; i<objs.length; i++)
    {
      if( objs[i] != null) retval[i] = getProviderDefinition( objs[i], pro);
    }
    return retval;
  }

  public static SchemaObject[] stripNulls( SchemaObject[] objs)
  {
    List retval = new ArrayList();
    for( int i=0; i<objs.length; i++)
    {
      if( objs[i] != null)
      {
        retval.add( objs[i]);
      }
    }

    return (SchemaObject[])
           retval.toArray( new SchemaObject[retval.size()]);
  }

  public static String quoteName( String name, String quote)
  {
    if( ModelUtil.hasLength( name) && ModelUtil.hasLength( quote))
    {
      // Each embedded quote is doubled and the whole name is then wrapped. For example, a"b with
      // quote " becomes "a""b". A name or quote with no length is returned unchanged.
      int idx = name.indexOf( quote);
      while( (idx > -1) && (idx < name.length()))
      {
        name = name.substring( 0, idx)+
               quote+name.substring( idx);

        // The search resumes past the two quotes just written, so the inserted copy is never
        // matched again.
        idx = name.indexOf( quote, idx+quote.length()+1);
      }

      name = quote+name+quote;
    }

    return name;
  }

  public static boolean isDangling( DBObjectID refID)
  {
    boolean isDangling = false;

    // Only reference IDs can dangle. A lookup that throws counts as dangling, the same as one that
    // finds nothing.
    if( refID instanceof DBReferenceID)
    {
      try
      {
        DBObject dbo = refID.resolveID();
        isDangling = (dbo == null);
      }
      catch( DBException dbe)
      {
        isDangling = true;
      }
    }

    return isDangling;
  }

  public static Object getOriginalID( DBObject dbo)
  {
    Object id = dbo.getID();
    
    // Follows chains of temporary IDs back to the first non-temporary ID. If the chain breaks, the
    // object's name is returned instead, so callers may receive a String.
    while( (id != null) && (id instanceof TemporaryObjectID))
    {
      try
      {
        DBObject original = ((TemporaryObjectID) id).resolveOriginalID();
        id = (original == null) ? null: original.getID();
      }
      catch( Exception e)
      {
        DBUtil.logStackTrace( e);
        // falls back to the name below
        id = null;
      }
    }
    
    if( id == null) id = dbo.getName();

    return id;
  }
  
  /**
   * Returns a readable string describing the dbObjectID
   * in the current session/provider. If the DBObjectID
   * is having the name already in its identifier
   * then return the name directly. Otherwise, try to
   * resolve the ID  which may have performance costs.
   *
   * @param dbObjectID An ID referencing a potentially existing object in the database
   * @return a readable name or an empty string
   */
  public static String getDBObjectName(DBObjectID dbObjectID)
  {
    if(dbObjectID != null)
    {
      try
      {
        DBObject dbObject = dbObjectID.resolveID();
        // An unresolved ID falls back to the name held in a name-based reference, and otherwise to
        // the empty string.
        return ((dbObject != null) ? dbObject.getName() : (dbObjectID instanceof NameBasedRefID ? ((NameBasedRefID)dbObjectID).getName() : ANONYMOUS));
      }
      catch(DBException e)
      {
      }
    }
    return ANONYMOUS;
  }
  
  private static final String ANONYMOUS = "";
}
