/*
 * Keeps, for one node with shared properties (such as a project), which child URL is owned by
 * which owner URL. The pairs are read into an ordered in-memory map on the first getMap call. Each
 * change rewrites the whole "ownerMap" list through store, which also marks the node dirty.
 * getInstance hands out one OwnerMap per node, and close forgets both the map and that instance.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

/**
 * The nodes of a project that belong to another node of it (for example files a container
 * node owns), each with its owner. It is kept in the project's "ownerMap" list, one hash with
 * the child and owner URLs per entry.
 */
public final class OwnerMap
{
  private static final String OWNER_MAP = "ownerMap";
  private static final String CHILD = "child";
  private static final String OWNER = "owner";

  /**
   * Weak keys let an OwnerMap be collected along with its node; getInstance and close synchronize
   * on this map.
   */
  private static final Map _instances = new WeakHashMap();

  private final HashStructureNode _node;
  /**
   * Null until getMap first reads the list, and null again after close; a LinkedHashMap, so its
   * order follows the list or the last sortOwnerMap.
   */
  private Map _map;

  private OwnerMap(HashStructureNode node)
  {
    _node = node;
  }

  public static OwnerMap getInstance(HashStructureNode node)
  {
    synchronized (_instances)
    {
      OwnerMap map = (OwnerMap) _instances.get(node);
      if (map == null)
      {
        map = new OwnerMap(node);
        _instances.put(node, map);
      }
      return map;
    }
  }

  /**
   * Records that the owner holds the node in the project.
   */
  public static void addToOwnerMap(Project project, Node node, Node owner)
  {
    OwnerMap map = getInstance(project);
    // The project serves as the HashStructureNode, and store runs right away, so each call
    // rewrites the list and marks the project dirty.
    map.getMap().put(new Reference(node), new Reference(owner));
    map.store();
  }

  private ListStructure list()
  {
    return _node.getSharedPropertiesOnly().getOrCreateListStructure(OWNER_MAP);
  }

  /**
   * Returns the map from owned child Reference to owner Reference.
   */
  public synchronized Map getMap()
  {
    if (_map == null)
    {
      _map = new LinkedHashMap();
      ListStructure list = list();
      for (int i = 0; i < list.size(); i++)
      {
        Object o = list.get(i);
        // Items that are not hashes, or that lack either URL, are skipped, so a damaged entry
        // drops out at the next store.
        if (o instanceof HashStructure)
        {
          HashStructure h = (HashStructure) o;
          URL child = h.getURL(CHILD);
          URL owner = h.getURL(OWNER);
          if (child != null && owner != null)
          {
            _map.put(new Reference(child), new Reference(owner));
          }
        }
      }
    }
    return _map;
  }

  private synchronized void store()
  {
    ListStructure list = list();
    // The list is cleared and rebuilt from the whole map, so list order always matches map order.
    list.clear();
    for (Iterator i = getMap().entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      HashStructure h = HashStructure.newInstance();
      h.putURL(CHILD, ((Reference) e.getKey()).getURL());
      h.putURL(OWNER, ((Reference) e.getValue()).getURL());
      list.add(h);
    }
    _node.markDirty(true);
  }

  public Node getContainerOwner(Node node)
  {
    return node != null ? getContainerOwner(node.getURL()) : null;
  }

  public Node getContainerOwner(URL url)
  {
    // Null when the URL has no recorded owner, or when the owner Reference yields no node.
    Reference owner = (Reference) getMap().get(new Reference(url));
    return owner != null ? owner.getData() : null;
  }

  public Node getContainerOwner(Element element)
  {
    return element instanceof Node ? getContainerOwner((Node) element) : null;
  }

  public boolean containsOwnedChild(Element child)
  {
    return child instanceof Locatable &&
      getMap().containsKey(new Reference(((Locatable) child).getURL()));
  }

  public List getOwnedChildrenList()
  {
    List children = new ArrayList();
    for (Iterator i = getMap().keySet().iterator(); i.hasNext(); )
    {
      Node n = ((Reference) i.next()).getData();
      // Children whose Reference yields no node are left out, so the list may be shorter than the
      // map.
      if (n != null)
      {
        children.add(n);
      }
    }
    return children;
  }

  public void copyOwnedChildrenListTo(List copy)
  {
    copy.addAll(getOwnedChildrenList());
  }

  /**
   * Forgets the element, and the children it owned.
   */
  public synchronized void removeElement(Element element)
  {
    if (!(element instanceof Locatable))
    {
      return;
    }
    Reference ref = new Reference(((Locatable) element).getURL());
    boolean changed = getMap().remove(ref) != null;
    // Also drops every entry the element owned, so its children become unowned; the list is
    // rewritten only when either removal took something.
    changed |= getMap().values().removeAll(Collections.singleton(ref));
    if (changed)
    {
      store();
    }
  }

  /**
   * Moves the entries of the renamed node to its new URL.
   */
  public synchronized void handleNodeRenamed(URL oldURL, Node node, Node newOwner)
  {
    Reference oldRef = new Reference(oldURL);
    Reference newRef = new Reference(node.getURL());
    Map map = getMap();
    boolean changed = false;
    // Example: with b→a recorded, renaming b from old to new records new→newOwner; with a null
    // newOwner the entry is simply dropped.
    if (map.remove(oldRef) != null)
    {
      if (newOwner != null)
      {
        map.put(newRef, new Reference(newOwner));
      }
      changed = true;
    }
    // Children owned under the old URL are repointed, e.g. c→old becomes c→new.
    for (Iterator i = map.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      if (oldRef.equals(e.getValue()))
      {
        e.setValue(newRef);
        changed = true;
      }
    }
    if (changed)
    {
      store();
    }
  }

  /**
   * Orders the entries by child URL, so the file is written the same way each time.
   */
  public synchronized void sortOwnerMap()
  {
    List entries = new ArrayList(getMap().entrySet());
    Collections.sort(entries, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return String.valueOf(((Reference) ((Map.Entry) a).getKey()).getURL())
          .compareTo(String.valueOf(((Reference) ((Map.Entry) b).getKey()).getURL()));
      }
    });
    Map sorted = new LinkedHashMap();
    for (int i = 0; i < entries.size(); i++)
    {
      Map.Entry e = (Map.Entry) entries.get(i);
      sorted.put(e.getKey(), e.getValue());
    }
    _map = sorted;
    // Always stores, so the node is marked dirty even when the order did not change.
    store();
  }

  /**
   * Drops what was read, when the node closes.
   */
  public synchronized void close()
  {
    _map = null;
    synchronized (_instances)
    {
      // With the instance gone, the next getInstance builds a fresh OwnerMap that rereads the
      // list.
      _instances.remove(_node);
    }
  }
}
