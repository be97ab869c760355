package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;
import oracle.javatools.marshal.ObjectStore;

/**
 * A Node that is a Folder of Elements and whose content is read from and written to its URL
 * through an {@link ObjectStore}. Loading reads the stored object and copies it into this node;
 * saving writes {@link #getObjectStoreTarget()}.
 */
public abstract class DataContainer extends Node implements Folder
{
  private List _listOfChildren;
  private ObjectStore _objectStore;

  protected DataContainer()
  {
    super();
    initListOfChildren();
  }

  protected DataContainer(URL url)
  {
    super(url);
    initListOfChildren();
  }

  void initListOfChildren()
  {
    _listOfChildren = new ArrayList();
  }

  public List getListOfChildren()
  {
    ensureLoad();
    return _listOfChildren;
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  public Iterator getChildren()
  {
    List children = getListOfChildren();
    if (children == null)
    {
      return null;
    }
    synchronized (children)
    {
      return new ArrayList(children).iterator();
    }
  }

  public boolean canAdd(Element element)
  {
    return element != null;
  }

  public boolean add(Element element)
  {
    List children = getListOfChildren();
    synchronized (children)
    {
      if (!canAdd(element) || children.contains(element))
      {
        return false;
      }
      children.add(element);
    }
    markDirty(true);
    return true;
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  public boolean remove(Element element)
  {
    List children = getListOfChildren();
    boolean removed;
    synchronized (children)
    {
      removed = children.remove(element);
    }
    if (removed)
    {
      markDirty(true);
    }
    return removed;
  }

  public boolean containsChild(Element child)
  {
    List children = getListOfChildren();
    synchronized (children)
    {
      return children.contains(child);
    }
  }

  public int size()
  {
    List children = getListOfChildren();
    synchronized (children)
    {
      return children.size();
    }
  }

  public void removeAll()
  {
    List children = getListOfChildren();
    synchronized (children)
    {
      children.clear();
    }
    markDirty(true);
  }

  /**
   * Returns the store that reads and writes this container's URL, made once by
   * {@link #newObjectStore()}.
   */
  protected final synchronized ObjectStore getObjectStore()
  {
    if (_objectStore == null)
    {
      _objectStore = newObjectStore();
    }
    return _objectStore;
  }

  /**
   * Makes the store for this container; the default one maps the object to XML.
   */
  protected ObjectStore newObjectStore()
  {
    return Object2Dom.newInstance();
  }

  /**
   * Returns the object written by {@link #saveImpl()}; by default the container itself.
   */
  protected Object getObjectStoreTarget()
  {
    return this;
  }

  /**
   * Takes over the state of the object read from the URL: a Copyable copies itself into this
   * container, another DataContainer hands over its URL state and children.
   */
  void setStoredObject(Object stored)
  {
    if (stored == null || stored == this)
    {
      return;
    }
    if (stored instanceof Copyable)
    {
      ((Copyable) stored).copyTo(this);
    }
    else if (stored instanceof DataContainer)
    {
      ((DataContainer) stored).copyToImpl(this);
    }
  }

  void loadImpl() throws IOException
  {
    URL url = getURL();
    if (url != null && oracle.ide.net.URLFileSystem.exists(url))
    {
      setStoredObject(getObjectStore().toObject(url));
    }
  }

  void unloadImpl()
  {
    initListOfChildren();
  }

  protected void openImpl() throws IOException
  {
    load();
  }

  protected void saveImpl() throws IOException
  {
    getObjectStore().save(getURL(), getObjectStoreTarget());
  }

  /**
   * Adds the children to the list; subclasses add the children they own too when asked.
   */
  void copyChildrenTo(List copy, boolean includeOwnedChildren)
  {
    List children = getListOfChildren();
    synchronized (children)
    {
      copy.addAll(children);
    }
  }

  protected final void copyToImpl(DataContainer copy)
  {
    super.copyToImpl(copy);
    if (_listOfChildren != null)
    {
      synchronized (_listOfChildren)
      {
        copy._listOfChildren = new ArrayList(_listOfChildren);
      }
    }
  }

  protected final boolean equalsImpl(DataContainer other)
  {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(_listOfChildren, other._listOfChildren);
  }
}
