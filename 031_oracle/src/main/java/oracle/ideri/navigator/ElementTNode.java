package oracle.ideri.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFilter;

/**
 * A node of a navigator's tree: it shows an Element and reads the element's children when
 * they are first asked for. It follows the element's changes while its children are read.
 */
final class ElementTNode implements TNode, Observer
{
  private final Element _data;
  private final ElementTNode _parent;
  private final ElementTreeModel _model;
  private List _children;
  private Map _properties;
  private ChildFilter _childFilter;
  private boolean _childFilterMade;

  ElementTNode(Element data, ElementTNode parent, ElementTreeModel model)
  {
    _data = data;
    _parent = parent;
    _model = model;
  }

  public Element getData()
  {
    return _data;
  }

  /**
   * The node's own filter of the class registered for its element's class, made when first
   * asked for; null when none is registered.
   */
  public synchronized ChildFilter getChildFilter()
  {
    if (!_childFilterMade)
    {
      _childFilterMade = true;
      _childFilter = _model.newChildFilter(this);
    }
    return _childFilter;
  }

  public TNode getParent()
  {
    return _parent;
  }

  private synchronized List childList()
  {
    if (_children == null)
    {
      _children = new ArrayList();
      if (_data.mayHaveChildren())
      {
        ChildFilterFactory factory = _model.getChildFilterFactory(_data);
        URLFilter filter = _model.getFilter(_data);
        ChildFilter childFilter = getChildFilter();
        Iterator i = factory != null ?
          factory.getChildren(_model.newChildFilterContext(this)).iterator() :
          childFilter instanceof DefaultFilter ? ((DefaultFilter) childFilter).getChildren() :
          _data.getChildren();
        while (i != null && i.hasNext())
        {
          Object child = i.next();
          if (child instanceof Element &&
              (filter == null || !(child instanceof Locatable) ||
               filter.accept(((Locatable) child).getURL())))
          {
            _children.add(new ElementTNode((Element) child, this, _model));
          }
        }
        // The child filter orders the nodes it gives.
        if (childFilter instanceof DefaultFilter &&
            ((DefaultFilter) childFilter).getComparator() != null)
        {
          Collections.sort(_children, ((DefaultFilter) childFilter).getComparator());
        }
        if (_data instanceof Subject)
        {
          ((Subject) _data).attach(this);
        }
      }
    }
    return _children;
  }

  /**
   * Forgets the children, so they are read again; the nodes forgotten no longer follow their
   * elements.
   */
  synchronized void reset()
  {
    if (_children != null && _data instanceof Subject)
    {
      ((Subject) _data).detach(this);
    }
    for (int i = 0; _children != null && i < _children.size(); i++)
    {
      ((ElementTNode) _children.get(i)).reset();
    }
    _children = null;
  }

  public int getChildCount()
  {
    return childList().size();
  }

  public TNode getChildAt(int index)
  {
    return (TNode) childList().get(index);
  }

  int indexOf(Object child)
  {
    return childList().indexOf(child);
  }

  public Enumeration getChildren()
  {
    return Collections.enumeration(new ArrayList(childList()));
  }

  public Enumeration getChildTNodes()
  {
    return getChildren();
  }

  /**
   * IS_OPENED is set once the node's children have been read; the nodes shown are in the
   * project, so IS_NOT_IN_PROJECT is never set.
   */
  public boolean isSet(int flag)
  {
    return flag == oracle.ide.explorer.TNodeConstants.IS_OPENED && isLoaded();
  }

  boolean isLoaded()
  {
    return _children != null;
  }

  public oracle.ide.explorer.TreeExplorer getOwner()
  {
    return _model.getExplorer();
  }

  public Element getAncestor(Class elementClass)
  {
    return getAncestor(elementClass, false);
  }

  public Element getAncestor(Class elementClass, boolean includeSelf)
  {
    TNode node = getAncestorTNode(elementClass, includeSelf);
    return node != null ? node.getData() : null;
  }

  public TNode getAncestorTNode(Class elementClass, boolean includeSelf)
  {
    for (ElementTNode n = includeSelf ? this : _parent; n != null; n = n._parent)
    {
      if (elementClass.isInstance(n._data))
      {
        return n;
      }
    }
    return null;
  }

  public synchronized Object getProperty(Object key)
  {
    return _properties != null ? _properties.get(key) : null;
  }

  public synchronized void putProperty(Object key, Object value)
  {
    if (_properties == null)
    {
      _properties = new HashMap();
    }
    _properties.put(key, value);
  }

  /**
   * Reads the children again when the element's children changed.
   */
  public void update(Object observed, UpdateMessage change)
  {
    int id = change.getMessageID();
    if (id == UpdateMessage.OBJECT_CLOSED && _model.getExplorer() != null)
    {
      // A closed element's folders close with it: the tree folds it and its filter forgets them.
      _model.getExplorer().getJTree().collapsePath(ElementTreeModel.pathOf(this));
      if (_childFilter instanceof DefaultFilter)
      {
        ((DefaultFilter) _childFilter).closeChildren();
      }
    }
    // An element that opens (Node.open's OBJECT_OPENED, e.g. a connection after a failed open)
    // gives its children anew.
    if (id == UpdateMessage.CHILD_ADDED || id == UpdateMessage.CHILD_REMOVED ||
        id == UpdateMessage.STRUCTURE_CHANGED || id == UpdateMessage.OBJECT_RELOADED ||
        id == UpdateMessage.OBJECT_CLOSED || id == UpdateMessage.OBJECT_OPENED)
    {
      // The rows open under the node stay open, as on a refresh.
      ElementTreeExplorer explorer = _model.getExplorer();
      if (explorer != null)
      {
        explorer.readAgain(this,
          explorer.getJTree().getExpandedDescendants(ElementTreeModel.pathOf(this)));
      }
      else
      {
        reset();
        _model.fireStructureChanged(this);
      }
    }
    else
    {
      _model.fireNodeChanged(this);
    }
  }

  public String toString()
  {
    return _data.getShortLabel();
  }
}
