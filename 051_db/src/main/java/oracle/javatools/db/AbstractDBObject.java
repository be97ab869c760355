package oracle.javatools.db;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * AbstractDBObject is a convenience implementation of a
 * DBObject.  It implements a model to provide a name,
 * arbitrary key-value pairs and an ID.
 * <p>In addition to the basic DBObject functionality,
 * this class provides copyToImpl, which makes a deep copy
 * of the property map for subclasses' copyTo methods.  It also
 * provides access to owned objects (via property maps) and
 * managed references (via property maps containing references
 * to other DBObjects).
 * <p>In support of the references and copy model, this
 * implementation also defines equalsImpl(), hashCode(), 
 * compareToImpl(), and toString().  These 
 * methods make the underlying assumption that DBObjects
 * of the same class have the same uniqueness constraint;
 * if that is not true, subclasses should override these.
 */
public abstract class AbstractDBObject implements DBObject {

  private String _name;
  private Map<Object,Object> _props;
  private transient DBObjectID _id;

  protected AbstractDBObject() {}
  protected AbstractDBObject(String name) {
    this(name,null);
  }
  protected AbstractDBObject(String name, DBObjectID id) {
    _name = name;
    _id = id;
  }

  // copyTo with no DBObject parent
  // does not pass ID to copy
  public final Object copyTo(Object target) {
    return(copyTo((DBObject)target, null, (IDPolicy)null));
  }

  // copyTo with the temporary ID policy
  public final DBObject copyTo(DBObject target, boolean includeID) {
    return(copyTo(target,null, TEMP_ID_POLICY));
  }
  
  // primary copyTo, most fully parameterized
  public abstract DBObject copyTo(DBObject target, DBObject copyParent,
                                  IDPolicy idPolicy );

  /**
   * The copy must be a different object: its existing properties are cleared before the source's
   * are read, so copying onto itself would wipe the source.
   */
  protected void copyToImpl(AbstractDBObject copy, DBObject copyParent, IDPolicy idPolicy) {
    if (this == copy) {
      throw new IllegalStateException("cannot copy an object to itself");
    }
    copy._name = _name;
    if(_props != null) {
      if(copy._props != null) {
        // Properties already on the target are dropped, so the copy ends up with exactly the
        // source's keys. setProperty creates the target's map when it has none.
        copy._props.clear();
      }
      for(Object key : _props.keySet()) {
        Object value = _props.get((String)key);
        value = copyObject(value,copy,idPolicy);
        copy.setProperty((String)key,value);
      }
    }
    else
      copy._props = null;

    // last task for this call is to set new ID,
    // after all properties have been copied
    if (idPolicy != null)
      idPolicy.setCopyID(this,copy);
  }

  /**
   * Owned DBObjects are copied with the new copy as their parent and the same idPolicy, so nested
   * children get their IDs by the same rule. Copyable values are copied with no target.
   */
  private Object copyObject(Object value, DBObject copy, IDPolicy idPolicy)
  {
    // very simple rule here:
    // if the value is a DBO, ask it to copy itself
    // otherwise, is it a Copyable -- in which case ask it to copy itself
    // arrays and maps are copied element by element
    // otherwise, just share the value with the copy
    if(value instanceof AbstractDBObject)
      value = ((AbstractDBObject)value).copyTo(null,copy,idPolicy);
    else if(value instanceof Copyable)
      value = ((Copyable)value).copyTo(null);
    else if(value instanceof Object[]) // arrays
    {
      // The new array keeps the source's component type, so a DBObject[] value stays a DBObject[]
      // and getOwnedObjectsImpl still finds its elements.
      Object[] newArray = (Object[])Array.newInstance(value.getClass().getComponentType(),
                                                      ((Object[])value).length);
      for(int i=0; i<newArray.length; i++)
        newArray[i] = copyObject(((Object[])value)[i],copy,idPolicy);
      value = newArray;
    }
    else if(value instanceof Map)  // map
    {
      // copy background map -- copy out elements
      Map newMap = new HashMap();
      // Keys are shared and only values are copied. The result is always a HashMap, whatever map
      // class the source used.
      for(Map.Entry<Map.Entry,Map.Entry> e : ((Map<Map.Entry,Map.Entry>)value).entrySet())
        newMap.put(e.getKey(),copyObject(e.getValue(),copy,idPolicy));
      value = newMap;
    }
    return value;
  }
  
  protected boolean equalsImpl(AbstractDBObject other) {
    return(ModelUtil.areEqual(_name,other._name) && 
           ModelUtil.areEqual(_props,other._props));
  }
  
  /**
   * The order is case sensitive. A null name sorts before any non-null name, and two null names
   * compare equal.
   */
  protected int compareToImpl(AbstractDBObject target) {
    String otherName = target.getName();
    // case sensitive
    return(_name == null ? otherName == null ? 0  : -1 :
           otherName == null ? 1 : _name.compareTo(otherName));
  }

  // implement toString and hashCode for predictable behavior 
  // in collections
  // children may want to override these to just dump out the name, and/or
  // to register their uniqueness in a less restrictive way as a strict
  // identity...
  @Override
  public String toString() {
    // Returns null when the name is null.
    return(getName());
  }
  // as described above, the default implementation expects that 
  // the name defines identity
  @Override
  public int hashCode() {
    // Objects equal under equalsImpl share a name and therefore this hash. Objects that differ
    // only in properties collide.
    return(_name != null ? _name.hashCode() : 0);
  }
  
  // subclasses add the IDs of the objects they reference
  protected void getReferenceIDsImpl(Collection<DBObjectID> refs) {}

  public void setName(String name)
  {
    _name = name;
  }
  public String getName()
  {
    return(_name);
  }
  public void setID(DBObjectID id)
  {
    _id = id;
  }
  public DBObjectID getID()
  {
    return(_id);
  }
     
  /**
   * An empty map is reported as null, so callers treat "no map" and "no entries" alike.
   */
  public Map getProperties()
    { return(_props != null && !_props.isEmpty() ? _props : null); }
  public Object getProperty(String key)
    { return(_props == null ? null : _props.get(key)); }
  public Object getProperty(String key, Object defaultValue)
  {
    // Falls back to defaultValue both when there is no map and when the key is absent.
    Object value = _props == null ? defaultValue : _props.get(key);
    return (value != null) ? value : defaultValue;
  }
  /**
   * The given map is held as is, not copied, so later setProperty calls change the caller's map.
   */
  public void setProperties(Map properties)
    { _props = properties; }
  public void setProperty(String key, Object value) {
    // A null key is ignored. A null value removes the key, so this method never stores null
    // values.
    if(key != null) {
      if(_props == null)
        _props = new HashMap<Object,Object>();
      if(value == null)
        _props.remove(key);
      else
        _props.put(key,value);
    }
  }

  
  
  public final DBObject[] getOwnedObjects() 
    { return(getOwnedObjects((String[])null)); }
 
  public final DBObject[] getOwnedObjects(String ... types)
  {
    Collection<DBObject> kids = new ArrayList<DBObject>();
    getOwnedObjectsImpl(kids,types);
    return(kids.toArray(new DBObject[kids.size()]));
  }
  public final DBObject findOwnedObject(String type, String name)
  {
    // A null name never matches.
    if(name != null) {
      DBObject[] kids = getOwnedObjects(type);
      for(int i=0; i<kids.length; i++) {
        if(name.equals(kids[i].getName()))
          return(kids[i]);
      }
    }
    return(null);
  }
  public final DBObject findOwnedObject(DBObjectID id)
  {
    // Only owned objects of the ID's type are searched, matched with equals(id, true). id must not
    // be null.
    DBObject[] kids = getOwnedObjects(id.getType());
    for(int i=0; i<kids.length; i++) {
      if(id.equals(kids[i].getID(),true))
        return(kids[i]);
    }
    return(null);
  }
  /**
   * Adds all DBObjects represented by this object's property map
   * and that match the types list.
   */
  protected void getOwnedObjectsImpl(Collection<DBObject> objs, String ... types) 
  {
    if(_props != null) {
      // Only direct DBObject values and DBObject[] values count as owned. DBObjects held inside
      // maps or other collections are not returned.
      for(Object value : _props.values()) {
        if(value instanceof DBObject ) {
          if(includesType(((DBObject)value).getType(),types))
            objs.add((DBObject)value);
        }
        else if(value instanceof DBObject[]) {
          DBObject[] objects = (DBObject[])value;
          for(int i=0; i<objects.length; i++) {
            DBObject dbo = objects[i];
            if(includesType(dbo.getType(),types))
              objs.add(dbo);
          }
        }
      }
    }
  }
  
  protected final boolean includesType(String type, String ... types)
  {
    // A null types array, or one holding only nulls, matches every type.
    if(!ModelUtil.hasNonNullElement(types))
      return(true);
    for(int i=0; i<types.length; i++) {
      if(types[i].equals(type))
        return(true);
    }
    return(false);
  }

  
  public final DBObjectID[] getReferenceIDs() 
  {
    Collection<DBObjectID> refs = new ArrayList<DBObjectID>();
    getReferenceIDsImpl(refs);
    return(refs.toArray(new DBObjectID[refs.size()]));
  }
  
  public boolean replaceReferenceIDs(Map<DBObjectID,DBObjectID> idMap)
  {
    boolean changed = false;
    if(_props != null) {
      // Only values that are themselves DBObjectIDs are replaced; IDs inside arrays, maps or owned
      // objects are left alone. entry.setValue changes the value in place, so the keys stay
      // untouched while iterating.
      for(Map.Entry<Object,Object> entry : _props.entrySet())
      {
        Object value = entry.getValue();
        if(value instanceof DBObjectID &&
           idMap.containsKey((DBObjectID)value)) {
          entry.setValue(idMap.get((DBObjectID)value));
          changed = true;
        }
      }
    }
    return(changed);
  }
  
  /**
   * This default "temporary id policy" gives the copy a
   * temporary ID created from the copy and the original.
   */
  static IDPolicy TEMP_ID_POLICY = 
    new IDPolicy() {
      public void setCopyID(DBObject original, DBObject copy) {
      // The copy's properties are already filled in when its temporary ID is built from it and the
      // original.
      copy.setID(TemporaryObjectID.createID(copy, original)); } };

  /**
   * This optional copyTo "ID Policy" copies the original object's 
   * ID to the copy.
   */
  static IDPolicy COPY_ID_POLICY = 
    new IDPolicy() {
      public void setCopyID(DBObject original, DBObject copy) {
        // The copy holds the same ID object as the original.
        copy.setID(original.getID()); } };
  
  public static interface IDPolicy {
    public void setCopyID(DBObject original, DBObject copy);
  }
  
}
