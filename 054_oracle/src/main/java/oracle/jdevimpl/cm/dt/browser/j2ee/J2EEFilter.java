/*
 * Regroups the children of the owner node's data into one folder per category. Subclasses map each
 * child's ObjectName to an int type and each type to a display name. getChildren builds the sorted
 * folder list and keeps it until refresh or closeChildren clears it. cache and uncache maintain a
 * map from element keys to tree nodes, which childrenRemoved uses to remove the matching tree node
 * for each deleted child or emptied folder.
 */
package oracle.jdevimpl.cm.dt.browser.j2ee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.swing.tree.TreeModel;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.UpdateMessage;
import oracle.jdeveloper.cm.dt.browser.j2ee.ManagedObjectNode;

abstract class J2EEFilter extends DefaultFilter {
    /**
     * Keys are the URL of a Locatable element or the type name of a CategoryFolder; values are the
     * TNodes passed to cache.
     */
    private Map _cache;
    /**
     * Keyed by type name, not type number, so two types that share a name also share one folder.
     */
    private Map _folders;
    /**
     * Null until getChildren runs; it holds only folders, never the children themselves.
     */
    private List _children;

    private void initCache() {
        _cache = new HashMap();
    }

    protected abstract String getTypeName(int type);

    protected abstract int getType(ObjectName name);

    public synchronized Iterator getChildren() {
        // Built once; later calls return an iterator over the same list until it is reset.
        if (_children == null) {
            _children = new ArrayList();
            _folders = new HashMap();

            TNode owner = getOwner();
            if (owner != null) {
                Iterator iter = owner.getData().getChildren();

                while (iter.hasNext()) {
                    // Each child of the owner's data must be a ManagedObjectNode, or this cast
                    // throws.
                    ManagedObjectNode child = (ManagedObjectNode)iter.next();
                    ObjectName childName = child.getObjectName();
                    addChild(child, getType(childName));
                }
            }
            _children.addAll(_folders.values());
            // The sort relies on the folders being mutually comparable, and it orders the folders,
            // not their contents.
            Collections.sort(_children);
        }
        return _children.iterator();
    }

    /**
     * Needs _folders, which only getChildren creates. For example, ServerFilter types 2 and 5 both
     * map to "Resources", so the second call adds its child to the folder made by the first.
     */
    protected final void addChild(Element child, int type) {
        String typeName = getTypeName(type);
        Object o = _folders.get(typeName);

        if (o == null) {
            o = new CategoryFolder(type, typeName);
            _folders.put(typeName, o);
        }
        ((Folder)o).add(child);
    }

    public final boolean canRefresh(TNode [] nodes) {
        return true;
    }

    public final synchronized void refresh(TNode [] nodes) {
        if (_children != null) {
            // Clearing the list makes the next getChildren regroup from the owner's current
            // children once the explorer node is refreshed.
            _children = null;
            refreshExplorerNode(getOwner());
        }
    }

    public TNode childrenAdded(UpdateMessage message, TNode parent, TreeExplorer tree) {
        return super.childrenAdded(message, parent, tree);
    }

    public TNode childrenRemoved(UpdateMessage message, TNode parent, TreeExplorer tree) {
        TNode result = parent;
        TreeModel model = tree.getTreeModel();
        Iterator iter = message.getRemoveObjects().iterator();

        while (iter.hasNext()) {
            Element e = (Element)iter.next();
            if (e instanceof ManagedObjectNode) {
                ManagedObjectNode node = (ManagedObjectNode)e;
                ObjectName name = node.getObjectName();
                int type = getType(name);
                // The folder is found through the same type-name mapping used for grouping; if no
                // folder exists, the removal is ignored.
                Folder f = (Folder)_folders.get(getTypeName(type));
                if (f != null) {
                    f.remove(node);
                    Object o = null;
                    // An emptied folder has its own tree node removed, but only if it is in the
                    // current list or no list exists. When the folder still has entries, only the
                    // removed node's tree node goes.
                    if (f.size() == 0) {
                        if (_children == null || _children.remove(f)) // remove it from the list.
                        {
                            o = f;
                        }
                    }
                    else {
                        o = node;
                    }
                    if (o != null) {
                        // getKey returns null for elements that are neither Locatable nor
                        // CategoryFolder, so such nodes are never looked up in the cache or
                        // removed from the tree here.
                        Object key = getKey((Element)o);
                        if (key != null) {
                            TNode tn = (TNode)_cache.remove(key);
                            if (tn != null) {
                                tree.removeChild(tn, model);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public synchronized void closeChildren() {
        if (_children != null) {
            Iterator iter = _children.iterator();
            while (iter.hasNext()) {
                Folder f = (Folder)iter.next();
                // Empties each folder before dropping the list. _folders keeps the emptied
                // folders, but getChildren replaces that map on its next build.
                f.removeAll();
            }
            _children = null;
        }
    }

    public void cache(TNode node) {
        Element data = node.getData();
        Object key = getKey(data);
        if (key != null) {
            _cache.put(key, node);
        }
    }

    public void uncache(TNode node) {
        Element data = node.getData();
        Object key = getKey(data);
        if (key != null) {
            _cache.remove(key);
        }
    }

    private Object getKey(Element data) {
        return (data instanceof Locatable) ? ((Locatable)data).getURL() : (data instanceof CategoryFolder) ? getTypeName(((CategoryFolder)data).getType()) : null;
    }

    J2EEFilter() {
        initCache();
    }
}
