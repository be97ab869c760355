package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.util.ModelUtil;

/**
 * A "skeleton" implementation of a DBObjectProvider.
 * 
 * This base class provides rudimentary lazy load and caching of objects,
 * optional builders and validators for different object types, and maintains
 * a list of listeners to notify of different events.
 * 
 * The user's implementation must override methods which create and/or return
 * SchemaObjects.
 */
public abstract class AbstractDBObjectProvider implements DBObjectProvider {

  /**
   * Values returned by getCasePolicy; any other value behaves like MIXED_CASE_NAME_POLICY.
   */
  public static final int MIXED_CASE_NAME_POLICY=0;
  public static final int LOWER_CASE_NAME_POLICY=1;
  public static final int UPPER_CASE_NAME_POLICY=2;

  /**
   * Property holding a Long timestamp on cached objects, compared with getExternalTimestamp to
   * decide whether to reload.
   */
  public static final String TIMESTAMP_PROPERTY = "Timestamp";

  private void init() {
    _typeMap = new HashMap();
    // -1 means the case policy has not been fetched yet; needsQuoting and convertToInternal fetch
    // it on first use.
    _casePolicy = -1; // uninitialized
  }

  // Notify listeners of various changes

  public final void removeProviderListener(DBObjectProviderListener list) {
    if (m_listeners != null)
      m_listeners.remove(list);
  }

  public final void addProviderListener(DBObjectProviderListener list) {
    if (m_listeners == null) {
      m_listeners = new ArrayList();
    }
    m_listeners.add(list);
  }

  protected final void fireProviderClosed() {
    DBUtil.getLogger().log(Level.INFO, "fire provider {0} closed", getName());    
    if (m_listeners != null) {
      // Listeners are notified from a copy, so a listener may add or remove listeners during its
      // callback without disturbing the iteration.
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.providerClosed(this);
      }
    }
  }

  protected final void fireProviderOpened() {
    DBUtil.getLogger().log(Level.INFO, "fire provider {0} opened", getName());    
    if (m_listeners != null) {
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.providerOpened(this);
      }
    }
  }

  protected final void fireProviderReloaded() {
    DBUtil.getLogger().log(Level.INFO, "fire provider {0} reloaded", getName());
    
    if (m_listeners != null) {
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.providerReloaded(this);
      }
    }
  }

  protected final void fireSchemaAdded(Schema schema) {
    DBUtil.getLogger().log(Level.INFO, "fire schema {0} added to {1}", new Object[]{schema.getName(), getName()});    
    if (m_listeners != null) {
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.schemaAdded(this, schema);
      }
    }
  }

  protected final void fireSchemaUpdated(DBObjectChange change) {
    DBUtil.getLogger().log(Level.INFO, "fire schema {0} updated in {1}", new Object[]{change.getDBObject().getName(), getName()});
    
    // The subclass hook runs before any listener, so its state is current when listeners are told.
    schemaUpdated(change);
    
    if (m_listeners != null) {
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.schemaUpdated(this, change);
      }
    }
  }
  
  // For subclasses to override to update as necessary
  protected void schemaUpdated(DBObjectChange change)  {
  }

  protected final void fireSchemaRemoved(Schema schema) {
    DBUtil.getLogger().log(Level.INFO, "fire schema {0} removed from {1}", new Object[]{schema.getName(), getName()});
    
    if (m_listeners != null) {
      Collection copy = new ArrayList(m_listeners);
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
        next.schemaRemoved(this, schema);
      }
    }
  }

  public final void fireObjectsAdded(Schema schema, SchemaObject[] objs) {
    // Nothing is logged or fired when the array is null or holds only nulls.
    if (ModelUtil.hasNonNullElement(objs)) {
      Logger log = DBUtil.getLogger();
      // The message is built only when INFO is enabled, since building it walks every object.
      if (log.isLoggable(Level.INFO)) {
        StringBuffer b = new StringBuffer();
        b.append("fire SchemaObjects added to ");
        b.append(getName());
        b.append(": ");
        for (int i = 0; i < objs.length;i++) {
          b.append(DBUtil.getFullyQualifiedName(objs[i], /*quote*/ true));
          b.append(" ");
        }
        log.info(b.toString());
      }
      if (m_listeners != null) {
        Collection copy = new ArrayList(m_listeners);
        for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
          DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
          next.schemaObjectsAdded(this, schema, objs);
        }
      }
    }
  }

  protected final void fireObjectsRemoved(Schema schema, SchemaObject[] objs) {
    if (ModelUtil.hasNonNullElement(objs)) {
      Logger log = DBUtil.getLogger();
      if (log.isLoggable(Level.INFO)) {
        StringBuffer b = new StringBuffer();
        b.append("fire SchemaObjects removed from ");
        b.append(getName());
        b.append(": ");
        for (int i = 0; i < objs.length;i++) {
          b.append(DBUtil.getFullyQualifiedName(objs[i], /*quote*/ true));
          b.append(" ");
        }
        log.info(b.toString());
      }
      if (m_listeners != null) {
        Collection copy = new ArrayList(m_listeners);
        for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
          DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
          next.schemaObjectsRemoved(this, schema, objs);
        }
      }

    }
  }

  public void registerType(String type, DBObjectBuilder builder, 
                           DBObjectValidator validator) {
    // A new type gets an entry and resets the supported-types list. For an existing type, a null
    // builder or validator leaves the current one in place, so this method cannot clear either.
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    if (entry == null) {
      entry = new ObjectTypeEntry(type, builder, validator);
      _typeMap.put(type, entry);
      _objTypes = null;  // force rebuild of supported types list
    } else {
      if (builder != null)
        entry.setBuilder(builder);
      if (validator != null)
        entry.setValidator(validator);
    }
  }

  /**
   * Register a builder for the given object type.
   * Only types with a registered builder are listed as supported types.
   * 
   * Use registerType() to register both a builder and a validator.
   * @param type The object type for which lazy load is supported.
   * @param builder The DBObjectBuilder implementation to use.
   */
  public void registerBuilder(String type, DBObjectBuilder builder) {
    registerType(type, builder, null);
  }

  public void unregisterBuilder(String type) {
    // The type must already be registered, since the entry is used without a null check. The entry
    // is removed only when it has no validator.
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    if (entry.getValidator() == null) {
      _typeMap.remove(type);
    } else {
      entry._builder = null;
    }
    _objTypes = null;  // force rebuild of supported types list
  }

  protected DBObjectBuilder getBuilderForType(String type) {
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    return (entry != null ? entry.getBuilder() : null);
  }

  /**
   * Register a validator for the given object type.
   * 
   * Use registerType() to register both validators and builders.
   * 
   * @param type The object type for which validation is supported.
   * @param validator The DBObjectValidator implementation to register.
   */
  public void registerValidator(String type, DBObjectValidator validator) {
    registerType(type, null, validator);
  }

  public void unregisterValidator(String type) {
    // The type must already be registered. The entry is removed only when it has no builder, since
    // a builder keeps the type listed as supported.
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    if (entry.getBuilder() == null) {
      _typeMap.remove(type);
      _objTypes = null;  // force rebuild of supported types list
    } else {
      entry.setValidator(null);
    }
  }

  protected DBObjectValidator getValidatorForType(String type) {
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    return (entry != null ? entry.getValidator() : null);
  }

  /**
   * Find a cached object if it is available.
   * @param type   
   * @param schema
   * @param name
   * @return SchemaObject if the object has been cached, null otherwise.
   */
  protected SchemaObject findObject(String type, Schema schema, String name) {
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    return (entry != null ?
            entry.findObject(schema, name) : null);            
  }

  /**
   * Try to find a cached object by DBObjectID.
   * @param id
   * @return SchemaObject if the object has been cached, null otherwise.
   */
  protected final SchemaObject findObject(DBObjectID id) {
    SchemaObject object = null;
    if (id != null) {
      ObjectTypeEntry entry = 
          (ObjectTypeEntry)_typeMap.get(id.getType());
      if (entry != null) {
        object = entry.findObject(id);
      }
    }
    return object;
  }

  /**
   * Unlike clearAllCaches, this also drops every registered builder and validator, so no type is
   * supported until it is registered again.
   */
  public void destroyCache() {
    _typeMap.clear();
    _objTypes = null;
  }

  /**
   * Clear all the cached references for the given type.
   * @param type
   */
  protected final void clearCache(String type) {
    ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get(type);
    if (entry != null)
      entry.clearCache();
  }

  /**
   * Clear the caches of all registered types and of the object manager,
   * if one has been created.
   */
  protected final void clearAllCaches() {
    // Registrations stay; only each entry's name and ID maps are emptied. The object manager is
    // cleared only if it already exists, so this never creates one.
    for (Iterator iter = _typeMap.keySet().iterator(); iter.hasNext(); ) {
      clearCache((String)iter.next());
    }
    if (m_objManager!=null) {
      m_objManager.clearAllCaches();
    }
  }

  /**
   * Return the SchemaObjectManager for this Provider, creating it on
   * first use.
   * Subclasses may override createObjectManager() to return a more
   * interesting SchemaObjectManager.
   * 
   * @return the object manager
   */
  protected SchemaObjectManager getObjectManager() {
    // Created on first use, so the manager exists only after getObjectManager or cacheObject has
    // run.
    if (m_objManager == null) {
      m_objManager = createObjectManager();
    }
    return m_objManager;
  }

  protected SchemaObjectManager createObjectManager() {
    return new SchemaObjectManager(this);
  }

  /**
   * The object goes into its type's cache only when the type is registered. It is always
   * registered with the object manager, which is created here if needed.
   */
  protected void cacheObject(SchemaObject object) {
    if (object != null) {      
      String type = object.getType();
      
      ObjectTypeEntry entry = 
        (ObjectTypeEntry)_typeMap.get(type);
      if (entry != null) {
        entry.addObjectToCache(object);
      }
      // register with the object manager
      getObjectManager().registerObject(object);
    }
  }

  protected final void uncacheObject(SchemaObject object) {
    if (object != null) {      
      String type = object.getType();
      ObjectTypeEntry entry = 
        (ObjectTypeEntry)_typeMap.get(type);
      if (entry != null) {
        entry.removeObjectFromCache(object.getSchema(), 
                                    object.getName());
      }
      
      // unregister from the object manager
      if (m_objManager != null) {
        m_objManager.unregisterObject(object);
      }
    }
  }

  /**
   * Returns a String[] of names of objects of a particular type.
   * Object name must be unique in the specific type and schema
   */
  protected String[] listObjectsImpl(String type, Schema schema, String ref) 
      throws DBException {
    // Default implementation
    SchemaObject objects[] = listObjectsImpl(new String[] {type}, schema, ref);
    // Names come back in the same order as the objects from the array form. The default array form
    // returns none, so the default result is empty.
    String[] names = new String[objects.length];
    for (int i = 0; i < objects.length; i++) {
      names[i] = objects[i].getName();
    }
    return names;
  }

  /**
   * Returns a SchemaObject[] of objects of an array of particular types.
   */
  protected SchemaObject[] listObjectsImpl(String[] objectTypes, 
                                           Schema schema, String ref) 
      throws DBException {
    // Default implementation
    return new SchemaObject[]{};
  }

  /**
   * Return object of particular type by schema and name.
   */
  protected SchemaObject getObjectImpl(String objectType, Schema schema, 
                                       String name)
    throws DBException {
    SchemaObject object = null;
    ObjectTypeEntry entry = 
        (ObjectTypeEntry)_typeMap.get(objectType);
    if (entry != null) {
      // Try to find object from cache
      object = entry.findObject(schema, name);
      if (object == null) {
        // Nothing cached, so try to create one
        object = createSchemaObjectImpl(objectType, schema, name);
        // Cache it for future reference
        if (object != null) {
          entry.cacheObject(object);
        }
      } else {
        // Found an existing object, so check its Timestamp property
        // against the external timestamp.
        Long t = (Long)object.getProperty(TIMESTAMP_PROPERTY);
        if (t != null) { 
          Long t2 = getExternalTimestamp(object);
          // A cached object is treated as stale when there is no external timestamp or the
          // external one is newer. Cached 100 and external 120 reload; cached 100 and external 100
          // keep the cached object. The default getExternalTimestamp returns null, so by default
          // every timestamped object is reloaded on each call.
          if ((t2 == null) || (t2.compareTo(t) > 0)) {
            // The cached object may be stale: reload it and, if it
            // changed, update the cached instance in place so that
            // other clients see the change.
            entry.removeObjectFromCache(object.getSchema(), 
                                        object.getName());
            SchemaObject reloaded  = createSchemaObjectImpl(objectType, 
                                                        schema, name);
            if (reloaded == null) {
              // Original vanished
              object = null;
            } else {
              if (ModelUtil.areDifferent(object, reloaded)) {
                // The cached instance is updated in place rather than replaced, so references held
                // elsewhere see the new state. It is cached again because the update may have
                // changed its name.
                DBUtil.updateObjectAndIDs(object, reloaded);
                entry.cacheObject(object);
                DBObjectChange.fireObjectUpdated(object);
              } else {
                entry.cacheObject(object);
              }
            }
          }
        } else {
          // No timestamp, so always reload the object
          SchemaObject reloaded = createSchemaObjectImpl(objectType, schema, name);
          // Without a timestamp the object is always re-read and the fresh instance is returned. A
          // null result means it is gone, so its cache entry is dropped.
          if (reloaded == null) {
            // Original vanished
            entry.removeObjectFromCache(object.getSchema(), object.getName());
          }
          object = reloaded;
        }
      }
    }
    return object;
  }

  protected DBObject findByID(DBObjectID id) throws DBException {
    SchemaObject object = null;
    if (id != null) {
      ObjectTypeEntry entry = 
          (ObjectTypeEntry)_typeMap.get(id.getType());
      if (entry != null) {
        object = entry.findObject(id);
        if (object == null) {
          // Nothing cached, so try to create one
          object = createByIDImpl(id);
          if (object != null) {
            entry.cacheObject(object);
          }
        } else {
          // Found an existing object, so check its Timestamp property
          // against the external timestamp.
          Long t = (Long)object.getProperty(TIMESTAMP_PROPERTY);
          if (t != null) { 
            Long t2 = getExternalTimestamp(object);
            // Same staleness rule as getObjectImpl: reload when the external timestamp is null or
            // newer than the cached one.
            if ((t2 == null) || (t2.compareTo(t) > 0)) {
              // The cached object may be stale: reload it and, if it
              // changed, update the cached instance in place.
              SchemaObject reloaded  = createByIDImpl(id);
              if (reloaded == null) {
                // Original vanished
                entry.removeObjectFromCache(object.getSchema(), 
                                            object.getName());
                object = null;
              } else {
                if (ModelUtil.areDifferent(object, reloaded)) {
                  // updateCachedObject keeps the same instance, re-keys the name and ID maps if
                  // they changed, and fires the update event.
                  entry.updateCachedObject(object, reloaded);                 
                }                 
              }
            }
          }
        }
      }
    }    
    return object;
  }

  /**
   * Return the SchemaObject for the input 
   * objectType, schema, name.
   * @param objectType
   * @param schema
   * @param name
   * @return 
   * @throws DBException
   */
  protected SchemaObject createSchemaObjectImpl(String objectType, 
                                                Schema schema, String name) 
      throws DBException {
    // Default implementation: Returns first object with matching objectType 
    // name in schema.
    SchemaObject objects[] = listObjectsImpl(new String[] {objectType}, 
                                             schema, name);
    // A null list is treated as empty and the first matching object wins. The name is passed as
    // the ref filter.
    for (int i = 0; objects!=null && i < objects.length; i++) {
      if (isRequestedObject(objects[i], objectType, schema, name)) {
        return objects[i];
      }
    }
    return null;
  }

  protected boolean isRequestedObject(SchemaObject obj, String objectType, 
                                      Schema schema, String name) {
    // Type and name must match exactly, and schemas are compared by name. A null or empty name
    // never matches, and obj.getSchema() must be non-null for a candidate of the right type.
    return ((obj != null) && 
            (objectType != null) &&
            objectType.equals(obj.getType()) &&
            (schema != null) &&
            obj.getSchema().getName().equals(schema.getName()) &&
            ModelUtil.hasLength(name) &&
            name.equals(obj.getName()));
  }

  /**
   * Return the SchemaObject for the input DBObjectID.
   * @param id
   * @return the object, or null by default
   * @throws DBException
   */
  protected SchemaObject createByIDImpl(DBObjectID id) throws DBException {
    return null;
  }

  /**
   * Return external, authoritative timestamp for cache comparison.
   * This method is only called if the SchemaObject is indeed
   * stamped with a cached timestamp.
   * @param object A SchemaObject with a cached timestamp, as reported
   *    by the object's property list.
   * @return An authoritative timestamp, or null if the property is not
   * being maintained by an external process.
   */
  protected Long getExternalTimestamp(SchemaObject object)
      throws DBException {
    // By default there is no external timestamp, so a cached object
    // is always treated as possibly stale.
    return null;
  }

  /*
   * Mark the SchemaObject for lazy initialization by giving it the
   * DBObjectBuilder registered for its type, if any.
   */
  protected final void markForLazyInit(AbstractSchemaObject object) {
    // Types without a builder leave the object unchanged.
    DBObjectBuilder builder = getBuilderForType(object.getType());
    if (builder != null) {
      object.setBuilder(builder);
    }
  }
  
  protected abstract int getCasePolicy();

  /**
   * Check if quoting is needed as per the case policy.
   */
  protected boolean needsQuoting(String name) {
    boolean result = true;
    if (isValidName(name)) {
      // -1 marks the policy as not yet fetched. getCasePolicy is called once and its result is
      // kept for later calls.
      if (_casePolicy == -1) {
        _casePolicy = getCasePolicy();
      }
      switch (_casePolicy) {        
      case LOWER_CASE_NAME_POLICY: {
        result = ModelUtil.areDifferent(name, name.toLowerCase());
        break;
      }
      case UPPER_CASE_NAME_POLICY: {
        result = ModelUtil.areDifferent(name, name.toUpperCase());
        break;
      }
      case MIXED_CASE_NAME_POLICY:
      default: {
        result = false;
        break;
      }
      }
    }
    return result;
  }

  /**
   * Default toString method for producing printable string.
   * @param obj
   * @return the DBObject name
   */
  public static String convertObject(DBObject obj) {
    // Never returns null: a null object or an empty name gives "".
    String name = (obj != null ? obj.getName() : "");
    // This probably needs more restrictions
    return ModelUtil.hasLength(name) ? name : "";
  }

  /**
   * Default is quote characters.
   */
  public String getIdentifierQuoteString() {
    return "\"";
  }

//====================================
//  DBObjectProvider implementation
//====================================
  protected static final String[] EMPTY_LIST = new String[0];

  /**
   * Only types with a registered builder are listed. The sorted array is built once and kept until
   * _objTypes is reset. registerType resets it when adding an entry, and the unregister methods
   * and destroyCache reset it when removing entries.
   */
  public String[] listObjectTypes() {
    if (_objTypes == null) {
      Set entries = _typeMap.entrySet();
      List l = new ArrayList();
      for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iter.next();
        ObjectTypeEntry typeEntry = (ObjectTypeEntry)entry.getValue();
        if (typeEntry != null) {
          if (typeEntry.getBuilder() != null) {
            l.add(entry.getKey());
          }
        }
      }
      _objTypes = (String[])l.toArray(new String[l.size()]);
      Arrays.sort(_objTypes);
    }
    // The cached array itself is returned, so changing it changes what supportsObjectType
    // searches.
    return _objTypes;
  }

  public boolean supportsObjectType(String type) {
    if (_objTypes == null) {
      // binarySearch needs a sorted array; listObjectTypes sorts it.
      listObjectTypes(); // effect is to populate _objTypes
    }
    // Objects are sorted, lets do a binary search
    return (Arrays.binarySearch(_objTypes, type) >= 0);
  }

  public String[] listObjects(String objectType, Schema schema)
      throws DBException {
    return listObjects(objectType, schema, null);
  }

  public final String[] listObjects(String objectType, Schema schema, String ref)
      throws DBException {
    return listObjectsImpl(objectType, schema, ref);
  }

  public SchemaObject[] listObjects(String[] objectTypes, Schema schema)
      throws DBException {
    return listObjects(objectTypes, schema, null);
  }

  public final SchemaObject[] listObjects(String[] objectTypes, 
                                          Schema schema, String ref)
      throws DBException {
    return listObjectsImpl(objectTypes, schema, ref);
  }

  public SchemaObject getObject(String objectType, Schema schema, String name)
      throws DBException {
    return getObjectImpl(objectType, schema, name);
  }

  /**
   * Every privilege is granted by default.
   */
  public boolean hasPriviledge(String type, Schema schema, String priv) {
    return true;
  }

  public final boolean isValidName(String name) {
    return isValidName(null, name);
  }

  public final boolean isValidName(String type, String name) {
    // An InvalidNameException from validateName becomes false. A null type means no particular
    // object type.
    try {
      validateName(type, name);
      return true;
    } catch (InvalidNameException ine) {
      return false;
    }
  }


  public final void validateName(String name) throws InvalidNameException {
    validateName(null, name);
  }

  public void validateName(String type, String name)
      throws InvalidNameException {
    // Every name is valid by default; subclasses may override.
  }

  /**
   * Throws DBException for a null or empty name and for any result that fails isValidName. With no
   * quote string the name is returned unquoted. Otherwise it is quoted when force is set or
   * needsQuoting says so, and the quoted form must itself be valid. The quote string is trimmed,
   * so an all-blank one counts as none.
   */
  public String quoteIdentifier(String name, boolean force) throws DBException {
    String quote = getIdentifierQuoteString();
    quote = (quote != null ? quote.trim() : "");
    if (!ModelUtil.hasLength(name)) {
      name = null;
    } else {
      if (quote.length() == 0) {
        // TODO Could allow this for validation purposes only.
        if (!isValidName(null, name)) {
          name = null;
        }
      } else {
        if (force || needsQuoting(name)) {
          name = DBUtil.quoteName(name, quote);
          if (!isValidName(null, name)) {
            name = null;
          }
        }
      }
    }
    if (name == null) { 
      throw new DBException(null, "Invalid name");
    }
    return name;
  }

  public String getInternalName(String name, String objectType) {
    return convertToInternal(name);
  }

  public String getInternalName(String name) {
    return getInternalName(name, null);
  }

  /**
   * Turns an external name into its stored form. Surrounding quotes are stripped and doubled inner
   * quotes collapsed, and only an unquoted name is changed by the case policy. With quote " and
   * UPPER_CASE_NAME_POLICY, emp becomes EMP while "Emp" becomes Emp.
   */
  protected String convertToInternal(String name) {
    // Repeated inner quotes are escaped
    // Case conversion policy should be obeyed
    String quote = getIdentifierQuoteString();
    String internalName = name;
    internalName.trim();

    // With no quote string there is nothing to strip, and only the case policy applies.
    if (ModelUtil.hasLength(quote)) {
      int qLen = quote.length();
      int nLen = name.length();
      int idx1 = name.indexOf(quote);
      int idx2 = name.lastIndexOf(quote);
      // A name no longer than the quote string is never stripped, and stripping needs the quote
      // string at both the start and the end.
      if (nLen > qLen) {
        if ((idx1 == 0) && (idx2 == nLen - qLen)) {
          // TODO: Handle situation of entire name consisting
          // of quote char or multiple quote chars
          internalName = name.substring(idx1 + qLen, idx2);
          // idx1 is now index of first quote char (if any) in inner text
          idx1 = internalName.indexOf(quote);
          // Each pair of adjacent quotes collapses to one: with the double-quote string, "a""b"
          // becomes a"b.
          while ((idx1 > -1) && (idx1 < internalName.length())) {
            // idx1 is now known to be at the location of an inner quote
            // Both head and tail need to be preserved, with the repeated
            // inner quote removed in between.
            idx2 = internalName.indexOf(quote, idx1 + qLen);
            if (idx2 == idx1 + qLen) {
              internalName =
                  internalName.substring(0, idx1 + 1) +
                  internalName.substring(idx2 + qLen);
            }
            // Advance idx1 to location of next inner quote, -1 if none
            idx1 = internalName.indexOf(quote, idx1 + qLen);
            }
          }
        }
      }
    // Case conversion applies only when stripping left the name unchanged, so quoted names keep
    // their case.
    if (ModelUtil.areEqual(internalName, name)) {
      // If no mapping yet took place
      if (_casePolicy == -1) {
        _casePolicy = getCasePolicy();
      }
      switch (_casePolicy) {        
      case LOWER_CASE_NAME_POLICY: {
        internalName = name.toLowerCase();
        break;
      }
      case UPPER_CASE_NAME_POLICY: {
        internalName = name.toUpperCase();
        break;
      }
      case MIXED_CASE_NAME_POLICY:
      default : {
        break;
      }
      }
    }
    return internalName;
  }

  public String getExternalName(String name, String objectType) {
    // TODO: Enable logic allowing for immediate return of schema
    // objects' names, so long as they are fully qualified with
    // legal schema names
    return convertToExternal(name);
  }

  public String getExternalName(String name) {
    // TODO: Enable logic allowing for immediate return of schema
    // objects' names, so long as they are fully qualified with
    // legal schema names
    return convertToExternal(name);
  }

  /**
   * A name that quoteIdentifier rejects is returned unchanged rather than throwing.
   */
  protected String convertToExternal(String name) {
    try {
      return quoteIdentifier(name, false);
    } catch (DBException ex) {
      // Don't throw: just return the name unchanged
    };
    return name;
  }

  /**
   * Returns the list of data types of the underlying database
   */
  public DataType[] listSupportedDataTypes() {
    Class clz = getClass();
    // Only the exact JdbcDatabase class uses the ANSI types. Its subclasses look up the types
    // registered for their own class.
    if (clz == JdbcDatabase.class) {
      return DataTypeRegistry.getInstance().getAnsiTypes();
    } else {
      return DataTypeRegistry.getInstance().listDataTypes(getClass());
    }
  }

  /**
   * Returns a native data type from a data type name
   */
  public DataType getDataType(String typeName) {
    DataType type = null;
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    Class clz = getClass();
    if (clz == JdbcDatabase.class) {
      type = dtr.findAnsiType(typeName);
    } else {
      type = dtr.findDataType(typeName, clz);
    }
    // Create and use user data type if not found
    if (type == null) {
      DBUtil.getLogger().info("DataTypeRegistry had no \"" + typeName +
                              "\" for provider " + clz.getName());
      type = dtr.createUserDataType(typeName, clz);
    }
    return type;
  }

  /**
   * Validates the object using the validator registered for its type.
   * @param object The object to validate.
   * @exception ValidationException is thrown if the object does not validate,
   * or no validator is registered for its type.
   */
  public void validateObject(DBObject object) throws ValidationException {
    DBObjectValidator v = getValidatorForType(object.getType());
    // A type without a validator is an error, not a silent pass.
    if (v == null) {
      throw new MissingValidatorException(object);
    }
    v.validateObject(object);
  }

  public void validateObject(DBObject object, String childType) 
      throws ValidationException {
    if (childType == null) {
      validateObject(object);
      return;
    }
    DBObjectValidator v = getValidatorForType(object.getType());
    if (v == null) {
      throw new MissingValidatorException(object);
    }
    v.validateObject(object, childType);
  }

  /**
   * Validates a schema using the validator registered for its type.
   * @param schema the schema to validate
   * @see #validateObject(DBObject)
   */
  public void validateSchema(Schema schema) throws ValidationException {
    validateObject(schema);
  }


  public void validateObject(DBObject original, DBObject update) 
      throws ValidationException {
    // The validator is chosen by the updated object's type.
    DBObjectValidator v = getValidatorForType(update.getType());
    if (v == null) {
      throw new MissingValidatorException(update);
    }
    v.validateObject(original, update);
  }

  public void validateObject(DBObject original, DBObject update, 
                             String childType) 
      throws ValidationException {
    if (childType == null) {
      validateObject(original, update);
      return;
    }
    DBObjectValidator v = getValidatorForType(update.getType());
    if (v == null) {
      throw new MissingValidatorException(update);
    }
    v.validateObject(original, update, childType);
  }
  
  public void validateSchema(Schema original, Schema update) 
      throws ValidationException {
    validateObject(original, update);
  }

  /**
   * Check if a name is valid in the context of the parent,
   * and the child type is unique to the context.
   * 
   * This method respects the keywords "INDEX" and "CONSTRAINT" for
   * uniqueness in the context of a Table.  
   * 
   * @param type a String representing an object type, or a reserved
   * word used in the table context (a virtual type). 
   * @param contextObject a reference to a DBObject which is either
   *             a Schema or a SchemaObject. 
   * @param name the name of a child of the contextObject.
   */
  public void validateUniqueName(String type, DBObject contextObject, String name) 
    throws NameInUseException {
    // Empty names are not checked. Against a schema, INDEX and CONSTRAINT names are compared with
    // the children of that type of every object in it, and other types with the top-level object
    // names. Against a schema object, only its own children of the type are compared.
    if (ModelUtil.hasLength(name)) {
      type = normaliseType(type);
      if (contextObject instanceof Schema) {
        SchemaObject[] schemaObjects = null;
        try {
          // Lists objects of every type with a builder. If listing fails, schemaObjects stays null
          // and the name passes unchecked.
          schemaObjects = listObjects(listObjectTypes(), (Schema)contextObject);
        } catch (DBException x) {
          // What to do?  Just try an offline solution,
          // fail to validate gracefully.
        }
        if (schemaObjects != null) {
          // check the schema objects. Check my children too
          // so that (e.g.) a constraint can't have the same name as 
          // a child index
          for (int i=0; i<schemaObjects.length; i++) {
            if (type.equals("INDEX") || type.equals("CONSTRAINT") ) {
              // Check all children too
              checkChildrenNames(name, schemaObjects[i].getOwnedObjects(type));
            } else {
              if (name.equals(schemaObjects[i].getName())) {
                throw new NameInUseException(name, schemaObjects[i].getName(), schemaObjects[i].getType());
              }
            }
          }
          return;
        }
      } else if (contextObject instanceof SchemaObject) {
        checkChildrenNames(name, contextObject.getOwnedObjects(type));
      }
    }
  }

  public String getUniqueName(String type, DBObject contextObject, String base) {
    Collection names=new ArrayList();
      type = normaliseType(type);
    if (!ModelUtil.hasLength(base)) {
      // With no base, the type name plus 1 is used, such as "INDEX1". The type is normalised
      // first, so "PKConstraint" gives "CONSTRAINT1".
      base = type +1;
    }
    if (contextObject instanceof Schema) {
      SchemaObject[] schemaObjects = null;
      try {
        schemaObjects = listObjects(listObjectTypes(), (Schema)contextObject);
      } catch (DBException x) {
        // What to do?  Just try an offline solution,
        // fail to look up against names that are already in use... 
      }
      // If listing failed, no names are collected and the base is checked against nothing in the
      // schema.
      if (schemaObjects != null) {
        for (int i=0; i<schemaObjects.length; i++) {
          if (type.equals("INDEX") || type.equals("CONSTRAINT") ) {
            // Check all children too
            addChildrenNames(schemaObjects[i].getOwnedObjects(type), names);
          } else {
            names.add(schemaObjects[i].getName());
          }
        }
      }
    } else if (contextObject instanceof SchemaObject) {
      addChildrenNames(contextObject.getOwnedObjects(type), names);
    }
    return DBUtil.getUniqueName(names, base);
  }
  
  private void addChildrenNames(DBObject[] children, Collection names) {
    for (int i=0; i < children.length; i++) {
      names.add(children[i].getName());
    }
  }

  private void checkChildrenNames(String name, DBObject[] children) 
      throws NameInUseException
  {
    for (int i=0; i < children.length; i++) {
      if (name.equals(children[i].getName())) {
        // The exception names the parent that already has a child with this name, not the child.
        throw new NameInUseException(name, children[i].getParent().getName(), 
                                     children[i].getParent().getType());
      }
    }
  }

  /**
   * Normalize the type to the key values used to track types. 
   */
  protected String normaliseType(String type) {
    // The four constraint kinds share one namespace, so "FKConstraint" and "CheckConstraint" both
    // map to "CONSTRAINT". The type must be non-null.
    if (type.equals("UniqueConstraint") ||
        type.equals("PKConstraint") ||
        type.equals("FKConstraint") ||
        type.equals("CheckConstraint")) {
      return "CONSTRAINT";
    }
    return type;
  }

  /**
   * Returns the optional simple name for the DBObjectProvider
   */
  protected abstract String getName();

 /**
  * Is it possible to create the given object. If the requirements are not
  * met for instance if the object already exists then this call returns false.
  * 
  * If the force flag is set though then the requirements are not checked
  * and the call just returns true.
  * 
  * For instance if an IllegalArgumentException would be thrown if the parent
  * doesn't contain this object when creating a child then this method
  * just returns false.
  * @param object
  * @param force
  * @return true if the object can be created
  */
  public abstract boolean canCreate(SchemaObject object, boolean force);

  /**
   * Creates a new object in the database, assuming it can be created.
   * If the force is set to false and canCreate returns false then
   * an exception is thrown.
   * @param object the object to be created
   * @param force defines whether the requirements will be checked as per canCreate
   * @throws DBException
   */
  public abstract void createObject(SchemaObject object, boolean force)
      throws DBException;

  /**
   * Creates a set of objects in the database, assuming they can be created.
   * If the force is set to false then an exception is thrown if canCreate returns false for one 
   * @param objects the object to be created
   * @param force defines whether the requirements will be checked as per canCreate
   * @throws DBException
   */
  public abstract void createObjects(SchemaObject[] objects, boolean force)
      throws DBException;

  /**
   * Returns true if the given object can be deleted which means it exists
   * in the database and there are no children objects or other dependencies.
   * The force flag means that the requirements do not have to be met and the method
   * just returns true
   * @param object
   * @param force
   * @return true if the object can be deleted or force is true.
   */
  public abstract boolean canDelete(SchemaObject object,
                                    boolean force);

  /**
   * Deletes the given object in the database.
   * 
   * If force is false then an exception is thrown if the canDelete method returns false.
   * @param object the object to delete
   * @param force defines whether the requirements will be checked as per canDelete
   * @throws DBException
   */
  public abstract void deleteObject(SchemaObject object, boolean force)
      throws DBException;

  /**
   * Deletes the given set of objects in the database.
   * 
   * If force is false then an exception is thrown if the canDelete method returns false for any
   * of the objects.
   * @param objects the objects to delete
   * @param force defines whether the requirements will be checked as per canDelete
   * @throws DBException
   */
  public abstract void deleteObjects(SchemaObject[] objects, boolean force)
      throws DBException;

  /**
   * Undeletes an object which means that it restores the object in the database
   *
   * @param object the object to undelete
   * @throws DBException
   */
  public abstract void undeleteObject(SchemaObject object) throws DBException;
  
  /**
   * Undeletes a set of objects which means that it restores the objects in the database
   *
   * @param objects the objects to undelete
   * @throws DBException
   */
  public abstract void undeleteObjects(SchemaObject[] objects) throws DBException;

  /**
   * Updates the existing object in the database with the changes in the given update object.
   * The existing object could be the same object passed into this method.
   * @param original
   * @param update
   * @throws DBException
   */
  public abstract void updateObject(SchemaObject original, SchemaObject update)
      throws DBException;

  /**
   * Updates the existing objects in the database with the changes in the given update objects.
   * The existing objects could be the same objects passed into this method.
   * @param originals
   * @param updates
   * @throws DBException
   */
  public abstract void updateObjects(SchemaObject[] originals, SchemaObject[] updates) throws DBException;

  /**
   * Returns the schemas available to the current user
   * @return all the schemas available to the current user
   */
  public abstract Schema[] listSchemas() throws DBException;

  /**
   * Returns the schema for the given name 
   * @param name
   * @throws DBException
   */
  public abstract Schema getSchema(String name) throws DBException;

  /**
   * Returns true if the given schema object can be created in the database
   * or force is true
   * @param schema
   * @param force set to true to avoid the validation
   */
  public abstract boolean canCreate(Schema schema, boolean force);

  /**
   * Creates the given schema in the database
   * if the user has permissions to create it.
   * @param schema       
   * @param force true to turn off validation
   * @throws DBException - if the schema cannot be created such as no permissions
   */
  public abstract void createSchema(Schema schema, boolean force)
      throws DBException;

  /**
   * Returns true if the given schema object can be 
   * deleted from the database
   * @param schema
   * @param force set to true to avoid the validation
   */
  public abstract boolean canDelete(Schema schema, boolean force);

  /**
   * Deletes the schema from the database. 
   * Will delete the schema even if it contains objects
   * @param schema
   * @param force turns off validation for the delete
   * @throws DBException
   */
  public abstract void deleteSchema(Schema schema, boolean force)
      throws DBException;

  /**
   * Updates the database schema with the given schema object
   * @param original
   * @param update
   * @throws DBException
   */
  public abstract void updateSchema(Schema original, Schema update)
      throws DBException;

  /**
   * Per-type registration holding the builder, the validator and two caches of loaded objects: one
   * keyed by schema and name, one by DBObjectID.
   */
  private class ObjectTypeEntry {

    private DBObjectBuilder getBuilder() {
      return _builder;
    }

    private void setBuilder(DBObjectBuilder builder) {
      // A null builder fails this assertion when assertions are enabled.
      assert builder != null;
      _builder = builder;
    }

    private DBObjectValidator getValidator() {
      return _validator;
    }

    private void setValidator(DBObjectValidator validator) {
      _validator = validator;
    }

    private SchemaObject findObject(Schema schema, String name) {
      String key = _getKey(schema, name);
      return (SchemaObject)_objectMap.get(key);
    }

    private SchemaObject findObject(DBObjectID id) {
      return (SchemaObject)_idToObjectMap.get(id);
    }

    /**
     * Objects without an ID are reachable only by schema and name. A later object with the same ID
     * replaces the ID mapping.
     */
    private void cacheObject(SchemaObject object) {
      String key = _getKey(object.getSchema(), object.getName());
      _objectMap.put(key, object);
      // DBObjectIDs are unique
      DBObjectID id = object.getID();
      if (id != null) {
        _idToObjectMap.put(id, object);
      }
    }

    private void updateCachedObject(SchemaObject orig, SchemaObject newObj) {
      // Key and ID are taken before the in-place update because the update can rename or
      // re-identify orig. Both maps are then re-keyed so that lookups by the new name or ID find
      // the same instance.
      String key = _getKey(orig.getSchema(), orig.getName());
      DBObjectID id =  orig.getID();
      DBUtil.updateObjectAndIDs(orig, newObj);
      String key2 = _getKey(orig.getSchema(), orig.getName());
      DBObjectID id2 =  orig.getID();
      if (ModelUtil.areDifferent(key, key2)) {
        // Key has changed
        _objectMap.remove(key);
        _objectMap.put(key2, orig);
      }
      if (ModelUtil.areDifferent(id, id2)) {
        // ID has changed
        if (id != null) {
          _idToObjectMap.remove(id);
        }
        if (id2 != null) {
          _idToObjectMap.put(id2, orig);
        }
      }
      // Fired only after both maps agree with the updated object, so listeners that look it up
      // again find it.
      DBObjectChange.fireObjectUpdated(orig);
    }

    private void clearCache() {
      _objectMap.clear();
      _idToObjectMap.clear();
    }

    private void addObjectToCache(SchemaObject object) {
      SchemaObject old  = findObject(object.getSchema(), object.getName());
      // Re-adding the very same instance is a no-op. A different object under the same schema and
      // name first has the old one removed, which also drops the old ID mapping when it still
      // points at the old object.
      if (old != object) {
        if (old != null) {
          removeObjectFromCache(object.getSchema(), object.getName());
        }

        if (object != null) {
          cacheObject(object);
        }
      }
    }

    private void removeObjectFromCache(Schema schema, String name) {
      SchemaObject obj = (SchemaObject)_objectMap.remove(_getKey(schema, name));
      if (obj != null) {
        // DBObjectIDs are unique
        DBObjectID id = obj.getID();           
        // Another object with the same ID may have been cached since, replacing this one in the ID
        // map. Removing only when the mapping still points at obj keeps that newer entry.
        if (_idToObjectMap.get(id) == obj) {
          // Only remove if old is still the ID's mapped DBObject
          _idToObjectMap.remove(id);
        }
      }
    }

    /**
     * The cache key is the schema name, a newline, then the object name, so schema "HR" and name
     * "EMP" give "HR\nEMP". The separator keeps "A"+"BC" apart from "AB"+"C" as long as names hold
     * no newline. A null schema or schema name gives just "\nEMP", and a null name is appended as
     * the text "null".
     */
    private String _getKey(Schema schema, String name) {
      StringBuffer buf = new StringBuffer();
      String schemaName = (schema != null ? schema.getName() : null);
      if (schemaName != null)
        buf.append(schemaName);
      buf.append('\n');
      buf.append(name);
      return buf.toString();
    }


    private ObjectTypeEntry(String type, DBObjectBuilder builder,
                            DBObjectValidator validator) {
      // Calls this class's own init, which shadows the provider's init, to create the two maps.
      init();
      _type = type;
      _builder = builder;
      _validator = validator;
    }

    // Simple cache mapped from schema+name to object
    private Map   _objectMap;

    // Fail-safe id-indexed cache
    private Map _idToObjectMap;
    
    private String _type;
    private DBObjectBuilder _builder;
    private DBObjectValidator _validator;

    private void init() {
      _objectMap = new HashMap();
      _idToObjectMap = new HashMap();
    }

  }

  /**
   * Maps a type name to its ObjectTypeEntry.
   */
  private Map _typeMap;
  // list of types (sorted) 
  private String[] _objTypes;  
  private int _casePolicy;
  private SchemaObjectManager m_objManager;
  private List m_listeners;
  
  
  /**
   * Initializes the object.
   */
  public AbstractDBObjectProvider() {
    init();
  }
}
