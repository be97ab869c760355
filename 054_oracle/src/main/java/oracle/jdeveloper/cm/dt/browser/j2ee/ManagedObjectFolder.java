package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;
import javax.swing.SwingUtilities;

import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.Refreshable;
import oracle.jdeveloper.cm.dt.dialog.ExceptionDialogRunnable;

/**
 * Base class for navigator nodes that show the child managed objects
 * of a managed object as a refreshable folder.
 */
abstract class ManagedObjectFolder extends ManagedObjectNode
                                   implements Refreshable, Folder {
    /**
    * The children of the folder
    */
    protected List _children;

    /**
     * Opening may start a load; until it finishes, or if it fails, this iterates over an empty
     * list rather than returning null.
     */
    public final Iterator getChildren() {
        ensureOpen();
        return (_children != null ?
                _children.iterator() :
                Collections.EMPTY_LIST.iterator());
    }

    protected final void openImpl() throws IOException {
        super.openImpl();
        // A folder loads only once while open; closeImpl clears _children, so the next open after
        // a close reloads.
        if (mayHaveChildren() && _children == null) {
            // The list stored here is filled only when the loader finishes. With a threaded load
            // it is still empty when openImpl returns.
            _children = loadChildren(new LoadFinishCallback() {
                    public void finishLoading(List list) {
                        // A null list means the loader produced no List result.
                        boolean success = (list != null);
                        if (!success) {
                            // This prevents the node from being left in a
                            // weird in-between state where it is no longer
                            // loading, not loaded, but still open.
                            try {
                                // Closing also runs closeImpl, which clears _children so that a
                                // later open tries the load again.
                                close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Listeners get the event through the Swing event queue, not directly from
                        // this callback, which may run off that thread.
                        final Subject subject = ManagedObjectFolder.this;
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (success) {
                                        UpdateMessage.fireObjectOpened(subject);
                                    } else {
                                        UpdateMessage.fireObjectClosed(subject);
                                    }
                                }
                            });
                    }
                });
        }
    }

    protected void closeImpl() throws IOException {
        _children = null;
        super.closeImpl();
    }
    
    /**
     * Refresh the state of this node by reloading its children.
     */
    public void refresh() {
        if (isOpen()) {
            // Keep track of which children are currently in the list.
            // We will then get the new list, and weed the old children
            // out, leaving only the ones to close.
            final List oldChildren = new ArrayList(_children);
            _children = loadChildren(new LoadFinishCallback() {
                    public void finishLoading(List children) {
                        if (children != null) {
                            Iterator iter = children.iterator();
                            while (iter.hasNext()) {
                                Object child = iter.next();
                                // Children that are still present are dropped from the copy, so
                                // they stay open.
                                oldChildren.remove(child);
                            }
                        }
                        // Now all that is left in the oldChildren list
                        // is the old children which are no longer
                        // loaded and need to be closed in the tree.
                        Iterator iter = oldChildren.iterator();
                        while (iter.hasNext()) {
                            // Children that vanished are closed without firing close events.
                            recursiveClose((ManagedObjectNode)iter.next(),
                                           false);
                        }
                    }
                });
        }
    }
    
    /**
     * Closes an open node and everything open below it, children before their parent. Nodes that
     * are not open are skipped, along with their subtrees. A failed close is printed, and the rest
     * of the tree is still closed.
     */
    protected static void recursiveClose(ManagedObjectNode node,
                                         boolean notify) {
        if (node.isOpen()) {
            Iterator iter = node.getChildren();
            while (iter.hasNext()) {
                ManagedObjectNode child = (ManagedObjectNode)iter.next();
                recursiveClose(child, notify);
            }
            try {
                node.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (notify) {
                final ManagedObjectNode curr = node;
                // The close event is posted to the Swing event queue.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            UpdateMessage.fireObjectClosed(curr);
                        }
                    });
            }
        }
    }

    /**
     * This method should be overriden by subclasses to get the
     * child nodes. It is called by the child loader, possibly off the
     * AWT Event Dispatch Thread.
     */
    protected List getChildList() throws Jsr77Exception {
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns true if children are to be loaded in a separate thread.
     * Returns true by default, but classes that know that loading is
     * "fast" can override and return false.
     *
     * @returns true if loading should be run on a separate thread.
     */
    protected boolean loadInThread() {
        return true;
    }

    protected String getLoadingMessage() {
        return "Loading...";
    }

    /**
     * This method will get the object name or names under the given
     * attribute and return them as an array.
     */
    protected ObjectName[] getChildObjects(String childType)
             throws Jsr77Exception {
        // The attribute may hold an array or a single value. For a three-element array the result
        // has three entries. A single value, even null, gives a one-element array. Entries that
        // cannot be converted are null.
        ObjectName[] result = new ObjectName[0];
        Object obj = getAttributeValue(childType);
        if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            result = new ObjectName[objs.length];
            for (int i = 0; i < objs.length; i++) {
                result[i] = convertToObjectName(objs[i]);
            }
            return result;
        } else {
            result = new ObjectName[] { convertToObjectName(obj) };
            return result;
        }
    }

    /**
     * This method will get the object names under the given attribute
     * and add a node for each one.
     */
    protected List createChildList(String childAttrName) throws Jsr77Exception {
        List l = new ArrayList();
        ObjectName[] children = getChildObjects(childAttrName);
        for (int i = 0; i < children.length; i++) {
            // Null names from getChildObjects are skipped, as are names that yield no node.
            if (children[i] != null) {
                ManagedObjectNode child = findOrCreateNode(children[i]);
                if (child != null) {
                    l.add(child);
                }
            }
        }
        return l;
    }

    protected ManagedObjectNode findOrCreateNode(ObjectName name)
        throws Jsr77Exception {
        return J2EENodeFactory.createJ2EENode(name,
                                              getServer(),
                                              CmUtil.getConnName(getURL()));
    }

    protected ManagedObjectNode findNode(ObjectName name) throws Jsr77Exception {
        return J2EENodeFactory.findJ2EENode(name, CmUtil.getConnName(getURL()));
    }

    /**
     * Adds a child to this folder.
     *
     * @param child The element to add to the folder
     * @return boolean True if successful, otherwise false.
     */
    public boolean add(
        final Element child) {
        ensureOpen();
        // While a load is running, an added child can sit in the same list that the loader later
        // appends to.
        return (_children != null && _children.add(child));
    }
    
    /**
     * Tests whether the element can be added to the folder, that is,
     * whether it is not already a child.
     *
     * @param element The element in question
     * @return boolean true if the element can be added to folder
     */
    public boolean canAdd(Element element) {
        ensureOpen();
        return (_children != null && !_children.contains(element));
    }
    
    /**
     * Tests whether the element can be removed from the folder.
     *
     * @param element The element in question
     * @return boolean true if the element can be removed from the folder
     */
    public boolean canRemove(Element element) {
        return containsChild(element);
    }

    
    /**
     * Returns true if the provided element is a child of this folder
     *
     * @param child The purported child element
     * @return boolean True if the element is a child of the folder
     */
    public boolean containsChild(Element child) {
        ensureOpen();
        return (_children != null && _children.contains(child));
    }
    
    /**
     * Removes a child from this Folder. The element is removed from this
     * folder without closing it.
     *
     * @param child The element to remove from the folder
     * @return boolean True if element was removed
     */
    public boolean remove(Element child) {
        ensureOpen();
        return (_children != null && _children.remove(child));
    }

    public void removeAll() {
        // Unlike the other Folder methods, this does not open the folder first.
        if (_children != null) {
            _children.clear();
        }
    }

    /**
     * Returns the number of child elements held by the folder.
     *
     * @return The number of child elements held by the folder
     */
    public int size() {
        ensureOpen();
        return (_children != null ? _children.size() : 0);
    }

    public boolean mayHaveChildren() {
        return true;
    }

    protected List loadChildren(LoadFinishCallback cb) {
        // This list is returned right away and filled in by ChildRunnable.finish when loading
        // completes.
        List children = new ArrayList();
        final ProgressRunnable loader = new ChildRunnable(children, cb);
        try {
            loader.start(loadInThread());
        } catch (ProgressException ex) {
            // If the loader cannot start, the cause is shown in a dialog on the event thread and
            // the folder gets an empty list.
            Runnable runner =
                     new ExceptionDialogRunnable(ex.getCause());
            EventQueue.invokeLater(runner);
            children = new ArrayList();
        }
        return children;
    }

    private interface LoadFinishCallback {
        public void finishLoading(List loaded);
    }
        
    private class ChildRunnable extends ProgressRunnable {
        private List _children;
        private LoadFinishCallback _cb;

        private ChildRunnable(List children, LoadFinishCallback cb) {
            _children = children;
            _cb = cb;
            setTitle(ConnectionArb.getString(ConnectionArb.TITLE_RETR_INFO));
            setMessage(ManagedObjectFolder.this.getLoadingMessage());
            setCancelable(true);
        }

        protected Object doWork()  throws Jsr77Exception {
            return ManagedObjectFolder.this.getChildList();
        }

        /**
         * A result that is not a List adds nothing, and the callback receives null, which the
         * callbacks treat as a failed load.
         */
        protected final void finish(Object result) {
            List list = null;
            if (result instanceof List) {
                list = (List)result;
                // Adding to the shared list is what makes the loaded children visible through
                // _children.
                _children.addAll((List)result);
            }
            if (_cb != null) {
                _cb.finishLoading(list);
            }
        }
    }
}
