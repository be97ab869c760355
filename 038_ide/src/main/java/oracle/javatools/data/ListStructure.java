package oracle.javatools.data;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.Copyable;

/**
 * An ordered list of settings values (strings, boxed primitives, URLs, hashes and lists), the
 * list counterpart of {@link HashStructure}. Changes mark it dirty.
 */
public class ListStructure extends AbstractList implements Copyable
{
  private final List _list = new ArrayList();
  private boolean _dirty;
  /** The hash this list is held in, and its key there; changes are reported through it. */
  private HashStructure _owner;
  private String _ownerKey;

  protected ListStructure()
  {
  }

  public static ListStructure newInstance()
  {
    return new ListStructure();
  }

  public Object get(int index)
  {
    return _list.get(index);
  }

  public int size()
  {
    return _list.size();
  }

  public Object set(int index, Object element)
  {
    _dirty = true;
    final Object old = _list.set(index, own(element));
    changed();
    return old;
  }

  public void add(int index, Object element)
  {
    _dirty = true;
    _list.add(index, own(element));
    changed();
  }

  public Object remove(int index)
  {
    _dirty = true;
    final Object old = _list.remove(index);
    changed();
    return old;
  }

  void setOwner(HashStructure owner, String key)
  {
    _owner = owner;
    _ownerKey = key;
  }

  private Object own(Object element)
  {
    if (element instanceof HashStructure)
      ((HashStructure) element)._ownerList = this;
    return element;
  }

  /** Reports a change of a hash that this list holds as a change of the list. */
  void changed(HashStructure element)
  {
    for (int i = 0; i < _list.size(); i++)
      if (_list.get(i) == element)
      {
        changed();
        return;
      }
  }

  /** Reports the list's new contents (a copy) as a change of its key in the owning hash. */
  private void changed()
  {
    if (_owner != null && _owner.getObject(_ownerKey) == this)
      _owner.fireChange(new ChangeInfo(_ownerKey, ChangeInfo.VALUE_SET, null, copyTo(null)));
  }

  public boolean isDirty()
  {
    if (_dirty)
      return true;
    for (int i = 0; i < _list.size(); i++)
    {
      final Object v = _list.get(i);
      if (v instanceof HashStructure && ((HashStructure) v).isDirty())
        return true;
      if (v instanceof ListStructure && ((ListStructure) v).isDirty())
        return true;
    }
    return false;
  }

  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
    for (int i = 0; i < _list.size(); i++)
    {
      final Object v = _list.get(i);
      if (v instanceof HashStructure)
        ((HashStructure) v).markDirty(dirty);
      else if (v instanceof ListStructure)
        ((ListStructure) v).markDirty(dirty);
    }
  }

  /**
   * Replaces the target's elements by a deep copy of this list.
   */
  public Object copyTo(Object target)
  {
    final ListStructure copy = target != null ? (ListStructure) target : newInstance();
    if (copy == this)
      return copy;
    copy._list.clear();
    for (int i = 0; i < _list.size(); i++)
      copy._list.add(copy.own(HashStructure.copyValue(_list.get(i))));
    copy._dirty = true;
    return copy;
  }

  /**
   * Makes this list hold the elements of <code>other</code>, in its order.
   */
  public void mirror(List other)
  {
    _list.clear();
    for (int i = 0; i < other.size(); i++)
      _list.add(own(other.get(i)));
    _dirty = true;
    changed();
  }
}
