package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ModelUtil;

/**
 *  A default implementation of <code>Folder</code>.
 */
public class DefaultFolder extends DefaultElement implements Folder
{

  /**
   *  Creates a new <code>DefaultFolder</code> with no children.
   */
  public DefaultFolder()
  {
    super();
    init();
  }

  // Initializes the child list
  private void init()
  {
    // This list is also the lock for every access to the children, so it must not be reassigned
    // while other threads may hold or wait on it.
    _children = new ArrayList();
  }

  /**
   *  Returns <code>true</code> to indicate that this folder may have
   *  children.
   */
  public boolean mayHaveChildren()
  {
    return true;
  }

  /**
   *  Returns the contents of this folder as an iterator. Changes to this
   *  folder will not be reflected in the returned iterator, nor will changes 
   *  to the iterator affect this folder.
   */
  public Iterator getChildren()
  {
    ArrayList children;
    synchronized(_children) 
    {
      // The copy is taken under the lock, so callers can iterate freely while other threads add or
      // remove children.
      children = new ArrayList(_children);
    }
    return children.iterator();
  }

  /**
   *  Returns the default folder icon. Sub-classes should override this
   *  method to provide folder-specific icons.
   */
  public Icon getIcon()
  {
    return IdeIcons.getIcon(4);
  }

  /**
   *  Returns <code>true</code> if the specified element is non-null.
   */
  public boolean canAdd(Element element)
  {
    return (element != null);
  }

  /**
   *  Adds the specified <code>Element</code> to this folder.
   *
   *  @return <code>true</code> if the add operation succeeds; 
   *          <code>false</code> if the add failed or if the specified 
   *          element was <code>null</code> or already contained by the
   *          folder.
   */
  public boolean add(Element element)
  {
    if (element == null)
      return false;

    // The contains check and the add share one lock, so two threads cannot both add the same
    // element; this keeps each child in the list at most once.
    synchronized(_children) 
    {
      if (!_children.contains(element))
        return _children.add(element);
      else
        return false;
    }
  }

  /**
   *  Returns <code>true</code> if the specified <code>Element</code>
   *  is non-null.
   */
  public boolean canRemove(Element element)
  {
    return (element != null);
  }

  /**
   *  Removes the specified <code>Element</code> from this folder.
   *
   *  @return <code>true</code> if the remove operation succeeds; 
   *          <code>false</code> if the remove failed or if the specified 
   *          element was <code>null</code> or was not contained by the
   *          folder.
   */
  public boolean remove(Element element)
  {
    if (element == null)
      return false;

    synchronized(_children) 
    {
      // Since add rejects duplicates, removing the first occurrence removes the element entirely.
      if (_children.contains(element))
        return _children.remove(element);
      else
        return false;
    }
  }

  /**
   *  Returns <code>true</code> if this folder contains the specified child.
   */
  public boolean containsChild(Element child)
  {
    synchronized(_children) 
    {
      return _children.contains(child);
    }
  }

  /**
   *  Returns the number of elements contained in this folder.
   */
  public int size()
  {
    synchronized(_children) 
    {
      return _children.size();
    }
  }

  /**
   *  Removes all of the children in this folder.
   */
  public void removeAll()
  {
    synchronized(_children) 
    {
      _children.clear();
    }
  }

  /**
   *  Used by subclasses to implement <code>equals</code>.
   */
  protected final boolean equalsImpl(DefaultFolder defaultFolder)
  {
    return ModelUtil.areEqual(_children, defaultFolder._children);
  }

  /**
   *  Used by subclasses to implement <code>copyTo</code>.
   */
  protected final void copyToImpl(DefaultFolder copy)
  {
    ArrayList childrenCopy;
    // The source list is copied before the copy's lock is taken, so the two locks are never held
    // together. Two folders copying into each other at the same time therefore cannot deadlock.
    synchronized(_children)
    {
      childrenCopy = new ArrayList(_children);
    }
    synchronized(copy._children)
    {
      copy._children.clear();
      copy._children.addAll(childrenCopy);
    }
  }

  /**
   *  The list of child elements managed by this <code>DefaultFolder</code>.
   */
  protected ArrayList _children;
}
