package oracle.javatools.data;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.util.Copyable;

/**
 * A tree of named settings. Each key of a hash holds a string, a URL, a nested hash or a
 * {@link ListStructure}; booleans and ints are held as their string form, which is how they are
 * written to XML. Changes mark the hash dirty until {@link #markDirty(boolean)} clears it.
 */
public class HashStructure implements Copyable
{
  private final Map _map = new LinkedHashMap();
  private boolean _dirty;
  private Dirtyable _parentDirtyable;
  private final List _listeners = new ArrayList();
  /** The hash this one is held in, and its key there; changes are reported up through it. */
  private HashStructure _owner;
  private String _ownerKey;
  /** The list this hash is held in, if any; its changes are reported as the list's. */
  ListStructure _ownerList;
  /** The changes made while a batch runs, told to the listeners when it ends. */
  private List _batch;

  protected HashStructure()
  {
  }

  public static HashStructure newInstance()
  {
    return new HashStructure();
  }

  // ------------------------------------------------------------------ generic access

  public Object getObject(String key)
  {
    return _map.get(key);
  }

  public Object putObject(String key, Object value)
  {
    changed();
    final Object old = _map.put(key, value);
    if (value instanceof HashStructure)
    {
      ((HashStructure) value)._owner = this;
      ((HashStructure) value)._ownerKey = key;
    }
    else if (value instanceof ListStructure)
    {
      ((ListStructure) value).setOwner(this, key);
    }
    fireChange(new ChangeInfo(key, ChangeInfo.VALUE_SET, old, value));
    return old;
  }

  public Object remove(String key)
  {
    if (!_map.containsKey(key))
      return null;
    changed();
    final Object old = _map.remove(key);
    fireChange(new ChangeInfo(key, ChangeInfo.VALUE_REMOVED, old, null));
    return old;
  }

  // ------------------------------------------------------------------ change listeners

  /**
   * Listeners, and the parent dirtyable, are told of every change to this hash and to the hashes
   * and lists under it; the property name of a change under a nested hash is its path, keys
   * joined by '/'.
   */
  public void addStructureChangeListener(StructureChangeListener l)
  {
    synchronized (_listeners)
    {
      if (!_listeners.contains(l))
        _listeners.add(l);
    }
  }

  public void removeStructureChangeListener(StructureChangeListener l)
  {
    synchronized (_listeners)
    {
      _listeners.remove(l);
    }
  }

  void fireChange(ChangeInfo change)
  {
    // Only a change of a value that is written (see persistentKeySet) makes the parent dirty.
    if (_parentDirtyable != null &&
        (isWritten(change.getNewValue()) || isWritten(change.getOldValue())))
      _parentDirtyable.markDirty(true);
    final Object[] listeners;
    synchronized (_listeners)
    {
      listeners = _listeners.toArray();
    }
    if (_batch != null)
    {
      _batch.add(change);
    }
    else if (listeners.length > 0)
    {
      final StructureChangeEvent e = new StructureChangeEvent(this, new ChangeInfo[] { change });
      for (int i = 0; i < listeners.length; i++)
        ((StructureChangeListener) listeners[i]).structureValuesChanged(e);
    }
    if (_owner != null && _owner.getObject(_ownerKey) == this)
    {
      _owner.fireChange(new ChangeInfo(_ownerKey + "/" + change.getPropertyName(),
                                       change.getChangeType(), change.getOldValue(),
                                       change.getNewValue()));
    }
    else if (_ownerList != null)
    {
      _ownerList.changed(this);
    }
  }

  /**
   * Replays changes recorded on another hash (e.g. by a ChangeBuffer): each value is set or
   * removed at its path; hashes and lists are copied in.
   */
  public void applyChanges(ChangeInfo[] changes)
  {
    for (int i = 0; i < changes.length; i++)
    {
      final String path = changes[i].getPropertyName();
      HashStructure target = this;
      String key = path;
      int slash;
      while ((slash = key.indexOf('/')) >= 0)
      {
        target = target.getOrCreateHashStructure(key.substring(0, slash));
        key = key.substring(slash + 1);
      }
      if (changes[i].getChangeType() == ChangeInfo.VALUE_REMOVED)
        target.remove(key);
      else
        target.putObject(key, copyValue(changes[i].getNewValue()));
    }
  }

  /**
   * Marks this hash dirty; the parent dirtyable is told by fireChange.
   */
  void changed()
  {
    _dirty = true;
  }

  /**
   * The object told, through markDirty(true), whenever this hash changes; null for none.
   */
  public void setParentDirtyable(Dirtyable parent)
  {
    _parentDirtyable = parent;
  }

  public boolean containsKey(String key)
  {
    return _map.containsKey(key);
  }

  public Set keySet()
  {
    return Collections.unmodifiableSet(_map.keySet());
  }

  /**
   * The keys whose values are written when the hash is saved: null, strings, URLs, hashes and
   * lists. Values of other types live only in memory.
   */
  public Set persistentKeySet()
  {
    final Set keys = new LinkedHashSet();
    for (Iterator it = _map.entrySet().iterator(); it.hasNext(); )
    {
      final Map.Entry e = (Map.Entry) it.next();
      final Object v = e.getValue();
      if (v == null || isWritten(v))
        keys.add(e.getKey());
    }
    return keys;
  }

  private static boolean isWritten(Object v)
  {
    return v instanceof String || v instanceof URL || v instanceof HashStructure ||
      v instanceof ListStructure;
  }

  public int size()
  {
    return _map.size();
  }

  // ------------------------------------------------------------------ strings

  public String getString(String key)
  {
    return getString(key, null);
  }

  public String getString(String key, String defaultValue)
  {
    final Object o = getObject(key);
    return o != null ? o.toString() : defaultValue;
  }

  public void putString(String key, String value)
  {
    putObject(key, value);
  }

  // ------------------------------------------------------------------ booleans

  public boolean getBoolean(String key)
  {
    return getBoolean(key, false);
  }

  /**
   * A missing or unset key gives the default; otherwise the value is true only when its text is
   * "true" (any case).
   */
  public boolean getBoolean(String key, boolean defaultValue)
  {
    final Object o = getObject(key);
    if (o == null)
      return defaultValue;
    return Boolean.valueOf(o.toString().trim()).booleanValue();
  }

  public void putBoolean(String key, boolean value)
  {
    putObject(key, String.valueOf(value));
  }

  // ------------------------------------------------------------------ ints

  public int getInt(String key)
  {
    return getInt(key, 0);
  }

  /**
   * A missing key, or one whose text is not a number, gives the default.
   */
  public int getInt(String key, int defaultValue)
  {
    final Object o = getObject(key);
    if (o == null)
      return defaultValue;
    try
    {
      return Integer.parseInt(o.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public void putInt(String key, int value)
  {
    putObject(key, String.valueOf(value));
  }

  // ------------------------------------------------------------------ URLs

  public URL getURL(String key)
  {
    return getURL(key, null);
  }

  public URL getURL(String key, URL defaultValue)
  {
    final Object o = getObject(key);
    return o instanceof URL ? (URL) o : defaultValue;
  }

  public void putURL(String key, URL url)
  {
    putObject(key, url);
  }

  /**
   * Stores a URL that stands for a location chosen by the user (such as a file name prefix)
   * rather than an existing file; it is kept and written like any other URL.
   */
  public void putPlaceholderURL(String key, URL url)
  {
    putObject(key, url);
  }

  // ------------------------------------------------------------------ nested structures

  public HashStructure getHashStructure(String key)
  {
    final Object o = getObject(key);
    return o instanceof HashStructure ? (HashStructure) o : null;
  }

  public void putHashStructure(String key, HashStructure hash)
  {
    putObject(key, hash);
  }

  public HashStructure getOrCreateHashStructure(String key)
  {
    HashStructure hash = getHashStructure(key);
    if (hash == null)
    {
      hash = newInstance();
      putHashStructure(key, hash);
    }
    return hash;
  }

  public ListStructure getListStructure(String key)
  {
    final Object o = getObject(key);
    return o instanceof ListStructure ? (ListStructure) o : null;
  }

  public void putListStructure(String key, ListStructure list)
  {
    putObject(key, list);
  }

  public ListStructure getOrCreateListStructure(String key)
  {
    ListStructure list = getListStructure(key);
    if (list == null)
    {
      list = ListStructure.newInstance();
      putListStructure(key, list);
    }
    return list;
  }

  /**
   * The list under the key, or an empty list when the key holds none.
   */
  public List getAsList(String key)
  {
    final ListStructure list = getListStructure(key);
    return list != null ? (List) list : Collections.EMPTY_LIST;
  }

  // ------------------------------------------------------------------ dirty state

  /**
   * True when this hash, or a hash or list under it, changed since it was last marked clean.
   */
  public boolean isDirty()
  {
    if (_dirty)
      return true;
    for (Iterator it = _map.values().iterator(); it.hasNext(); )
    {
      final Object v = it.next();
      if (v instanceof HashStructure && ((HashStructure) v).isDirty())
        return true;
      if (v instanceof ListStructure && ((ListStructure) v).isDirty())
        return true;
    }
    return false;
  }

  /**
   * Sets the dirty state of this hash and of every hash and list under it.
   */
  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
    for (Iterator it = _map.values().iterator(); it.hasNext(); )
    {
      final Object v = it.next();
      if (v instanceof HashStructure)
        ((HashStructure) v).markDirty(dirty);
      else if (v instanceof ListStructure)
        ((ListStructure) v).markDirty(dirty);
    }
  }

  /**
   * Runs the changes made by <code>changes</code> as one batch: the listeners are told of them
   * in one event when it ends, not of each step (e.g. a list emptied before it is filled again).
   */
  public void applyBatchChanges(Runnable changes)
  {
    if (_batch != null)
    {
      changes.run();
      return;
    }
    _batch = new ArrayList();
    try
    {
      changes.run();
    }
    finally
    {
      final ChangeInfo[] held = (ChangeInfo[]) _batch.toArray(new ChangeInfo[_batch.size()]);
      _batch = null;
      final Object[] listeners;
      synchronized (_listeners)
      {
        listeners = _listeners.toArray();
      }
      for (int i = 0; held.length > 0 && i < listeners.length; i++)
        ((StructureChangeListener) listeners[i]).structureValuesChanged(
          new StructureChangeEvent(this, held));
    }
  }

  // ------------------------------------------------------------------ chains

  /**
   * A view over several hashes, the first one first: a key is read from the first hash that
   * holds it, and a nested hash is read as the chain of the nested hashes of the same key. A
   * change is written to the hash that already holds the key (the last one if none does), so
   * the hash a value comes from keeps it.
   */
  public static HashStructure newChainForStatusQuo(HashStructure[] hashes)
  {
    return new Chain(hashes, false);
  }

  /**
   * Like {@link #newChainForStatusQuo(HashStructure[])}, but every change is written to the first
   * hash, so it overrides the later ones.
   */
  public static HashStructure newChainForOverriding(HashStructure[] hashes)
  {
    return new Chain(hashes, true);
  }

  private static final class Chain extends HashStructure
  {
    private final HashStructure[] _hashes;
    private final boolean _overriding;

    Chain(HashStructure[] hashes, boolean overriding)
    {
      _hashes = hashes.clone();
      _overriding = overriding;
    }

    private HashStructure holder(String key)
    {
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null && _hashes[i].containsKey(key))
          return _hashes[i];
      }
      return null;
    }

    private HashStructure target(String key)
    {
      final HashStructure holder = _overriding ? null : holder(key);
      return holder != null ? holder : _hashes[_overriding ? 0 : _hashes.length - 1];
    }

    public Object getObject(String key)
    {
      final HashStructure holder = holder(key);
      return holder != null ? holder.getObject(key) : null;
    }

    public Object putObject(String key, Object value)
    {
      final Object old = target(key).putObject(key, value);
      fireChange(new ChangeInfo(key, ChangeInfo.VALUE_SET, old, value));
      return old;
    }

    public Object remove(String key)
    {
      final HashStructure target = target(key);
      if (!target.containsKey(key))
        return null;
      final Object old = target.remove(key);
      fireChange(new ChangeInfo(key, ChangeInfo.VALUE_REMOVED, old, null));
      return old;
    }

    public boolean containsKey(String key)
    {
      return holder(key) != null;
    }

    public Set keySet()
    {
      final Set keys = new LinkedHashSet();
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null)
          keys.addAll(_hashes[i].keySet());
      }
      return Collections.unmodifiableSet(keys);
    }

    public Set persistentKeySet()
    {
      final Set keys = new LinkedHashSet();
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null)
          keys.addAll(_hashes[i].persistentKeySet());
      }
      return keys;
    }

    public int size()
    {
      return keySet().size();
    }

    public HashStructure getHashStructure(String key)
    {
      final java.util.List nested = new java.util.ArrayList();
      for (int i = 0; i < _hashes.length; i++)
      {
        final HashStructure h = _hashes[i] != null ? _hashes[i].getHashStructure(key) : null;
        if (h != null)
          nested.add(h);
      }
      if (nested.isEmpty())
        return null;
      if (nested.size() == 1)
        return (HashStructure) nested.get(0);
      return new Chain((HashStructure[]) nested.toArray(new HashStructure[nested.size()]),
                       _overriding);
    }

    public HashStructure getOrCreateHashStructure(String key)
    {
      final HashStructure h = getHashStructure(key);
      return h != null ? h : target(key).getOrCreateHashStructure(key);
    }

    public ListStructure getOrCreateListStructure(String key)
    {
      final ListStructure l = getListStructure(key);
      return l != null ? l : target(key).getOrCreateListStructure(key);
    }

    public boolean isDirty()
    {
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null && _hashes[i].isDirty())
          return true;
      }
      return false;
    }

    public void markDirty(boolean dirty)
    {
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null)
          _hashes[i].markDirty(dirty);
      }
    }

    public void setParentDirtyable(Dirtyable parent)
    {
      for (int i = 0; i < _hashes.length; i++)
      {
        if (_hashes[i] != null)
          _hashes[i].setParentDirtyable(parent);
      }
    }
  }

  // ------------------------------------------------------------------ copy and compare

  /**
   * Replaces the target's contents by a deep copy of this hash; nested hashes and lists are
   * copied, strings and URLs shared.
   */
  public Object copyTo(Object target)
  {
    final HashStructure copy = target != null ? (HashStructure) target : newInstance();
    if (copy == this)
      return copy;
    // Read through the accessors, so a chain copies the merged view of its hashes.
    final Map copied = new LinkedHashMap();
    for (Iterator it = keySet().iterator(); it.hasNext(); )
    {
      final String key = (String) it.next();
      final HashStructure nested = getHashStructure(key);
      copied.put(key, copyValue(nested != null ? nested : getObject(key)));
    }
    copy._map.clear();
    copy._map.putAll(copied);
    for (Iterator it = copied.entrySet().iterator(); it.hasNext(); )
    {
      final Map.Entry e = (Map.Entry) it.next();
      if (e.getValue() instanceof HashStructure)
      {
        ((HashStructure) e.getValue())._owner = copy;
        ((HashStructure) e.getValue())._ownerKey = (String) e.getKey();
      }
      else if (e.getValue() instanceof ListStructure)
      {
        ((ListStructure) e.getValue()).setOwner(copy, (String) e.getKey());
      }
    }
    copy._dirty = true;
    return copy;
  }

  static Object copyValue(Object v)
  {
    if (v instanceof HashStructure)
      return ((HashStructure) v).copyTo(null);
    if (v instanceof ListStructure)
      return ((ListStructure) v).copyTo(null);
    return v;
  }

  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof HashStructure))
      return false;
    return contents().equals(((HashStructure) o).contents());
  }

  public int hashCode()
  {
    return contents().hashCode();
  }

  public String toString()
  {
    return contents().toString();
  }

  private Map contents()
  {
    final Map m = new LinkedHashMap();
    for (Iterator it = keySet().iterator(); it.hasNext(); )
    {
      final String key = (String) it.next();
      final HashStructure nested = getHashStructure(key);
      m.put(key, nested != null ? nested : getObject(key));
    }
    return m;
  }
}
