/*
 * Child filter for an ObjectFolder tree node. It lists the folder's children through a
 * LimitIterator and, unless show-all is set or the folder is already filtered, cuts the list at a
 * fixed size and ends it with a placeholder. The show-all flag is stored on the folder rather than
 * here. Tree nodes added through update messages are cached, so removals can find them later.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.UpdateMessage;
import oracle.jdeveloper.cm.dt.browser.jdbc.ObjectFolder;

public class ObjectFilter extends BaseConnFilter implements LargeFetchSupport
{ 
  /**
   * One placeholder instance per filter, reused every time the children list is cut.
   */
  private Element _dummyElement = new DummyEntry();
  
  /**
   * Nodes are keyed by URL; data that is not Locatable has no key.
   */
  protected Object getKey(Object data)
  {
    if (data instanceof Locatable)
    {
      return ((Locatable)data).getURL();
    }
    return null;
  }
  
  public Iterator getChildren()
  {
    ObjectFolder parent = (ObjectFolder) getOwner().getData();
    // The LimitIterator wraps the folder's children first, so the ObjectIterator cut-off applies
    // within the limit set by the system property.
    Iterator retValue = new LimitIterator(parent.getChildren());
    
    if (isShowAll() || parent.isFiltered())
    {
      // user requests ALL objects
      // OR
      // a filter limits the subset
    }
    else
    {
      // cut the list off and end it with a placeholder entry
      retValue = new ObjectIterator(retValue, _dummyElement);
    }

    return retValue;
  }  

  /**
   * Each added node is cached so that childrenRemoved can find it again.
   */
  public TNode childrenAdded(UpdateMessage msg, TNode this_, TreeExplorer tree)
  {
    for (Object o : msg.getAddObjects())
    {
      Element eachElement = (Element) o;
      TNode newNode = tree.addChild(eachElement, this_, tree.getTreeModel());
      cache(newNode);
    }
    return this_;
  }
  
  /**
   * Removed elements that were never cached are skipped.
   */
  public TNode childrenRemoved(UpdateMessage msg, TNode this_, TreeExplorer tree)
  {
    for (Object o : msg.getRemoveObjects())
    {
      Element eachElement = (Element) o;
      TNode node = lookup(eachElement);
      if (node != null)
      {
        tree.removeChild(node, tree.getTreeModel());
        uncache(node);
      }
    }
    return this_;
  }

  public boolean isShowAll()
  {
    ObjectFolder parent = (ObjectFolder) getOwner().getData();
    return parent.isShowAll();
  }
  
  public void setShowAll(boolean bShowAll)
  {
    ObjectFolder parent = (ObjectFolder) getOwner().getData();
    parent.setShowAll(bShowAll);
  }

  public boolean canRefresh(TNode[] nodes)
  {
    return true;
  }
  
  public void refresh(TNode[] nodes)
  {
    for (TNode node : nodes)
    {
      refreshExplorerNode(node);
    }
  }

  private Comparator comp;
  /**
   * Built lazily on first use and reused afterwards, wrapping the base comparator so that the
   * placeholder sorts last.
   */
  public Comparator getComparator()
  {
    if (comp == null)
    {
      comp = new LargeFetchComparator(super.getComparator());
    }
    return comp;
  }
}
