package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLQuery;

/**
 *  A singleton object within a {@link DBObjectProvider}
 *  that maintains the references between {@link DBObject}s and
 *  {@link oracle.javatools.db.SchemaObject}s.
 *  <p>
 *  When {@link DBObject}s are created, retrieved,
 *  modified or disposed, they register, update or unregister
 *  themselves with this singleton class.
 */
public class SchemaObjectManager
{
  /**
   * Shared zero-length result for every lookup that finds no referers, so callers may get this
   * same instance many times.
   */
  private static final DBObjectID[] EMPTY_ID = new DBObjectID[0];

  private DBObjectProvider m_provider;

  /**
   * Set to true before the full load starts, not after it ends. Nested registerObject calls then
   * skip checkInit and pass shouldRegister. Reset to false if the load fails.
   */
  private boolean m_registeredAll;

  // set, not list because it may contain an iteration of same obj type
  private Map m_deps;

  /**
   * Referenced schema object ID -> set of IDs of schema objects that refer to it. m_deps holds the
   * same shape for any DBObject, child objects included.
   */
  private Map m_soDeps;

  /**
   * Reference type -> (owning schema object ID -> (referer ID -> set of unresolved reference
   * IDs)).
   */
  private Map m_danglers;

  // Initialize all field attributes
  private void initFields()
  {
    m_deps = new HashMap();
    m_soDeps = new HashMap();
    m_danglers = new HashMap();
  }


  public SchemaObjectManager(DBObjectProvider provider)
  {
    initFields();
    assert provider != null;
    m_provider = provider;
  }

  protected DBObjectProvider getProvider()
  {
    return m_provider;
  }

  // True if this has been populated with all the db objects
  protected boolean haveRegisteredAll()
  {
    return m_registeredAll;
  }

  /**
   * Clear out any internal cache
   */
  protected void clearAllCaches()
  {
    m_registeredAll = false;
    m_deps.clear();
    m_soDeps.clear();
    m_danglers.clear();
  }

  /**
   * True if implementation can handle unresolved.  Default is false
   *
   * @return
   */
  protected boolean supportsUnresolvedReferences()
  {
      return false;
  }

  /**
   * Subclass override.  Returns false
   * Should return true for objects not complete from a batch load (DBBrowser)
   * @param obj
   * @return
   */
  protected boolean couldFixUnresolvedReferences(DBObject obj)
  {
      return false;
  }


  /**
   * True if this is an unresolved reference
   *
   * @param ref
   * @return
   */
  public boolean isUnresolvedReference(DBObjectID ref)
  {
     return false;
  }

  /**
   * True of this ID is a possible resolution of an unresolved ref
   *
   * @param possibleResolution
   * @param unresolved
   * @return
   */
  protected boolean resolvesUnresolvedReference(DBObjectID possibleResolution, DBObjectID unresolved)
  {
      return false;
  }

  /**
   * Register a schema object (DB Browser).  Default registers all dangling references for it
   * Called by DBObject clients when a new object is created.  Override in subclass
   * if this provider does NOT do resolve dangling references
   * @param obj
   */
  public void registerObject(SchemaObject obj)
  {
      registerObject(obj, false);
  }

  /**
   * Register schema object.  Pass loadOnly true if this is a loaded file
   * and should not fire updates.
   * Called by DBObject clients when a new object is created.  Override in subclass
   * if this provider does NOT do resolve dangling references
   *
   * @param obj
   * @param loadOnly
   */
  public void registerObject(SchemaObject obj, boolean loadOnly)
  {
    // A full load runs only here and in the public lookups. It does not recurse, because
    // registerAllObjects sets m_registeredAll before calling back into this method.
    if (supportsUnresolvedReferences() && couldFixUnresolvedReferences(obj))
        checkInit();
    // if complete dangling == null else danglingRefs != null
    if (shouldRegister(obj, loadOnly)) {
      // The schema object is its own key, so references made by its owned objects are counted as
      // dependencies of this schema object.
      registerObject(obj, obj);
      // resolve any object that was previously dangling and is now known
      if (supportsUnresolvedReferences())
          checkUnresolvedReferences(obj);
    }
  }

  /**
   * Returns whether the object should be registered. The default is true if all
   * objects registered or false if partially registered and the object has
   * partial dependency information.  This is called by registerObject(obj)
   * @param obj
   * @param loadOnly
   * @return
   */
  protected boolean shouldRegister(SchemaObject obj, boolean loadOnly)
  {
    // Once everything is registered, every object is accepted and loadOnly is not consulted.
    // Before that, only complete views, synonyms, tables and triggers are accepted.
    boolean register = m_registeredAll;
    if (!register)
    {
        // file only registers the following objects if they are complete
        // we treat null registration as incomplete for providers that do
        // resolve dangling refs (we have complete info)
        register = (!(obj instanceof AbstractSchemaObject) ||
                !((AbstractSchemaObject)obj).needsInitialization()) &&
                (obj instanceof View ||
                 obj instanceof Synonym ||
                 obj instanceof Table ||
                 obj instanceof Trigger);
    }
    return register;
  }

  public void unregisterObject(SchemaObject obj)
  {
    // Before a full load nothing is removed. The next load clears and rebuilds all maps anyway.
    if (m_registeredAll)
    {
      DBObjectID id = obj.getID();

      if (id != null && supportsUnresolvedReferences())
      {
        // Drops the object's dangling entries under every type. The per-type maps stay even when
        // they become empty.
        Iterator entries = m_danglers.values().iterator();
        while (entries.hasNext())
        {
          Map sos = (Map)entries.next();
          if (sos.containsKey(id))
          {
            Map kids = (Map)sos.remove(id);
          }
        }
      }
      unregisterImpl(obj);
    }
  }

  public DBObjectID[] getSchemaObjectReferers(
    SchemaObject obj,
    boolean deep)
  {
    // For a non-Database provider, the first lookup can trigger a load of every object in every
    // schema.
    checkInit();
    DBObjectID id = obj.getID();
    // A non-null set makes the search transitive. With null, only direct referers from m_soDeps
    // are returned.
    Collection refs = getSchemaObjectReferersImpl(id,
            deep ? new HashSet() : null);

    if (refs != null && refs.size() > 0)
      return (DBObjectID[])refs.toArray(new DBObjectID[refs.size()]);

    return EMPTY_ID;
  }

  public DBObjectID[] getReferers(DBObject obj)
  {
    checkInit();
    DBObjectID id = obj.getID();
    if (id != null)
    {
      // Direct referers only. Unlike getSchemaObjectReferers, there is no deep option here.
      Collection refs = (Collection)m_deps.get(id);

      if (refs != null && refs.size() > 0)
        return (DBObjectID[])refs.toArray(new DBObjectID[refs.size()]);
    }

    return EMPTY_ID;
  }

  public boolean hasUnresolvedReference(SchemaObject obj,
                                        String refType)
  {
    checkInit();
    Map danglersForType = (Map)m_danglers.get(refType);
    if (danglersForType != null)
    {
      DBObjectID id = obj.getID();
      if (id != null)
        return danglersForType.containsKey(id);
    }
    return false;
  }

  /**
   * Called when name resolution is implemented to verify if any unknown references can be resolved.
   * Called from registerObject
   * @param obj
   */
  private void checkUnresolvedReferences(SchemaObject obj)
  {
    // Holds only types that already have danglers, mapped to the new object and those of its owned
    // objects that have that type.
    Map typeMap = createDanglersTypeMap(obj, null);
    Iterator types = typeMap.keySet().iterator();
    while (types.hasNext())
    {
      String refType = (String)types.next();
      Map danglersForType = (Map)m_danglers.get(refType);
      if (danglersForType != null)
      {
        Iterator soMaps = danglersForType.entrySet().iterator();
        while (soMaps.hasNext())
        {
          Map.Entry soToChildren = (Map.Entry)soMaps.next();
          DBObjectID key = (DBObjectID)soToChildren.getKey();
          Map kiddies = (Map)soToChildren.getValue();
          Iterator entries = kiddies.entrySet().iterator();
          while (entries.hasNext())
          {
            Map.Entry childEntry = (Map.Entry)entries.next();
            DBObjectID refererId = (DBObjectID)childEntry.getKey();
            try
            {
              DBObject referer = refererId.resolveID();
              if (referer == null)
              {
                // help them debug
                DBUtil.getLogger().info("SchemaObjectManager contains unresolvable ID " + refererId);
                // The entry stays in m_danglers, so the same message repeats each time a matching
                // object is registered.
                continue;
              }
              Map<DBObjectID, DBObjectID> replacements = null;
              Collection refs = (Collection)childEntry.getValue();
              if (refs != null)
              {
                Iterator iter = refs.iterator();
                while (iter.hasNext())
                {
                  DBObjectID unresolved = (DBObjectID)iter.next();
                  // Can't use addRefdToParent() directly, since this doesn't handle
                  // the case where there are multiple possible resolutions
                  // But we also need to check that the right object is created.
                  Collection objs = (Collection)typeMap.get(refType);
                  Iterator couldResolveIter = objs.iterator();
                  while (couldResolveIter.hasNext())
                  {
                    // could change if we checkInit()...
                    DBObject couldResolve = (DBObject)couldResolveIter.next();
                    DBObjectID id = couldResolve.getID();
                    // Every candidate that matches is registered as a dependency. Only the last
                    // match is kept in replacements for the ID rewrite.
                    if (resolvesUnresolvedReference(id, unresolved))
                    {
                      // replace it. do it once outside loop for notification
                      if (replacements == null)
                      {
                        replacements = new HashMap<DBObjectID, DBObjectID>();
                      }
                      replacements.put(unresolved, id);
                      registerDependency( (SchemaObject) key.resolveID(),
                                          referer, couldResolve);
                    }
                  }
                }
              }
              // resolve references if necessary
              if (replacements != null && replacements.size() > 0)
              {
                refs.removeAll(replacements.keySet());
                if (refs.isEmpty())
                  entries.remove();
                replaceReferences(referer, replacements);
              }
            }
            catch (DBException dbe)
            {
              // ignored, the reference stays unresolved
            }

          }
          if (kiddies.isEmpty())
            soMaps.remove();

        }
      }
    }
  }

  /**
   * Loop over schema objects obj and owned objects.  Map id.getType() to an obj containing that id.
   * @param obj
   * @param map
   * @return
   */
  private Map createDanglersTypeMap(DBObject obj, Map map)
  {
    map = map != null ? map : new HashMap();

    // Only types with recorded danglers are collected, which keeps the map small.
    if (m_danglers.containsKey(obj.getType()))
    {
      mapKeyToCollection(obj.getType(), obj, map);
    }

    DBObject[] kids = obj.getOwnedObjects();
    for (int i = 0; i < kids.length; i++)
      createDanglersTypeMap(kids[i], map);

    return map;
  }

  private void replaceReferences(DBObject referer, Map<DBObjectID, DBObjectID>replacements)
  {
    // The event goes to the owning schema object, not to the child whose IDs changed.
    referer.replaceReferenceIDs(replacements);
    SchemaObject so = DBUtil.getSchemaObject(referer);
    DBObjectChange.fireObjectUpdated(so);
  }

  /**
   * Removes the object, and recursively its owned objects, as a referer in m_deps and drops sets
   * that become empty. Entries where the object is the one referenced are kept.
   */
  private void unregisterImpl(DBObject obj)
  {
    DBObjectID id = obj.getID();
    if (id != null)
    {
      DBObjectID[] refs = obj.getReferenceIDs();
      for(int i = 0; i < refs.length; i++)
      {
        if (m_deps.containsKey(refs[i]))
        {
          Collection referers = (Collection)m_deps.get(refs[i]);
          if (referers != null)
          {
            referers.remove(id);
            if (referers.size() < 1)
              m_deps.remove(refs[i]);
          }
        }
      }

      DBObject[] kids = obj.getOwnedObjects();
      for (int i = 0; i < kids.length; i++)
        unregisterImpl(kids[i]);

      // m_soDeps has no reverse index, so every entry is scanned and emptied sets are removed
      // through the iterator.
      if (obj instanceof SchemaObject)
      {
        // some deps trees might be empty
        Iterator iter = m_soDeps.entrySet().iterator();
        while (iter.hasNext())
        {
          Map.Entry e = (Map.Entry)iter.next();
          Collection referers = (Collection)e.getValue();
          if (referers != null)
          {
            referers.remove(id);
            if (referers.size() < 1)
            {
              iter.remove();
            }
          }
        }
      }
    }
  }

  private void unregisterChildren(DBObject obj)
  {
    DBObjectID id = obj.getID();
    if (id != null)
    {
      if (m_deps.containsKey(id))
      {
        Collection deps = (Collection)m_deps.remove(id);
      }
      DBObject[] kids = obj.getOwnedObjects();
      for (int i = 0; i < kids.length; i++)
        unregisterChildren(kids[i]);
    }
  }

  /**
   * Without an accumulator, this returns the live set stored in m_soDeps, or null. With one, it
   * collects the transitive closure. The contains check stops cycles: if A is referenced by B and
   * B by C, the deep result for A is {B, C}.
   */
  private Collection getSchemaObjectReferersImpl(DBObjectID id, Collection refs)
  {
    if (id != null)
    {
      Collection newRefs = (Collection)m_soDeps.get(id);
      if (newRefs != null && newRefs.size() > 0)
      {
        if (refs != null)
        {
          Iterator iter = newRefs.iterator();
          while (iter.hasNext())
          {
            DBObjectID deepID = (DBObjectID)iter.next();
            if (deepID != null && ! refs.contains(deepID))
            {
              refs.add(deepID);
              getSchemaObjectReferersImpl(deepID, refs);
            }
          }
          return refs;
        }
        refs = newRefs;
      }
    }
    return refs;
  }

  /**
   * Traverse schema objects and owned child objects object for references
   *
   * @param key of key->child->collection(refs) dangling ref storage
   * @param obj may be same as key
   */
  private void registerObject(SchemaObject key, DBObject obj)
  {
    // Each reference is either recorded as dangling or resolved now. A DBException skips only that
    // reference, and the rest are still processed.
    DBObjectID[] ids = obj.getReferenceIDs();

    for (int i = 0; i < ids.length; i++)
    {
      if (supportsUnresolvedReferences() && isUnresolvedReference(ids[i]))
      {
         registerUnresolvedReference(key, obj, ids[i]);
      }
      // to support non-resolve DB Browser objects.
      else
      {
        try
        {
          DBObject ref = ids[i].resolveID();
          if (ref != null)
            registerDependency(key, obj, ref);
        }
        catch (DBException dbe)
        {
          // ignored, the reference is not registered
        }
      }
    }

    // The same key is passed down, so dependencies found in owned objects are recorded against the
    // top-level schema object.
    DBObject[] kids = obj.getOwnedObjects();
    for (int i = 0; i < kids.length; i++)
      registerObject(key, kids[i]);

  }

  private void registerSchemaObjectDependency(SchemaObject referer, SchemaObject referedTo)
  {
    DBObjectID id = referer.getID();
    DBObjectID refID = referedTo.getID();
    addMapping(id, refID, m_soDeps);
  }

  private void registerDependency(SchemaObject key, DBObject referer, DBObject referedTo)
  {
    DBObjectID id = referer.getID();
    DBObjectID refID = referedTo.getID();

    addMapping(id, refID, m_deps);

    // The schema-level dependency links the key to the schema object that owns the target. That
    // target may be a column or constraint rather than a schema object.
    SchemaObject referedToParent = DBUtil.getSchemaObject(referedTo);
    if (referedToParent != null && key != null)
    {
      registerSchemaObjectDependency(key, referedToParent);
    }
  }

  private void addMapping(DBObjectID id, DBObjectID refID, Map deps)
  {
    // Null IDs and self-references are never stored. Duplicates collapse in the HashSet.
    if (refID != null &&
        id != null &&
        !refID.equals(id))
      mapKeyToCollection(refID, id, deps);
  }

  // ref resolution specific
  private void mapKeyToCollection(Object key, Object itemForCollection, Map map)
  {
    Collection c = (Collection) map.get(key);
    if (c == null)
    {
      c = new HashSet();
      map.put(key, c);
    }

    c.add(itemForCollection);
  }

  /**
   * Map will map so->child->collection of unresolved IDs
   * @param key
   * @param referer
   * @param ref
   */
  private void registerUnresolvedReference(SchemaObject key, DBObject referer, DBObjectID ref)
  {
    DBObjectID soID = key.getID();
    DBObjectID id = referer.getID();
    String refType = ref.getType();

    Map danglersForType = (Map)m_danglers.get(refType);
    if (danglersForType == null)
    {
      danglersForType = new HashMap();
      m_danglers.put(refType, danglersForType);
    }
    Map childObjectRefs = (Map)danglersForType.get(soID);
    if (childObjectRefs == null)
    {
      childObjectRefs = new HashMap();
      danglersForType.put(soID, childObjectRefs);
    }
    Collection referers = (Collection)childObjectRefs.get(id);
    if (referers == null)
    {
      referers = new HashSet();
      childObjectRefs.put(id, referers);
    }
    if (!referers.contains(ref))
      referers.add(ref);
  }

  /**
   * The {@link SchemaObject} deleted was a child of the parent. prune it.
   * @param deleted
   * @param referer -- referer of deleted
   */
  public void cascadeDelete(SchemaObject deleted, SchemaObject referer)
  {
    // The view keeps its SQL text as a non-declarative query and loses its column list, so it no
    // longer holds structured references to the deleted object.
    if (referer instanceof View)
    {
      SQLQuery query = ((View)referer).getSQLQuery();
      if (query != null)
      {
        String sqlText = query.getSQLText();
        ((View)referer).setSQLQuery(new NonDeclarativeSQLQuery(sqlText));
        ((View)referer).setColumns(null);
        DBObjectChange.fireObjectUpdated(referer);
      }
    }
    // Only columns whose data type ID equals the deleted type's ID are removed. One
    // children-removed event covers all of them.
    if (deleted instanceof ComplexType && referer instanceof Table)
    {
      Column[] cols = ((Relation)referer).getColumns();
      List colsGone = new ArrayList();
      for (int k = 0; k < cols.length; k++)
      {
        DBObjectID id = cols[k].getDataTypeUsage().getDataTypeID();
        if (id != null &&
            id.equals(deleted.getID()))
        {
          ((Relation)referer).removeColumn(cols[k]);
          colsGone.add(cols[k]);
        }
      }
      if (colsGone.size() > 0)
        DBObjectChange.fireChildrenRemoved(referer, colsGone);
    }
    // The synonym is repointed to a name-based ID built from the deleted object's schema and name,
    // so it still refers to it by name.
    if (referer instanceof Synonym)
    {
      DBObjectID refID = ((Synonym)referer).getReference();
      if (refID != null && refID.equals(deleted.getID()))
      {
        // fixme: provide a better reference
        NameBasedRefID newID = new NameBasedRefID(deleted.getSchema(), deleted.getName());
        ((Synonym)referer).setReference(newID);
        PropertyChangeEvent pce = new PropertyChangeEvent(referer, "referenceID", refID, newID);
        DBObjectChange.firePropertyChanged(referer, pce);
      }
    }
    // if removing a unique constraint, need to remove any FK references
    if (deleted instanceof Relation && referer instanceof Relation)
    {
      Constraint[] cons = ((Relation)deleted).getConstraints();
      List fkrefs = null;
      for (int i = 0; i < cons.length; i++)
      {
        // can't check unique constraint.  It may not be switched to
        if (cons[i] instanceof UniqueConstraint)
        {
          // stupidly, can't dig to the refConstraint from schema object
          // since you have to have an object that implements allref ids
          Constraint[] constraints = ((Relation)referer).getConstraints();
          for (int j = 0; j < constraints.length; j++)
          {
            Constraint refCon = constraints[j];
            if (refCon instanceof FKConstraint)
            {
              List<Constraint> removed = null;
              DBObjectID refID = ((FKConstraint)refCon).getReferenceID();
              if (refID.equals(cons[i].getID(), true))
              {
                ((Relation)referer).removeConstraint(refCon);
                if (removed == null)
                    removed = new ArrayList<Constraint>();
                removed.add(refCon);
              }
              if (removed != null)
                DBObjectChange.fireChildrenRemoved(referer, removed);
            }
          }
        }
      }
    }
  }

  // registers all objects once, unless the provider is a Database
  private void checkInit()
  {
    // Database providers are never loaded in full, so for them shouldRegister keeps filtering out
    // incomplete objects.
    if (!(m_provider instanceof Database))
    {
      if (!m_registeredAll)
        registerAllObjects();
    }
  }

  /**
   * Registers every object of every schema in the provider.
   */
  private synchronized void registerAllObjects()
  {
    try
    {
      // Clearing comes first, so a retry after a failed load starts from empty maps.
      clearAllCaches();
      m_registeredAll = true;
      Schema[] schemas = m_provider.listSchemas();

      for (int i = 0; i < schemas.length; i++)
      {
        // Object types are listed again for each schema.
        String[] types = m_provider.listObjectTypes();
        SchemaObject[] objects = m_provider.listObjects(types, schemas[i]);
        for (int j = 0; j < objects.length; j++)
          registerObject(objects[j]);
      }
    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
      // A failed load is retried on the next checkInit. Entries from the partial load stay until
      // then.
      m_registeredAll = false;
    }
  }

  /**
   *  Returns the dependencies of a given schema object by
   *  architecting through all its referenced objects
   *  and their referenced objects, etc.  Objects only owned
   *  by the original object are not included, only those
   *  referenced by it.
   *
   *  @param obj      The object to find dependencies for
   *  @param recurse  Recursively find dependencies for references
   *
   *  @return The schema objects referenced by the object if found, else
   *  an empty array.
   */
  public final static SchemaObject[] getDependencies(SchemaObject obj,
                                                     boolean recurse)
  {
    Set deps = new HashSet();
    // Adding the object first means a reference cycle back to it is not followed. Removing it
    // afterwards keeps it out of the result, which is an empty array when nothing is referenced.
    deps.add(obj);
    addDependencies(deps, obj, recurse);
    deps.remove(obj);
    return (SchemaObject[])deps.toArray(new SchemaObject[deps.size()]);
  }

  // for getDependencies above
  private final static void addDependencies(Set deps, DBObject obj,
                                            boolean recurse)
  {
    DBObjectID[] refs = obj.getReferenceIDs();
    for (int i = 0; i < refs.length; i++)
    {
      try
      {
        DBObject refobj = refs[i].resolveID();
        // Dependencies are recorded at schema-object level, even when the reference points to a
        // child such as a column.
        SchemaObject parent = DBUtil.getSchemaObject(refobj);
        if (parent != null && !deps.contains(parent))
        {
          deps.add(parent);
          if (recurse)
            addDependencies(deps, parent, recurse);
        }
      }
      catch (DBException e)
      {
        // An unresolvable reference is logged and skipped, so the result can be incomplete but the
        // call does not fail.
        DBUtil.getLogger().info("SchemaObjectManager: failed to resolve reference on " + DBUtil.getFullyQualifiedName(obj));
      }
    }
    // References held by owned objects are followed, but the owned objects themselves are never
    // added.
    DBObject[] kids = obj.getOwnedObjects();
    for (int i = 0; i < kids.length; i++)
    {
      addDependencies(deps, kids[i], recurse);
    }

  }


}
